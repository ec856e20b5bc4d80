/*
 * Shows sign-up entries in three tabs, each a RegistrationFragment built with 1, 2 or 3 and titled
 * from a string resource, joined by a TabPageIndicator over a ViewPager. The back row and the
 * hardware back key both open FirstPage and finish this screen.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.fragment.RegistrationFragment;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.view.PlainPopupWindow;
import com.umeng.a.b_2;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 活动报名
 * 
 */
public class RegistrationActivity extends FragmentActivity implements View.OnClickListener {
	private String[] titles;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private PlainPopupWindow bottomPop;

	@Override
	public void onResume() {
		super.onResume();
		// adapter is created in onCreate, which runs before the first onResume, so it is non-null
		// here; the pager is refreshed on every resume.
		adapter.notifyDataSetChanged();
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_main);
		MyApp.getInstance().addActivity(this);

		titles = new String[3];
		titles[0] = getResources().getString(R.string.untreated);
		titles[1] = getResources().getString(R.string.accepted);
		titles[2] = getResources().getString(R.string.notaccepted);
		indicator = (TabPageIndicator) findViewById(R.id.tp_indicator);
		viewPager = (ViewPager) findViewById(R.id.vp_parent);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.main_recruittea_baoming));

		// The fragment order must match the order of titles, because the adapter pairs them by
		// position.
		Fragment[] fragments = { new RegistrationFragment(1), new RegistrationFragment(2), new RegistrationFragment(3) };

		adapter = new FragmentAdapter(getSupportFragmentManager(), this, fragments, titles);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			gomain();
			break;
		}
	}

	/**
	 * 跳转至主页界面
	 */
	private void gomain() {
		startActivity(new Intent(this, FirstPage.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gomain();
		}
		// Returns false for every key and does not call super; the back key's only handling here
		// is gomain.
		return false;
	}

}
