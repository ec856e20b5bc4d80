/*
 * Shows a school's logo and description, which the launching Intent passes as the extras
 * schoolLogo and schoolDesc. initViews reads those extras, sizes the logo as a square from the
 * screen width and loads it through the inherited mLoader. The back button and the back key both
 * close the screen through gomain.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

public class KinIntroduceActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView tvRight;
	RelativeLayout rl_icon;
	ImageView iv_kingr_photo;
	private TextView tv_schooldesc;
	String schoolLogo = "";
	String schoolDesc = "";
	private int screenWidth = 0;
	private String TAG="KinIntroduceActivity";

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
		setContentView(R.layout.activity_kinintroduce);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);

		tvTitle.setText(getString(R.string.main_garden_detail));
		iv_kingr_photo = (ImageView) findViewById(R.id.iv_kingr_photo);
		tv_schooldesc = (TextView) findViewById(R.id.tv_schooldesc);
		Intent intent = getIntent();
		schoolLogo = intent.getStringExtra("schoolLogo");
		schoolDesc = intent.getStringExtra("schoolDesc");
		rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
		screenWidth = ResponseParser.getScreenWidth(this);

		// The logo is a square 80 pixels narrower than the screen. With a margin of 40 on each
		// side it spans the full width: a 1080-wide screen gives a 1000 by 1000 image.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				screenWidth - 80, screenWidth - 80);
		lp.setMargins(40, 60, 40, 0);
		iv_kingr_photo.setLayoutParams(lp);
		// The logo extra is appended to the file host, and display options built from yuan_default
		// are passed to the loader.
		mLoader.displayImage("http://file.service.example"
				+ schoolLogo, iv_kingr_photo, MyApp
				.getDisplayOptions(R.drawable.yuan_default));
		// A missing or empty description keeps the layout's own text.
		if (!TextUtils.isEmpty(schoolDesc)) {
			tv_schooldesc.setText(schoolDesc);
		}

	}

	// 按钮
	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		gomain();
	}

	// 返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			gomain();
		}
		// Returns false for every key without calling the superclass handler. The back key still
		// closes the screen through gomain.
		return false;
	}

	// 关闭页面
	private void gomain() {
		finish();
	}

}
