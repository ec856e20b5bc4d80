/*
 * Gives fragment screens a common startup. onCreate restores the session's login and current users
 * from saved state, hides the title bar, registers the activity with MyApp and builds a reusable
 * toast. It then calls the subclass's initViews and setListener, in that order.
 * onSaveInstanceState writes the same two users under "entity" and "mainentity", so the restore
 * keys must match.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 基类：BaseActivity的界面方法，用于需要Fragment的页面
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	// 声明控件
	public abstract void initViews();

	// 注册监听
	public abstract void setListener();

	/**
	 * Set per instance from the runtime class, so each subclass gets its own simple name.
	 */
	public String TAG = this.getClass().getSimpleName();

	public Toast toast;
	public TextView tvToast;

	protected ImageLoader mLoader;

	protected DisplayImageOptions options;

	protected void initOptions(int type) {
		this.options = MyApp.getDisplayOptions(type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
			AppSession.getInstance().setCurrentUser((UnicmfUser) savedInstanceState.getSerializable("mainentity"));
		}
		this.mLoader = MyApp.getInstance().getImageLoader();
		// Android requires window features before setContentView, which the subclass calls in
		// initViews, so this must stay ahead of initViews.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApp.getInstance().addActivity(this);
		initToast();
		initViews();
		setListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("entity", AppSession.getInstance().getLoginUser());
		outState.putSerializable("mainentity", AppSession.getInstance().getCurrentUser());
		super.onSaveInstanceState(outState);
	}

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
	 * Reuses the single toast and its TextView, so a new call replaces the text of a toast still
	 * on screen.
	 */
	public void showToast(String info) {
		tvToast.setText(info);
		toast.show();
	}

	public void jump(Intent intent, boolean finish) {
		this.startActivity(intent);
		if (finish)
			this.finish();
	}
}
