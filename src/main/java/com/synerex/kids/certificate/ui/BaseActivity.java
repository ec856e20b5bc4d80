/*
 * Base activity for the app's screens. onCreate restores the logged-in user, wires up the image
 * loader, logging, push agent and share SDK, registers a local broadcast receiver, builds a
 * reusable toast, and only then calls the subclass's initViews and setListener, in that order.
 * Login state lives in the AppSession singleton and is carried across process recreation under the
 * bundle keys "entity" and "mainentity". The remaining helpers record or clear login data in
 * SpUtil preferences, show dialogs (the latest one is kept in sweetdialog), manage one shared
 * progress dialog, and normalise query strings for web views.
 */
package com.synerex.kids.certificate.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.google.gson.Gson;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog.OnSweetClickListener;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.broadcast.LocalBroadcastHelper;
import com.synerex.kids.certificate.bean.DeviceBean;
import com.synerex.kids.certificate.bean.TagBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SecurePrefs;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * 基类
 */
public abstract class BaseActivity extends Activity implements LocalBroadcastHelper.BroadcastListener {
	// 声明控件
	public abstract void initViews();

	// 注册监听
	public abstract void setListener();

	// Hooks for screens that look up their views and listeners after their own setContentView
	protected void initIDs() {
	}

	/**
	 * Like initIDs, this is an empty hook that onCreate never calls, so a subclass that overrides
	 * it must call it itself.
	 */
	protected void initListener() {
	}

	/**
	 * Both the logger and TAG are keyed by the runtime subclass, not by BaseActivity.
	 */
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());
	public String TAG = this.getClass().getSimpleName();
	/**
	 * Created while the activity is constructed, so it posts to the main thread; the push
	 * registration callback relies on it.
	 */
	public Handler handler = new Handler();
	/**
	 * Stays null until createProgressDialog runs, and cancelProgressDialog sets it back to null,
	 * so the next call builds a fresh dialog.
	 */
	protected LoadingDialog progressDialog = null;

	public Toast toast;
	public TextView tvToast;
	PushAgent mPushAgent;

	/**
	 * options stays null until a subclass calls this with a display type.
	 */
	protected void initOptions(int type) {
		this.options = MyApp.getDisplayOptions(type);
	}

	protected DisplayImageOptions options;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The bundle is non-null only on recreation. Only the login user is restored this early,
		// so initViews can already see it; the current user is restored later in
		// onRestoreInstanceState.
		if (savedInstanceState != null) {
			AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
		}

		this.mLoader = MyApp.getInstance().getImageLoader();
		AppLogger.error(TAG, "OnCreate");
		PropertyConfigurator.getConfigurator(this).configure();
		// A window feature must be requested before any content is set, so subclasses must call
		// setContentView in initViews, not before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApp.getInstance().addActivity(BaseActivity.this);
		PushAgent.getInstance(this).onAppStart();
		ShareSDK.initSDK(this);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.enable(mRegisterCallback);
		mPushAgent.setMergeNotificaiton(false);
		// Broadcasts and the toast are set up before initViews and setListener so subclass setup
		// code can already use showToast and receive broadcasts.
		initLocalBroadCast();
		initToast();
		initViews();
		setListener();
	}

	/**
	 * Drops any earlier receiver before registering a new one, so calling this again leaves no
	 * duplicate. The filter holds only the actions added by initBroadcastFilter, and stays empty
	 * if that is not overridden.
	 */
	protected void initLocalBroadCast() {
		if (registerBroadcast()) {
			LocalBroadcastHelper helper = MyApp.getInstance().getDataManager();
			if (mReceiver != null) {
				helper.unregister(mReceiver);
			}
			mReceiver = helper.register(this);
			IntentFilter filter = new IntentFilter();
			initBroadcastFilter(filter);
			helper.register(mReceiver, filter);
		}
	}

	protected ImageLoader mLoader;

	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			// Reads the push agent's status inside a Runnable posted to the main-thread handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					String mCurrentTokenStr = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
							mPushAgent.isEnabled(), mPushAgent.isRegistered(),
							mPushAgent.getRegistrationId());
				}
			});
		}
	};

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected boolean setNavBarOverlay() {
		return false;
	}

	protected boolean registerBroadcast() {
		return true;
	}

	/**
	 * Sends through the shared LocalBroadcastHelper with an action, an int and a bundle; this is
	 * separate from Activity.sendBroadcast(Intent).
	 */
	protected void sendBroadcast(String fromAction, int booleanm, Bundle bundle) {
		LocalBroadcastHelper dataManager = MyApp.getInstance().getDataManager();
		dataManager.sendBroadcast(fromAction, booleanm, bundle);

	}

	/**
	 * Unregisters only when registerBroadcast() is true, which mirrors the registration condition
	 * in initLocalBroadCast.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (this.registerBroadcast()) {
			if (this.mReceiver != null) {
				MyApp.getInstance().getDataManager().unregister(this.mReceiver);
			}
		}
	};

	protected BroadcastReceiver mReceiver;

	protected void initBroadcastFilter(IntentFilter filter) {

	}

	/**
	 * The default only logs the action; subclasses override it to react to the actions in their
	 * filter.
	 */
	@Override
	public void onReceive(String fromAction, int intData, Bundle bundle) {

		AppLogger.error("BaseActivity action:" + fromAction);

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Overwrites the login user already set in onCreate and also restores the current user;
		// Android only calls this with a non-null bundle.
		AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
		AppSession.getInstance().setCurrentUser((UnicmfUser) savedInstanceState.getSerializable("mainentity"));
	}

	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onCreate and onRestoreInstanceState, and both
		// stored users are cast back to UnicmfUser.
		outState.putSerializable("entity", AppSession.getInstance()
				.getLoginUser());
		outState.putSerializable("mainentity", AppSession.getInstance().getCurrentUser());
		super.onSaveInstanceState(outState);
	}

	/**
	 * One Toast with a custom white-on-toast_bg TextView, placed 150 px above the bottom centre;
	 * showToast reuses it.
	 */
	private void initToast() {
		toast = new Toast(this);
		tvToast = new TextView(this);
		tvToast.setPadding(20, 10, 20, 10);
		tvToast.setTextSize(16);
		tvToast.setGravity(Gravity.CENTER);
		tvToast.setTextColor(Color.WHITE);
		tvToast.setBackgroundColor(getResources().getColor(R.color.toast_bg));
		toast.setView(tvToast);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.setDuration(500);
	}

	/**
	 * Every call reuses the same Toast, so a new message replaces the text of the one already
	 * showing.
	 */
	public void showToast(String info) {
		tvToast.setText(info);
		toast.show();
	}

	public void jump(Class cls, boolean finish) {
		this.startActivity(new Intent(this, cls));
		if (finish)
			this.finish();
	}

	public void jump(Intent intent, boolean finish) {
		this.startActivity(intent);
		if (finish)
			this.finish();
	}

	/**
	 * Back finishes the activity directly instead of calling super, and every key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Returns true for any argument, including null.
	 */
	public boolean loginFilter(UnicmfUser rt) {
		boolean isOk = false;
		isOk = true;
		return isOk;
	}

	/**
	 * Session state and preferences are written first, whether or not the network is up. With no
	 * network nothing more happens and callBack is never called; otherwise it runs only when the
	 * reply's rtnCode is "1" and its data is non-null, after that data is stored as "tag" in
	 * SecurePrefs.
	 */
	public void saveloginSucceed(UnicmfUser rt, String loginType, final AftersaveloginSucceedCallBack callBack) {
		AppSession.getInstance().setCurrentUser(rt);
		AppSession.getInstance().setLoggedIn(true);
		SpUtil.putString2("userName", rt.getLoginName());
		SpUtil.putString2("password", rt.getLoginPwd());
		SpUtil.putString2("userType", rt.getRoleId());
		SpUtil.putString2("userID", rt.getPid());
		SpUtil.putString2("loginType", loginType);
		if (NetworkUtils.isNetworkAvailable(this)) {
			HttpManager.getInstance().setUrl("http://api.example");
			// Called before DeviceBean.para is read. The request adds mainUserId and platform 1,
			// and adds oldLoginTime only when the user has a non-empty login time.
			DeviceBean.getInstance(this);
			Map<String, Object> para = DeviceBean.para;
			para.put("mainUserId", rt.getPid());
			para.put("platform", 1);
			if (!TextUtils.isEmpty(rt.getLoginTime())) {
				para.put("oldLoginTime", rt.getLoginTime());
			}
			HttpManager.getInstance().get(BaseActivity.this, "/v6/login/updateLoginTime.do", para, new ApiRequest.ResponseCallback() {
				@Override
				public void onCompleted(String response) {
					TagBean tagBean = new Gson().fromJson(response, TagBean.class);
					if (tagBean != null && tagBean.getRtnCode().equals("1")) {
						if (tagBean.getData() != null) {
							String tag = tagBean.getData();
							new SecurePrefs(BaseActivity.this).putSecure("tag", tag);
							callBack.callBack();
						}
					}
				}
			});
		}

	}

	public interface AftersaveloginSucceedCallBack {
		void callBack();
	}

	/**
	 * Clears the session and removes the stored preferences except "userName", so the login name
	 * survives. It then removes the WeChat account, calls finishFirstPages, and starts cls with
	 * the extras clearPwd (taken from checkPassword) and showDialog.
	 */
	public void logOut(Class cls, boolean checkPassword, boolean showDialg, boolean finish, boolean showtoast) {
		// 清除缓存
		AppSession.getInstance().setLoginUser(null);
		AppSession.getInstance().setCurrentUser(null);
		AppSession.getInstance().setLoggedIn(false);
		SpUtil.remove2("password");
		SpUtil.remove2("userType");
		SpUtil.remove2("userID");
		SpUtil.remove2("tag");
		SpUtil.remove2("loginType");
		ShareSDK.initSDK(BaseActivity.this);
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.removeAccount();
		if (showtoast)
			showToast(getResources().getString(R.string.againlogin) + "");
		// 跳转登陆页
		MyApp.getInstance().finishFirstPages();
		Intent intent = new Intent(this, cls);
		intent.putExtra("clearPwd", checkPassword);
		intent.putExtra("showDialog", showDialg);
		jump(intent, finish);
	}

	protected SweetAlertDialog sweetdialog;

	public void showConfirmDialog(String title, String text, String button,
								  boolean finish) {
		// With finish true, result code 1 and the extra reload=true are set on the launching
		// intent and finish is requested before the dialog is shown.
		sweetdialog = new SweetAlertDialog(this,
				2).setTitleText(title)
				.setContentText(text).setConfirmText(button);
		if (finish) {
			Intent intent = getIntent();
			intent.putExtra("reload", true);
			setResult(1, intent);
			finish();
		}
		sweetdialog.show();
	}

	public void showConfirmDialogLisener(String title, String text,
										 String button, OnSweetClickListener click) {
		// Type 0 dialog with the cancel button hidden; only the confirm button triggers click.
		sweetdialog = new SweetAlertDialog(this,
				0).setTitleText(title)
				.setContentText(text).setConfirmText(button)
				.showCancelButton(false).setConfirmClickListener(click);
		sweetdialog.show();
	}

	public void showConfirmDialogLisener(String title, String text,
										 String button, boolean finish) {
		sweetdialog = new SweetAlertDialog(this,
				2).setTitleText(title)
				.setContentText(text).setConfirmText(button);
		if (finish) {
			Intent intent = getIntent();
			intent.putExtra("reload", true);
			setResult(1, intent);
			finish();
		}
		sweetdialog.show();
	}

	public void showChooseDialog(String title, String content,
								 String cancelText, String okText, OnSweetClickListener cancelClick,
								 OnSweetClickListener okClick) {
		// Type 3 dialog with both buttons, each tied to its own listener.
		sweetdialog = new SweetAlertDialog(this,
				3).setTitleText(title)
				.setContentText(content).setCancelText(cancelText)
				.setConfirmText(okText).showCancelButton(true)
				.setCancelClickListener(cancelClick)
				.setConfirmClickListener(okClick);
		sweetdialog.show();
	}

	public void showDialogForType(int type, boolean showCancel, String title,
								  String content, String cancelText, String okText,
								  OnSweetClickListener cancelClick, OnSweetClickListener okClick) {
		// When showCancel is false, cancelText and cancelClick are ignored.
		if (showCancel) {
			sweetdialog = new SweetAlertDialog(this,
					type).setTitleText(title).setContentText(content)
					.setCancelText(cancelText).setConfirmText(okText)
					.showCancelButton(true).setCancelClickListener(cancelClick)
					.setConfirmClickListener(okClick);
			sweetdialog.show();
		} else {
			sweetdialog = new SweetAlertDialog(this,
					type).setTitleText(title).setContentText(content)
					.setConfirmText(okText).showCancelButton(false)
					.setConfirmClickListener(okClick);
			sweetdialog.show();
		}
	}

	/**
	 * 显示请求网络时的弹框
	 */
	public void createProgressDialog(String msg) {
		// Nothing is shown once the activity is finishing. msg is applied only when the dialog is
		// first built, so while it exists, a later call with a different msg keeps the old text.
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this);
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(false);
			}
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	public void cancelProgressDialog() {
		// Dismisses and drops the dialog so the next createProgressDialog builds one with a new
		// message.
		if (!isFinishing()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void cancelNetLoading() {

	}

	/**
	 * editUrlForWebview:(重新拼接Url，只保留第一个?，其余参数用&连接). <br/>
	 */
	public String editUrlForWebview(String urlStr) {
		// Keeps the first "?" and joins every later parameter with "&". Example: "a?b=1?c=2&d=3"
		// splits into [a, b=1, c=2, d=3], which builds "a?b=1&c=2&d=3&". Empty input returns null.
		// "a?" splits to [a] alone, so it is returned unchanged.
		String returnUrl = null;
		String[] ss;
		String sss = new String();
		if (ValidationUtils.isEmpty(urlStr)) {
			returnUrl = null;
		} else {
			if (urlStr.contains("?")) {
				ss = urlStr.split("[&?]");
				if (ss != null && ss.length > 1) {
					for (int i = 0; i < ss.length; i++) {
						if (i == 0) {
							sss = ss[0] + "?";
						} else {
							sss += ss[i] + "&";
						}
					}
					// The loop appends "&" after every parameter, so the last one is cut off; for
					// example "a?b&" becomes "a?b".
					if (sss.endsWith("&")) {
						sss = sss.substring(0, sss.length() - 1);
					}
					returnUrl = sss;
				} else {
					returnUrl = urlStr;
				}
			} else {
				returnUrl = urlStr;
			}
		}
		return returnUrl;
	}
}
