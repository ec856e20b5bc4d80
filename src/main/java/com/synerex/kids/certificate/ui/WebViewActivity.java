/*
 * Shows a web page whose title and address come from the launching intent's "title" and "webUrl"
 * extras. Before loading, it appends the logged-in user's id, name, mobile, school, class and role
 * as query parameters. initViews builds the address and then calls initWebView, which configures
 * the WebView and starts the load with the progress bar showing. The inner client hides the bar
 * when a page finishes. It also reloads http or https links that match the starting address's
 * scheme, host and port with the same parameters added; other links are left to the WebView.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.AppLogger;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用的web加载页面，只要传过来标题和链接参数即可。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater inflater;
	private ProgressBar progress;
	private TextView tvRight;
	private String TAG = "WebViewActivity";
	private LinearLayout rlBack;
	private WebView mWebView;
	private TextView tvTitle;
	private String url;
	 /**
	  * When the application cache reaches its limit, the quota is raised to twice the space
	  * requested, e.g. 1 MB needed gives a 2 MB quota.
	  */
	 private WebChromeClient  m_chromeClient = new WebChromeClient() {
			@Override
			public void onReachedMaxAppCacheSize(
					long spaceNeeded, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		};
		@Override
		public void onResume() {
			super.onResume();
			// Page timing under TAG starts here and ends in onPause, so every resume is paired
			// with one pause.
			MobclickAgent.onPageStart(TAG);
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause()
		{
			super.onPause();
			MobclickAgent.onPageEnd(TAG);
			MobclickAgent.onPause(this);
		}
	@Override
	public void initViews() {
		setContentView(R.layout.activity_webview);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		inflater = LayoutInflater.from(this);
		String title = getIntent().getStringExtra("title");
		
		tvTitle.setText(title);
		tvRight = (TextView) findViewById(R.id.tvRight);
		progress = (ProgressBar) findViewById(R.id.pb);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		mWebView = (WebView) findViewById(R.id.webview);
		// The "webUrl" extra must be present, because the contains call below dereferences it.
		url = getIntent().getStringExtra("webUrl");
		AppLogger.error("url:"+url);
		
		if(url.contains("?")){
			url = url+"&userId="+AppSession.getInstance()
					.getLoginUser().getPid()+"&userName="+AppSession.getInstance()
					.getLoginUser().getCnName()+"&mobile="+AppSession.getInstance()
					.getLoginUser().getMobile()+"&schoolId="+AppSession.getInstance()
					.getLoginUser().getSchoolId()+"&schoolName="+AppSession.getInstance()
					.getLoginUser().getSchoolName()+"&classId="+AppSession.getInstance()
					.getLoginUser().getClassId()+"&className="+AppSession.getInstance()
					.getLoginUser().getClassName()+"&roleId="+AppSession.getInstance()
					.getLoginUser().getRoleId()+"&roleName="+AppSession.getInstance()
					.getLoginUser().getRoleName();
		}else{
			url = url+"?userId="+AppSession.getInstance()
					.getLoginUser().getPid()+"&userName="+AppSession.getInstance()
					.getLoginUser().getCnName()+"&mobile="+AppSession.getInstance()
					.getLoginUser().getMobile()+"&schoolId="+AppSession.getInstance()
					.getLoginUser().getSchoolId()+"&schoolName="+AppSession.getInstance()
					.getLoginUser().getSchoolName()+"&classId="+AppSession.getInstance()
					.getLoginUser().getClassId()+"&className="+AppSession.getInstance()
					.getLoginUser().getClassName()+"&roleId="+AppSession.getInstance()
					.getLoginUser().getRoleId()+"&roleName="+AppSession.getInstance()
					.getLoginUser().getRoleName();
		}

		 AppLogger.error("url:"+url);
		// The right-hand title-bar text is not used on this screen.
		tvRight.setVisibility(View.GONE);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// The client is installed before loadUrl so that the first page's onPageFinished reaches
		// it and hides the progress bar.
		mWebView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
	        // Every load goes to the network rather than the HTTP cache.
	        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 禁用缓存
	        mWebView.setWebChromeClient(m_chromeClient);
		// This is the only place the bar is made visible, so later in-page navigations load
		// without it.
		progress.setVisibility(View.VISIBLE);
		mWebView.loadUrl(url);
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
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and both calls run after super.onDestroy.
		mWebView.removeAllViews();
		mWebView.destroy();

	}

	private void gomain() {
		finish();
	}


	class MyWebViewClient extends WebViewClient {
        private static final String APP_SCHEME = "example-app:";
        private boolean isSameOrigin(String link) {
            Uri target = Uri.parse(link);
            Uri origin = Uri.parse(WebViewActivity.this.url);
            return origin.getHost() != null && origin.getScheme() != null
                    && origin.getHost().equalsIgnoreCase(target.getHost())
                    && origin.getScheme().equalsIgnoreCase(target.getScheme())
                    && origin.getPort() == target.getPort();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http or https links of the same origin are intercepted. They get the user
            // parameters using the same "?" or "&" rule as initViews, are loaded here, and return
            // true. Everything else returns false so the WebView handles it itself.
            if ((url.startsWith("http:") //
                    || url.startsWith("https:")) && isSameOrigin(url)) {
            	if(url.contains("?")){
    				url = url+"&userId="+AppSession.getInstance()
    						.getLoginUser().getPid()+"&userName="+AppSession.getInstance()
    						.getLoginUser().getCnName()+"&mobile="+AppSession.getInstance()
    						.getLoginUser().getMobile()+"&schoolId="+AppSession.getInstance()
    						.getLoginUser().getSchoolId()+"&schoolName="+AppSession.getInstance()
    						.getLoginUser().getSchoolName()+"&classId="+AppSession.getInstance()
    						.getLoginUser().getClassId()+"&className="+AppSession.getInstance()
    						.getLoginUser().getClassName()+"&roleId="+AppSession.getInstance()
    						.getLoginUser().getRoleId()+"&roleName="+AppSession.getInstance()
    						.getLoginUser().getRoleName();
    			}else{
    				url = url+"?userId="+AppSession.getInstance()
    						.getLoginUser().getPid()+"&userName="+AppSession.getInstance()
    						.getLoginUser().getCnName()+"&mobile="+AppSession.getInstance()
    						.getLoginUser().getMobile()+"&schoolId="+AppSession.getInstance()
    						.getLoginUser().getSchoolId()+"&schoolName="+AppSession.getInstance()
    						.getLoginUser().getSchoolName()+"&classId="+AppSession.getInstance()
    						.getLoginUser().getClassId()+"&className="+AppSession.getInstance()
    						.getLoginUser().getClassName()+"&roleId="+AppSession.getInstance()
    						.getLoginUser().getRoleId()+"&roleName="+AppSession.getInstance()
    						.getLoginUser().getRoleName();
    			}
                view.loadUrl(url);
                return true;
            } 
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden when any page finishes, including a page that failed.
            progress.setVisibility(View.GONE);
            
        }
    }
}
