/*
 * Displays a web page, whose address comes from the "adUrl" intent extra, inside an in-app
 * WebView. The back button and the hardware back key first walk back through WebView history. Once
 * history runs out, a launch from a push notification ("isFromPush") goes to FirstPage, and any
 * other launch just finishes. The save and restore methods copy the session's login user and
 * AppSession.VALUE_TWO through the Bundle so they survive recreation. A static helper downloads
 * any URL into a Bitmap.
 */
package com.synerex.kids.certificate.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.umeng.a.b_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class SystemNoticeActivity extends BaseActivity implements View.OnClickListener
{
    private TextView                 tvRight;
    private LinearLayout             rlBack;
    private TextView                 tvTitle;
    /**
     * This default is always overwritten in initViews by the intent extra, which may be null.
     */
    String                           adUrl = "http://topic.kidsapp.example/";
    WebView                          webview;
    private String TAG = "SystemNoticeActivity";
    
    @Override
    public void onResume()
    {
        super.onResume();
        b_2.a(TAG);
        b_2.b(this);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the activity is recreated; the session user and
        // VALUE_TWO are then read back from the Bundle. getLoginUser() must already be non-null
        // here, because setStatus is called on it.
        if (savedInstanceState != null) {
            AppSession.getInstance().getLoginUser().setStatus(savedInstanceState.getInt(
                "DDataWrapper.getInstance().getUse().getStatus()"));
            AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable(
                "DataWrapper.getInstance().getUse()"));
            AppSession.VALUE_TWO = savedInstanceState.getInt("DataWrapper.NEWUSER");
        }
    }
    
    /**
     * @description init view
     */
    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_regulationenrollment);
        tvRight = (TextView) findViewById(R.id.tvRight);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.msg_type9));
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webview.getSettings();
        // Local file access is off, JavaScript is on, and pinch zoom is enabled for the loaded
        // page.
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // MyWebViewClient keeps link taps inside this WebView rather than handing them to an
        // external browser.
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // 屏蔽webview水平/垂直滚动条
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        adUrl = getIntent().getStringExtra("adUrl");
        // A missing or empty address leaves the WebView blank.
        if (!TextUtils.isEmpty(adUrl)) {
            webview.loadUrl(adUrl);
        }
    }
    
    @Override
    public void setListener()
    {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.rlBack:
                // Back first steps through the page history, so leaving the screen takes as many
                // presses as pages visited after the first.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    if (getIntent().getBooleanExtra("isFromPush", false)) {
                        jump(FirstPage.class, true);
                    } else {
                        gomain();
                    }
                }
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key follows the same path as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                if (getIntent().getBooleanExtra("isFromPush", false)) {
                    jump(FirstPage.class, true);
                } else {
                    gomain();
                }
            }
        }
        return false;
    }
    
    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps every navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }
    
    private void gomain()
    {
        finish();
    }
    
    /**
     * @description get the bitmap from the URL
     */
    public static Bitmap GetLocalOrNetBitmap(String url)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 2048);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 2048);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] b = new byte[2048];
        int read;
        // read returns -1 at end of stream, and each pass writes only the bytes actually read: a
        // 5000-byte body is written as 2048, 2048 and 904.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        AppLogger.error("FindDetailActivity onRestoreInstanceState");
        // Session fields are restored before super runs, so views restored by the framework
        // already see the recovered login user.
        AppSession.getInstance().getLoginUser().setStatus(savedInstanceState.getInt(
            "DDataWrapper.getInstance().getUse().getStatus()"));
        AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable(
            "DataWrapper.getInstance().getUse()"));
        AppSession.VALUE_TWO = savedInstanceState.getInt("DataWrapper.NEWUSER");
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        AppLogger.error("findActivitydetail onSaveInstanceState");
        // The login user and VALUE_TWO are stored under the keys that onCreate and
        // onRestoreInstanceState read back.
        outState.putSerializable("DataWrapper.getInstance().getUse()", AppSession.getInstance().getLoginUser());
        outState.putInt("DataWrapper.NEWUSER", AppSession.VALUE_TWO);
        super.onSaveInstanceState(outState);
    }
}
