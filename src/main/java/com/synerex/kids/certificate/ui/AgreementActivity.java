/*
 * Shows an agreement web page in a WebView and closes the screen when the back control or back key
 * is pressed. The same url field is both loaded into the WebView and used as the link in the share
 * helper. Links the page opens are kept inside the WebView, and only http and https targets are
 * followed. The share helper reads the logged-in user that initViews stores, so it has to run
 * after initViews.
 */
package com.synerex.kids.certificate.ui;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.io.File;

/**
 * 协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	String schoolId = "";
	String schoolName = "";
	String type = "";
	private UnicmfUser cur;
	File file;
	private LinearLayout rlBack;
	private TextView tvTitle;
	WebView webview;
	/**
	 * Loaded into the WebView by initViews and passed as the share link by showShare, so changing
	 * it changes both.
	 */
	String url="http://topic.schoolapp.example/?page_id=988";
	String path="/sdcard/icon.png";
    private PopupWindow bottomPop;

	private void showShare() {
	    // The SDK is initialised on every call, before the share builder is made, because the
	    // builder depends on it.
	    ShareSDK.initSDK(this);
	    OnekeyShare oks = new OnekeyShare();
	 //关闭sso授权
	    oks.disableSSOWhenAuthorize(); 
		 
	// title标题
	    oks.setTitle(cur.getSchoolName());
	// text是分享文本
	    oks.setText("分享");
	 // imagePath是图片的本地路径
	    oks.setImagePath(path);
	 // 分享的链接
	    oks.setUrl(url);
	// 启动分享GUI  
	    oks.show(this);
	    }
	
	

	@Override
	public void initViews() {
		setContentView(R.layout.activity_regulationenrollment);
		// The session user is read once here and kept for the share title.
		cur = AppSession.getInstance().getLoginUser();
		rlBack=(LinearLayout) findViewById(R.id.rlBack);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		webview=(WebView) findViewById(R.id.webview);
		tvTitle.setText(R.string.registered_xieyi);
		tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
			
		    //获取WebSettings
		    WebSettings webSettings = webview.getSettings();
		     
		    //设置页面不可以访问文件夹
		    webSettings.setAllowFileAccess(false);

		    //启用内置缩放控件
		    webSettings.setBuiltInZoomControls(true); 
		    //使用 JavaScript
		    webSettings.setJavaScriptEnabled(true); 
		    //支持缩放  
		    webSettings.setSupportZoom(true); 
		    //覆盖WebView默认通过第三方或系统浏览器打开网页的行为，使网页用WebView打开   
		    webview.setWebViewClient(new MyWebViewClient());
		    webview.getSettings().setDefaultTextEncodingName("utf-8");
		    webview.setVerticalScrollBarEnabled(false);
	        webview.setHorizontalScrollBarEnabled(false);
	             webview.loadUrl(url);
		    
			}

	private void share() {
		showShare();
	}
	
	private class MyWebViewClient extends WebViewClient 
	{                                          
	    /**
	     * Always returns true, so the WebView never handles a navigation by itself. Only http and
	     * https URLs are reloaded into this same view. A null URL or any other scheme, such as
	     * tel:, is dropped and nothing opens.
	     */
	    @Override                      
	    
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    String scheme = url == null ? null : Uri.parse(url).getScheme();
	    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
	        view.loadUrl(url);
	    }
	    return true;                
	    }               
	     
	}  

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			gomain();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key finishes the screen. super is never called, and false is returned for
		// every key code.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				gomain();
				break;
		}
		return false;
	}
	private void gomain() {
		finish();
	}
	


}
