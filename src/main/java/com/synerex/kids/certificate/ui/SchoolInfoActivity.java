/*
 * Shows a school information page in a WebView, built from the "schoolId" extra, with JavaScript
 * and zoom on and file access off. The back button and the hardware back key both open FirstPage
 * and finish this screen, and links tapped in the page load in the same WebView.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.umeng.analytics.MobclickAgent;

/**
 * 校园规章、招生信息
 */
public class SchoolInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rlBack;
    private TextView tvTitle;
    WebView webview;
    private String TAG = "SchoolInfoActivity";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_regulationenrollment);

        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.main_recruittea_zhaosheng);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setDefaultTextEncodingName("utf-8");// 设置字符编码
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        // A missing or empty schoolId leaves the WebView blank; otherwise the id goes into the
        // query string together with type=1.
        String schoolId = getIntent().getStringExtra("schoolId");
        if (!TextUtils.isEmpty(schoolId)) {
            webview.loadUrl("http://api.school-app.example/v1/school/getSchoolFtl.do?schoolId=" + schoolId + "&type=1");
        }
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        gomain();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to FirstPage, never to the previous screen or to the page's own
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gomain();
        }
        // False is returned for every key, including back after gomain has run.
        return false;
    }

    private void gomain() {
        // Starts FirstPage and then finishes, so this screen leaves the back stack.
        Intent intent = new Intent(SchoolInfoActivity.this, FirstPage.class);
        startActivity(intent);
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
