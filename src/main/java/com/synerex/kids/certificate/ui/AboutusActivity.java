/*
 * Shows a title bar with a back button and the installed app's version name, read from the package
 * manager and put into the sc_aboutus_version format string; the back button closes the screen.
 * Page timing starts in onResume and ends in onPause under the same TAG, so the two calls must
 * stay paired.
 */
package com.synerex.kids.certificate.ui;

import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名称和当前版本
 */
public class AboutusActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView tv_version;
	private String TAG = "AboutusActivity";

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
		setContentView(R.layout.activity_aboutus);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tvTitle.setText(getString(R.string.sc_aboutus));
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_version.setText(getString(R.string.sc_aboutus_version, version));
		} catch (NameNotFoundException e) {
			tv_version.setVisibility(View.GONE);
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
			finish();
			break;
		default:
			break;
		}
	}
}
