/*
 * Shows a school's enrollment page in a WebView for the school id passed in the launching intent,
 * and lets the user share a sign-up link or open the enrollment settings screen. initViews reads
 * the logged-in user from AppSession, writes the app icon to a local file for the share dialog,
 * configures the WebView and builds two addresses: one loaded into the page and one kept in url,
 * which showShare later sends. The user's role id decides what the title-bar right button does:
 * roles "8" and "10" share at once, and every other role gets a bottom popup offering share or
 * settings. Leaving the screen, by the back key or the back area, always goes through gomain,
 * whose behaviour depends on the type extra.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.http.request.SharedPrefsStore;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CommonUtil;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.umeng.a.b_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

public class RegulationEnrollmentActivity extends BaseActivity implements View.OnClickListener {

    WebView webview;
    String schoolId = "";
    String schoolName = "";
    String type = "";
    /**
     * Written by initViews and read by showShare as the share image, so both rely on this one
     * value.
     */
    String path = "/sdcard/icon.png";
    File file;
    PopupWindow bottomPop;
    private TextView tvTitle;
    private LinearLayout rlBack;
    private UnicmfUser cur;
    /**
     * Holds the page address only until it is loaded, then is overwritten with the sign-up link;
     * if schoolId is empty it stays null and showShare passes null as the link.
     */
    String url;
    private TextView tvRight;
    private String TAG = "RegulationEnrollmentActivity";
    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
        b_2.b(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }
    /**
     * ShareSDK is initialized on every call before the one-key share dialog is built; the title,
     * text, local image and link are all filled here, so initViews must have run first.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题
        if (cur.getRoleId().equals("8"))
            oks.setTitle(cur.subSchoolName + getString(R.string.main_recruittea_zhaosheng));
        else
            oks.setTitle(cur.getSchoolName() + getString(R.string.main_recruittea_zhaosheng));
        // text是分享文本
        oks.setText(getString(R.string.main_recruittea_zhaosheng) + getResources().getString(R.string.sharetowx));
        // imagePath是图片的本地路径
        oks.setImagePath(path);
        oks.setUrl(url);
        // 启动分享GUI
        oks.show(this);
    }
    @Override
    public void initViews() {
        setContentView((R.layout.activity_regulationenrollment));
        tvRight = (TextView) findViewById(R.id.tvRight);
        cur = AppSession.getInstance().getLoginUser();
        // The same role test is repeated in onClick, so the button's look (text versus icon)
        // always matches what tapping it does.
        if (cur.getRoleId().equals("8") || cur.getRoleId().equals("10")) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getResources().getString(R.string.sharetowx));
        }
        else {
            // For other roles the text view becomes a square 30dp icon button with the "more"
            // background instead of a text label.
            tvRight.getLayoutParams().width = UploadGridAdapter.dpToPx(this, 30.0F);
            tvRight.getLayoutParams().height = UploadGridAdapter.dpToPx(this, 30.0F);
            tvRight.setBackgroundResource(R.drawable.bt_more);
            tvRight.setVisibility(View.VISIBLE);
        }
        // The bundled icon is re-encoded as a PNG at full quality on every open, overwriting any
        // earlier copy; failures are only printed, so sharing can then go ahead without an image
        // file.
        file = new File(path);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        // Local file access stays off while JavaScript is on for the loaded page.
        webSettings.setAllowFileAccess(false);// 不允许访问本地文件
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setSupportZoom(true);// 支持缩放
        // Link taps are handled by MyWebViewClient, which keeps http and https navigation inside
        // this view.
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式
        webview.setVerticalScrollBarEnabled(false);// 不显示垂直滚动条
        webview.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条
        // Any of these extras may be missing; TextUtils.isEmpty treats a null schoolId the same as
        // an empty one.
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(schoolId)) {
            // When a "tag" value is stored, it is appended as an extra query parameter; otherwise
            // the same address is loaded without it.
            if(!TextUtils.isEmpty(SpUtil.getString("tag"))){
                 url = "http://n30.api.kindergarten.example/v6/school/getSchoolFtl.do?schoolId=" + schoolId + "&type=" + type + "&tag=" + SpUtil.getString("tag");
                AppLogger.error("TAG:",url);
                webview.loadUrl(url);
            }else {
                url = "http://n30.api.kindergarten.example/v6/school/getSchoolFtl.do?schoolId=" + schoolId + "&type=" + type;
                webview.loadUrl(url);
            }

            // 分享用的报名链接
            url = "http://n30.api.kindergarten.example/v1/school/toApply.do?schoolId=" + schoolId + "&type=" + type;
        }

        // Type "1" shows the school-detail title; any other value shows the enrollment title.
        if (type.equals("1"))
            tvTitle.setText(getResources().getString(R.string.yuan_detail));
        else
            tvTitle.setText(R.string.main_recruittea_zhaosheng);
    }

    final void share() {
        showShare();
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // rlBack and tvRight are the only views given this listener in setListener.
        switch (v.getId()) {
            case R.id.rlBack:
                gomain();
                break;
            case R.id.tvRight:
                if (cur.getRoleId().equals("8") || cur.getRoleId().equals("10")) {
                    share();
                } else {
                    showPop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through gomain without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gomain();
        }
        return false;
    }

    /**
     * Type "1" simply closes this screen; any other type opens FirstPage first, so leaving always
     * lands on the main page.
     */
    private void gomain() {
        if(type.equals("1")){
            finish();
        }else{
            startActivity(new Intent(this, FirstPage.class));
            finish();
        }
    }

    private void accessNetwork() {
        // 检测网络
        if (!NetworkUtils.isNetworkAvailable(this)) {

            return;
        }

        SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(this);
        String tagCode = sharedPrefsStore.get("tag");
        String param = "http://n30.api.kindergarten.example/v6/school/getSchoolFtl.do?" + " schoolId=" + schoolId + "&type=" + 2;

        if (!TextUtils.isEmpty(tagCode)) {
            param += "&tag=" + tagCode;
        }
        webview.loadUrl(param);
    }

    /**
     * shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself: http
     * and https links are reloaded in this same view and links with any other scheme are dropped.
     */
    private class MyWebViewClient extends WebViewClient {
        // 在WebView内打开链接，不跳出手机自带浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        private boolean isWebUrl(String url) {
            // A null url gives a null scheme, which fails both comparisons, so it is treated as
            // not a web link.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

    }


    /**
     * An open popup is dismissed before a new one is built, so at most one shows; the shared
     * bottom_pop layout is trimmed to two buttons, share and settings, plus cancel.
     */
    private void showPop() {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View insPop = inflater.inflate(R.layout.bottom_pop, null, false);
        Button btnFirst = (Button) insPop.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) insPop.findViewById(R.id.btnSecond);
        Button btnThird = (Button) insPop.findViewById(R.id.btnThird);
        Button btnFourth = (Button) insPop.findViewById(R.id.btnFourth);
        Button btnCanel = (Button) insPop.findViewById(R.id.btn_resend_notice);
        btnSecond.setVisibility(View.VISIBLE);
        btnThird.setVisibility(View.GONE);
        btnFourth.setVisibility(View.GONE);
        btnFirst.setText(getString(R.string.share));
        btnSecond.setText(getString(R.string.regulation_setting));

        btnCanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listeners read the bottomPop field, which is assigned further down before
                // the popup is shown, so it is set by the time a button can be tapped.
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                Intent intent = new Intent(RegulationEnrollmentActivity.this, RegulationEnrollmentSettingActivity.class);
                startActivity(intent);
            }
        });
        btnFirst.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                share();

            }
        });

        // Created full-size, then its height is reduced to WRAP_CONTENT so it covers only its own
        // content at the bottom of the screen.
        bottomPop = new PopupWindow(insPop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(insPop);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        // 使其聚集
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(-1342177280);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        // Anchored to the re_main view, which must exist in activity_regulationenrollment.
        bottomPop.showAtLocation((View) findViewById(R.id.re_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
}
