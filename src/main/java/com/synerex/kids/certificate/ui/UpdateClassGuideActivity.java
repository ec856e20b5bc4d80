/*
 * Shows a fixed class-change guide page in an in-app WebView and closes when the back row is
 * tapped. initViews loads a hard-coded address with JavaScript and zoom enabled and local file
 * access off. MyWebViewClient keeps every followed link inside the same WebView. Unlike the back
 * handling in SystemNoticeActivity, back here never walks the page history; it always finishes the
 * activity.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.umeng.a.b_2;

/**
 * @description 调班指南
 */
public class UpdateClassGuideActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvRight;
    private LinearLayout rlBack;
    private TextView tvTitle;
    String adUrl;
    WebView webview;
    private String TAG = "UpdateClassGuideActivity";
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
    @Override
    public void initViews() {
        setContentView(R.layout.activity_regulationenrollment);
        tvRight = (TextView) findViewById(R.id.tvRight);
        // The right-hand title button is hidden because this guide screen has no action for it.
        tvRight.setVisibility(View.GONE);
        adUrl = "http://topic.kidsapp.example/index.php/change-class/";
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.classgride));
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // MyWebViewClient reloads each requested URL in this same view and returns true, so links
        // never leave the app.
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // 屏蔽webview水平/垂直滚动条  
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
            webview.loadUrl(adUrl);
    }
    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back row is handled, and it finishes the activity.
        switch (v.getId()) {
            case R.id.rlBack:
                gomain();
                break;
        }
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    private void gomain() {
        finish();
    }
}
