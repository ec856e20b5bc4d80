/*
 * Shows a web page whose address comes in the launching intent and lets the user share it or step
 * back through its history. onCreate first restores any saved session state, then runs initViewsA
 * and setListenerA in that order. initViewsA writes the bundled icon to a fixed file for sharing,
 * builds extraHeaders when a stored token exists, loads the page and installs the clients.
 * MyWebViewClient handles every link: it strips a redirect wrapper and sends the headers only to
 * adUrl's host. File-chooser requests from the page wait in mUploadMessage or uploadMessage until
 * onActivityResult returns the picked file.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.http.request.HttpConfig;
import com.http.request.SharedPrefsStore;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FindDetailActivity extends BaseActivity implements View.OnClickListener {
	// 选择文件请求码
	public static final int REQUEST_SELECT_FILE = 100;
	/**
	 * Request code for the older chooser overloads; onActivityResult checks it only below Android
	 * 5.0.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	WebView webview;
	String url;
	// 广告链接地址
	String adUrl = "";
	String type = "";
	/**
	 * initViewsA writes the icon here, and showShare passes the same path as the share image.
	 */
	String path = "/sdcard/icon.png";
	File file;
	UnicmfUser currUser;
	String title = "";
	String contentText = "";
	String imgUrl = "";

	/**
	 * 1, which is also the default when the extra is missing, shows the share button; any other
	 * value hides it.
	 */
	int is_share = 1;

	/**
	 * Pending callback from the older chooser overloads; it is cleared once a result is delivered.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser; it is non-null only while a picker is open.
	 */
	public ValueCallback<Uri[]> uploadMessage;

	/**
	 * Filled only when a stored token exists, and sent only on the first load and on navigations
	 * to adUrl's host.
	 */
	Map<String, String> extraHeaders = new HashMap<String, String>();

	private TextView tvTitle, tvRight;
	private LinearLayout rlBack;

	private ProgressBar progressBar;


	private String TAG = "FindDetailActivity";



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
	public void onDestroy() {
		super.onDestroy();
		// Relies on initViewsA having set webview during onCreate.
		webview.removeAllViews();
		webview.destroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regulationenrollment);

		// Restores the same session fields as onRestoreInstanceState, before initViewsA reads the
		// login user.
		if (savedInstanceState != null) {
			AppLogger.error("FindDetailActivity onRestoreInstanceState");
			AppSession.getInstance().getLoginUser().setStatus(savedInstanceState.getInt("DDataWrapper.getInstance().getUse().getStatus()"));
			AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("DataWrapper.getInstance().getUse()"));
			AppSession.VALUE_TWO = savedInstanceState.getInt("DataWrapper.NEWUSER");
		}

		initViewsA();
		setListenerA();
	}



	/**
	 * The title is the one the page reported, or a fallback string when it is empty. The current
	 * page URL serves as both the text and the link, and the image is the icon file written in
	 * initViewsA.
	 */
	private void showShare(String title, String conditent) {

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
		oks.setText(webview.getUrl());
		// imagePath是图片的本地路径
		oks.setImagePath(path);// 确保SDcard下面存在此张图片

		oks.setUrl(webview.getUrl());

		// 启动分享
		oks.show(this);
	}

	@Override
	public void initViews() {

	}

	public void initViewsA() {
		tvRight = (TextView) findViewById(R.id.tvRight);

		is_share = getIntent().getIntExtra("is_share", 1);

		if (is_share == 1) {
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText(getResources().getString(R.string.sharetowx));
		} else {
			tvRight.setText("");
			tvRight.setVisibility(View.GONE);
		}

		// Writes the bundled icon as a PNG at path. A failure is only printed, and sharing then
		// goes ahead without that file.
		file = new File(path);
		currUser = AppSession.getInstance().getLoginUser();

		// 解析生成bitmap
		Bitmap bitmapSrc = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmapSrc.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		progressBar = (ProgressBar) findViewById(R.id.pb);


		rlBack = (LinearLayout) findViewById(R.id.rlBack);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("");
		webview = (WebView) findViewById(R.id.webview);
		SharedPrefsStore prefs = new SharedPrefsStore(FindDetailActivity.this);
		String token = prefs.get("tag");
		AppLogger.error("tag set:" + (token != null && token.length() > 0));
		// The header map stays empty unless a non-empty token is stored, so plain loads carry no
		// extra headers.
		if (token != null && token.length() > 0 ) {
			extraHeaders.put("accessAuthKey", token);


			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = packageInfo.versionName;

			// The value becomes "Android-" followed by the app's versionName, e.g. "Android-2.1".
			extraHeaders.put("aibeibei-version", "Android-"+version);



			extraHeaders.put("IP", HttpConfig.getInstance().getIp());
		}

		progressBar.setVisibility(View.VISIBLE);


		adUrl = getIntent().getStringExtra("adUrl");

		if (AppLogger.enabled) {

		}

		AppLogger.error("FindDetailActivity Original Original adUrl:" + adUrl);

		AppLogger.error("FindDetailActivity remove adUrl:" + adUrl);

		// editUrlForWebview runs on the intent URL, and the result is kept because isSameHost uses
		// adUrl as the reference host.
		adUrl = editUrlForWebview(adUrl);




		AppLogger.error("FindDetailActivity adUrl:" + adUrl);

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 禁止缩放
		webSettings.setSupportZoom(false);

		webSettings.setAllowFileAccess(true);




		webSettings.setAllowFileAccess(true);

		// Nothing is loaded for a missing or empty address, and the spinner then stays visible.
		if (!TextUtils.isEmpty(adUrl)) {
			webview.loadUrl(adUrl, extraHeaders);
		}
		if (AppLogger.enabled) {

		}

		webview.setWebViewClient(new MyWebViewClient(this));

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String webTitle) {
				super.onReceivedTitle(view, webTitle);
				// Keeps the latest page title so the share button can use it.
				FindDetailActivity.this.title = webTitle;

			}

			// Older WebView versions call these openFileChooser overloads. Each one stores the
			// callback in mUploadMessage and opens an image picker under FILECHOOSER_RESULTCODE.
			protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
			}

			// For Android 5.0+
			@Override
			@TargetApi(21)
			public boolean onShowFileChooser(
					WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// Answers any earlier request with null so the page is not left waiting before a
				// new callback replaces it.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				uploadMessage = filePathCallback;

				Intent intent = fileChooserParams.createIntent();
				try
				{
					startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e)
				{
					// Returning false with the callback cleared tells the WebView that no chooser
					// opened.
					uploadMessage = null;
					Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}
				return true;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
			}

			protected void openFileChooser(ValueCallback<Uri> valueCallback) {
				mUploadMessage = valueCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
			}


		});
		contentText = getIntent().getStringExtra("con");
		imgUrl = getIntent().getStringExtra("imgUrl");

	}



	private String removieRedirctUrl(String cUrl) {
		if (ValidationUtils.isNotEmpty(cUrl) && cUrl.contains("redirect.jsp?")) {
			cUrl = cUrl.substring(cUrl.indexOf("=") + 1, cUrl.length());
		}
		return cUrl;
	}

	/**
	 * Returns false when either URL is empty or the target has no host. Hosts are compared
	 * ignoring case.
	 */
	private boolean isSameHost(String target) {
		if (TextUtils.isEmpty(target) || TextUtils.isEmpty(adUrl)) {
			return false;
		}
		String host = Uri.parse(target).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(adUrl).getHost());
	}


	private void share() {
		showShare(title, contentText);
	}

	@Override
	public void setListener() {
	}

	public void setListenerA() {
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			// 返回
			case R.id.rlBack:
				// Back steps through the WebView's history first and closes the screen only when
				// there is none.
				if (webview.canGoBack()) {
					webview.goBack(); // goBack()表示返回WebView的上一页面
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


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On 5.0 and later only REQUEST_SELECT_FILE is handled, and parseResult yields null on
		// cancel. Below 5.0, a cancel or a missing intent sends null to the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {


				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
				uploadMessage = null;
			}

		} else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) {
				return;
			}
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else
			Toast.makeText(getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webview.canGoBack()) {
				webview.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				gomain();

			}
			// Returns false in both cases, after handling back navigation itself.
			return false;
		}
		return false;
	}

	private class MyWebViewClient extends WebViewClient {
		private Context mContext;

		public MyWebViewClient(Context c) {
			mContext = c;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AppLogger.error("FindDetailActivity shouldOverrideUrlLoading:" + url);
			String cUrl = removieRedirctUrl(url);

			String target = editUrlForWebview(cUrl);
			if (isSameHost(target)) {
				view.loadUrl(target, extraHeaders);
			} else {
				view.loadUrl(target);
			}

			return true;

		}

		// 页面加载完毕
		@Override
		public void onPageFinished(WebView view, String url) {
			// Visibility is set to VISIBLE only in initViewsA, so the spinner hides after the
			// first page finishes and does not come back.
			progressBar.setVisibility(View.GONE);
		}
	}


	private void gomain() {
		finish();

	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		AppLogger.error("FindDetailActivity onRestoreInstanceState");
		AppSession.getInstance().getLoginUser().setStatus(savedInstanceState.getInt("DDataWrapper.getInstance().getUse().getStatus()"));
		AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("DataWrapper.getInstance().getUse()"));
		AppSession.VALUE_TWO = savedInstanceState.getInt("DataWrapper.NEWUSER");

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppLogger.error("findActivitydetail onSaveInstanceState");
		outState.putSerializable("DataWrapper.getInstance().getUse()", AppSession.getInstance().getLoginUser());
		outState.putInt("DataWrapper.NEWUSER", AppSession.VALUE_TWO);
		super.onSaveInstanceState(outState);

	}
}
