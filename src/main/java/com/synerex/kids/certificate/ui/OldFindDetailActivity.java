/*
 * Shows a web page in a WebView and lets the user share it. The page address comes from the
 * "adUrl" extra, with the logged-in user's details appended as query parameters. initViews writes
 * the app icon to a fixed PNG path and sets up the views. The WebChromeClient records each page
 * title, and showShare later combines that title, the "con" extra and the PNG into the share
 * content. The back button and back key step through the WebView history before finishing, and
 * GetLocalOrNetBitmap with copy form a static helper that downloads a URL into a Bitmap.
 */
package com.synerex.kids.certificate.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.a.b_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class OldFindDetailActivity extends BaseActivity implements View.OnClickListener {


    WebView webview;
    private LinearLayout rlBack;
    private TextView tvTitle;
    private TextView tvRight;
    String url, adUrl = "", type = "";
    File file;
    /**
     * Fixed file that initViews fills with the app icon and showShare attaches as the share image.
     */
    String path = "/sdcard/icon.png";
    /**
     * title is overwritten each time the page reports a title; con and imgUrl are read from the
     * intent at the end of initViews.
     */
    String title = "", con = "", imgUrl = "";
    /**
     * Defaults to 1, so the share button shows unless the caller passes another value.
     */
    int is_share = 1;
    private String TAG = "FindDetailActivity";
    UnicmfUser currUser;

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
     * 分享
     */
    private void showShare(String title, String con) {
        // The shared link is the WebView's current URL, not adUrl, so after navigating inside the
        // page the user shares the page they are on.
        AppLogger.error("webview geturl:" + webview.getUrl());
        {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // 标题为空时使用默认标题
            if (ValidationUtils.isEmpty(title)) {
                // Used when no page title has been received yet or the page title is empty.
                title = "爱贝贝";
            }
            oks.setTitle(title);
            oks.setText(con);
            // 本地图片路径
            oks.setImagePath(path);
            // 分享当前网页地址
            oks.setUrl(webview.getUrl());

            // 启动分享GUI
            oks.show(this);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_regulationenrollment);
        tvRight = (TextView) findViewById(R.id.tvRight);
        // Any value other than 1 hides and blanks the share button.
        is_share = getIntent().getIntExtra("is_share", 1);
        if (is_share == 1) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getResources().getString(R.string.sharetowx));
        } else {
            tvRight.setText("");
            tvRight.setVisibility(View.GONE);
        }
        // The icon is rewritten to this path on every creation, replacing whatever was there;
        // write failures are only printed, so the view setup still continues.
        file = new File(path);

        currUser = AppSession.getInstance().getLoginUser();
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
        tvTitle.setText("");
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebChromeClient(new WebChromeClient() {

            /**
             * 记录网页标题，用作分享标题
             */
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Stored on the activity so a later tap on the share button uses the latest title.
                OldFindDetailActivity.this.title = title;
                AppLogger.error("title:" + OldFindDetailActivity.this.title);
            }
        });
        WebSettings webSettings = webview.getSettings();
        //是否可访问本地文件
        webSettings.setAllowFileAccess(true);
        //是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        //是否使用js脚本
        webSettings.setJavaScriptEnabled(true);
        //是否支持缩放
        webSettings.setSupportZoom(true);
        webview.setWebViewClient(new MyWebViewClient());

        //默认的编码格式
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // 隐藏垂直滚动条
        webview.setVerticalScrollBarEnabled(false);
        // 隐藏水平滚动条
        webview.setHorizontalScrollBarEnabled(false);
        adUrl = getIntent().getStringExtra("adUrl");
        // 将当前用户信息作为参数附加到地址上
        String schoolId = "", schoolName = "", classId = "", className = "";
        if (adUrl.contains("?")) {
            // With no logged-in user the method returns here, so no page is loaded and con and
            // imgUrl keep their empty defaults.
            if(currUser==null)
                return;
            // School and class parameters appear only when the user has a non-empty value for
            // them; the other parameters are always added.
            if (!TextUtils.isEmpty(currUser.getSchoolId())) {
                schoolId = "&schoolId=" + currUser.getSchoolId();
            }
            if (!TextUtils.isEmpty(currUser.getSchoolName())) {
                schoolName = "&schoolName=" + currUser.getSchoolName();
            }
            if (!TextUtils.isEmpty(currUser.getClassId())) {
                classId = "&classId=" + currUser.getClassId();
            }
            if (!TextUtils.isEmpty(currUser.getClassName())) {
                className = "&className=" + currUser.getClassName();
            }
            adUrl = adUrl + "&userId=" + currUser.getPid()
                    + "&userName=" + currUser.getCnName()
                    + "&mobile=" + currUser.getMobile()
                    + schoolId + schoolName + classId + className
                    + "&roleId=" + currUser.getRoleId()
                    + "&roleName=" + currUser.getRoleName();

        } else {
            if(currUser==null)
                return;
            if (!TextUtils.isEmpty(currUser.getSchoolId())) {
                schoolId = "&schoolId=" + currUser.getSchoolId();
            }
            if (!TextUtils.isEmpty(currUser.getSchoolName())) {
                schoolName = "&schoolName=" + currUser.getSchoolName();
            }
            if (!TextUtils.isEmpty(currUser.getClassId())) {
                classId = "&classId=" + currUser.getClassId();
            }
            if (!TextUtils.isEmpty(currUser.getClassName())) {
                className = "&className=" + currUser.getClassName();
            }
            adUrl = adUrl + "?userId=" + currUser.getPid()
                    + "&userName=" + currUser.getCnName()
                    + "&mobile=" + currUser.getMobile()
                    + schoolId + schoolName + classId + className
                    + "&roleId=" + currUser.getRoleId()
                    + "&roleName=" + currUser.getRoleName();
        }
        AppLogger.error("adUrl:" + adUrl);
        // Skips loading when the address ends up empty.
        if (!TextUtils.isEmpty(adUrl)) {
            webview.loadUrl(adUrl);
        }

        con = getIntent().getStringExtra("con");
        imgUrl = getIntent().getStringExtra("imgUrl");
    }

    private void share() {
        // Uses whatever title the page last reported at the moment of the tap.
        showShare(title, con);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // Steps back through pages opened inside the WebView first and closes the screen
                // only when there is no history left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    gomain();
                }
                break;
            case R.id.tvRight:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * webview返回键响应事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the rlBack button; other keys get no
        // handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                //返回上一页面
                webview.goBack();
            }else{
                gomain();
            }
        }
        return false;
    }

    private void gomain() {
        finish();
    }

    /**
     * 加载图片
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // Reads the whole response into memory through 2 KB buffers, then decodes it. The method
        // returns null on an I/O error, and BitmapFactory also returns null when the bytes are not
        // a decodable image.
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 2 * 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 2 * 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 2 KB chunks until read returns -1 at end of stream, writing only the bytes
        // actually read in each pass.
        byte[] b = new byte[2 * 1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    //Web视图
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView instead of an external browser; returning true
            // tells the WebView the app has handled the navigation.
            view.loadUrl(url);
            return true;
        }
    }
}
