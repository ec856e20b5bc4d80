/*
 * Shows a fixed topic page in a WebView, with a title bar whose layout depends on the isRegistered
 * intent extra and a right-hand button that shares the current page through OnekeyShare. initViews
 * writes the app icon as a PNG to a fixed file path so the share dialog can attach it, and the
 * WebChromeClient keeps the latest page title to use as the share title. MyWebViewClient keeps
 * only the start URL inside this WebView and opens every other link in FindDetailActivity. The
 * login user and two session values are saved to the instance bundle and read back in onCreate,
 * and onResume fills the title bar with the user's name and icon when a user is logged in.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.FindBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 发现
 */
public class FindActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private LinearLayout rlBack;
    private TextView tvTitle, tvLeft, tvRight;
    private LayoutInflater inflater;
    /**
     * Read from the isRegistered intent extra in initViews; true shows the user name and round
     * icon in the title bar, false shows only title_img.
     */
    boolean isRegistered = false;
    LinearLayout rg_title_center;
    ImageView title_img;
    RoundedImageView title_userIcon;
    TextView bt_title_find;
    RelativeLayout rl_title;
    WebView webview;

    private ProgressBar progress;
    File file;
    /**
     * Fixed file that initViews overwrites with the app icon and showShare passes as the share
     * image, so both steps rely on this one path.
     */
    String path = "/sdcard/icon.png";

    private String TAG = "FindActivity";
    /**
     * Start page of the WebView; it is also the only URL MyWebViewClient loads in place, and the
     * text passed to the share dialog.
     */
    String adUrl = "http://topic.kidsapp.example";
    /**
     * Latest page title reported by the WebChromeClient; while it stays empty, showShare uses a
     * fallback string instead.
     */
    String title = "";

    @Override
    public void onResume() {
        super.onResume();
        // setDate reads fields of the login user, so it is called only when one exists.
        if (AppSession.getInstance().getLoginUser() != null) {
            setDate();
        }
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the session state written by onSaveInstanceState, so the bundle keys here must
        // match the ones used there; the status is applied only if a user was restored, since the
        // saved user may be null.
        if (savedInstanceState != null) {
            AppSession.getInstance().setLoginUser ((UnicmfUser) savedInstanceState.getSerializable("DataWrapper.getInstance().getUse()"));
            if (AppSession.getInstance().getLoginUser() != null) {
                AppSession.getInstance().getLoginUser().setStatus (savedInstanceState.getInt("DataWrapper.getInstance().getUse().getStatus()"));
            }
            AppSession.VALUE_TWO = savedInstanceState.getInt("DataWrapper.NEWUSER");
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_find_main);
        isRegistered = getIntent().getBooleanExtra("isRegistered", false);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        title_userIcon = (RoundedImageView) findViewById(R.id.title_userIcon);
        title_img = (ImageView) findViewById(R.id.title_img);
        bt_title_find = (TextView) findViewById(R.id.bt_title_find);
        inflater = LayoutInflater.from(this);
        tvRight = (TextView) findViewById(R.id.tvRight);
        progress = (ProgressBar) findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rg_title_center = (LinearLayout) findViewById(R.id.rg_title_center);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.sharetowx));
        webview = (WebView) findViewById(R.id.wv_webview);
        // Registered users get rl_title with the name and icon; otherwise only the title image
        // shows, and the title text set below stays hidden because tvTitle is GONE.
        if (isRegistered) {
            tvTitle.setVisibility(View.GONE);
            title_img.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);
            title_userIcon.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
            rg_title_center.setVisibility(View.GONE);
            bt_title_find.setVisibility(View.GONE);

        } else {
            rl_title.setVisibility(View.GONE);
            rg_title_center.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            title_img.setVisibility(View.VISIBLE);
            title_userIcon.setVisibility(View.GONE);
            tvLeft.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.activity_find_main));
        }

        // Decodes R.drawable.icon and saves it as a PNG at path; the quality value 100 has no
        // effect for PNG, which is lossless. Errors are only printed, in which case the share
        // image may be missing.
        file = new File(path);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String titles) {
                super.onReceivedTitle(view, titles);
                // Keeps the most recent page title for the share dialog.
                title = titles;
            }
        });
        WebSettings webSet = webview.getSettings();
        webSet.setAllowFileAccess(false);
        webSet.setBuiltInZoomControls(true);
        webSet.setJavaScriptEnabled(true);
        webSet.setSupportZoom(true);

        webview.setWebViewClient(new MyWebViewClient());
        // 以utf-8的形式打开网页
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // 去掉竖直滚动条
        webview.setVerticalScrollBarEnabled(false);
        // 去掉水平滚动条
        webview.setHorizontalScrollBarEnabled(false);
        // The page loads after both clients are set, so link clicks on the first page already go
        // through MyWebViewClient.
        webview.loadUrl(adUrl);
    }

    /**
     * 填充 Registered之后的个人信息
     */
    private void setDate() {
        // Assumes a non-null login user, which onResume checks before calling. The back area is
        // widened to wrap its content, and the name beside it is capped at seven ems.
        refalshUserIcon( AppSession.getInstance().getLoginUser());
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rlBack
                .getLayoutParams();
        rl.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams ld = (LinearLayout.LayoutParams) tvLeft
                .getLayoutParams();
        ld.leftMargin = 5;
        tvLeft.setText( AppSession.getInstance().getLoginUser().getCnName());
        tvLeft.setMaxEms(7);

        title_userIcon.setOval(true);
        title_userIcon.setBorderColor(getResources().getColor(
                R.color.color_e3e4e4));
        title_userIcon.setBorderWidth(R.dimen.left_img);
        title_userIcon.setMask(true);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    // 点击事件！！
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // Back walks the WebView history first; only when there is none does it open
                // FirstPage and close this screen.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    gomain();
                }
                break;
            case R.id.tvRight:
                share();
                break;
        }
    }

    private void share() {
        showShare(title, adUrl);
    }

    /**
     * The title falls back to the R.string.beibei text when no page title has arrived. The shared
     * link is whatever URL the WebView currently shows, not the text argument, and
     * ShareSDK.initSDK runs again on every share.
     */
    private void showShare(String title, String text) {
        AppLogger.error("webview geturl:" + webview.getUrl());
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        if (ValidationUtils.isEmpty(title)) {
            oks.setTitle(getResources().getString(R.string.beibei));
        } else {
            oks.setTitle(title);
        }
        oks.setText(text);
        oks.setImagePath(path);// 设置分享的图片icon
        oks.setUrl(webview.getUrl());
        // 启动分享GUI
        oks.show(this);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the toast and log that follow report
        // the login user's status, name and AppSession.VALUE_TWO, or that no user is logged in.
        super.onBackPressed();
        if( AppSession.getInstance().getLoginUser() ==null ){
            ToastUtils.show(this,"DataWrapper.getInstance().getUse() ==null");
            AppLogger.error("DataWrapper.getInstance().getUse() ==null");
        }else{
            ToastUtils.show(this,"status:"+
                    AppSession.getInstance().getLoginUser().getStatus()+" " +
                    "name:"+
                    AppSession.getInstance().getLoginUser().getCnName()+" " +
                    "DataWrapper.NEWUSER:"+
                    AppSession.VALUE_TWO
            );
            AppLogger.error("DataWrapper.getInstance().getUse().getStatus():"+AppSession.getInstance().getLoginUser().getStatus());
        }
        finish();
    }

    private void ShowConfirm() {
        showChooseDialog(
                getResources().getString(R.string.tishi),
                getResources().getString(R.string.loginoutbeibei),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.determine),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {

                        dialog.dismiss();

                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        MyApp.getInstance().exitApp();
                        finish();

                    }
                });

    }

    /**
     * Starts FirstPage and finishes this activity, so it leaves the back stack and back from
     * FirstPage does not return here.
     */
    private void gomain() {
        Intent intent = new Intent(FindActivity.this, FirstPage.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Picks the display options by role id: 8 or 10 use registered_parents, 1 or 2 use
     * registered_yuanzhang, and any other id uses registered_teacher. For example, roleId 2 loads
     * the icon with the registered_yuanzhang options. The icon URL is appended to a fixed file
     * host, and the role id must be non-null because equals is called on it.
     */
    public void refalshUserIcon(UnicmfUser use) {
        String url = use.getIconUrl();
        if (use.getRoleId().equals("8")
                || use.getRoleId().equals("10")) {
            mLoader.displayImage("http://file.kidsapp.example" + url, title_userIcon,
                    MyApp.getDisplayOptions(R.drawable.registered_parents));
        } else if (use.getRoleId().equals("1")
                || use.getRoleId().equals("2")) {
            mLoader.displayImage("http://file.kidsapp.example" + url, title_userIcon,
                    MyApp.getDisplayOptions(R.drawable.registered_yuanzhang));
        } else {
            mLoader.displayImage("http://file.kidsapp.example" + url, title_userIcon,
                    MyApp.getDisplayOptions(R.drawable.registered_teacher));
        }
        title_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    private class MyItemClickListener implements
            android.widget.AdapterView.OnItemClickListener {
        private List<FindBean> list;

        public MyItemClickListener(List<FindBean> arrayList) {
            list = arrayList;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int position, long arg3) {
            Intent detIntent = new Intent(FindActivity.this,
                    FindDetailActivity.class);
            if (list.get(position).getType() == 1) {
                if (!TextUtils.isEmpty(list.get(position).getAdUrl())) {
                    detIntent.putExtra("adUrl", list.get(position).getAdUrl());
                }
            } else if (list.get(position).getType() == 2
                    || list.get(position).getType() == 3) {
                if (!TextUtils.isEmpty(list.get(position).getArticleUrl())) {
                    detIntent.putExtra("adUrl", list.get(position).getArticleUrl());
                }
            }
            detIntent.putExtra("title", list.get(position).getArticleTitle());
            detIntent.putExtra("con", list.get(position).getArticleContent());
            detIntent.putExtra("imgUrl", list.get(position).getImageUrl());
            startActivity(detIntent);
        }
    }

    private class BotChildHolder {
        SimpleDraweeView siv_find_bottomsd;
        TextView tv_bottom_title;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.error("shouldOverrideUrlLoading:" + url);
            if (url.equals(adUrl)) {
                view.loadUrl(url);
            } else {
                // 如果打开其他链接，则重新打开新的FindDetailActivity
                Intent detIntent = new Intent(FindActivity.this,
                        FindDetailActivity.class);
                detIntent.putExtra("adUrl", url);
                detIntent.putExtra("title", "");
                detIntent.putExtra("con", "");
                detIntent.putExtra("imgUrl", "");
                startActivity(detIntent);
            }
            return true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.error("findActivity onSaveInstanceState");
        outState.putSerializable("DataWrapper.getInstance().getUse()", AppSession.getInstance().getLoginUser());
        if (AppSession.getInstance().getLoginUser() != null) {
            outState.putInt("DataWrapper.getInstance().getUse().getStatus()", AppSession.getInstance().getLoginUser().getStatus());
        }
        outState.putInt("DataWrapper.NEWUSER", AppSession.VALUE_TWO);
    }
}
