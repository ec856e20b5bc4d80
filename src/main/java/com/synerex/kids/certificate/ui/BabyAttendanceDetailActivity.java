/*
 * Shows one person's attendance split into tabbed pages, one fragment per month. It reads a
 * UnicmfAttendance from the "data" intent extra and builds a BabyAttendanceDetailFragment for each
 * key from ResponseParser, using the matching label as the tab title. It then selects a tab
 * derived from AttendenceForSixMonthActivity.CURPOSITION, and the back row finishes the activity.
 */
package com.synerex.kids.certificate.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.bean.UnicmfAttendance;
import com.synerex.kids.certificate.fragment.BabyAttendanceDetailFragment;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.a.b_2;
import com.viewpagerindicator.TabPageIndicator;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

public class BabyAttendanceDetailActivity extends FragmentActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private TextView tvTitle;
	private LinearLayout rlBack;
	private FragmentAdapter adapter;
	private TabPageIndicator indicator;
	private UnicmfAttendance attendance;

	/**
	 * Returns the attendance record that init() reads from the intent.
	 */
	public UnicmfAttendance getAttendance() {
		return attendance;
	}

	public void setAttendance(UnicmfAttendance attendance) {
		this.attendance = attendance;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		b_2.a(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_attendance);
		MyApp.getInstance().addActivity(BabyAttendanceDetailActivity.this);
		
		indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
		
		// Fixes the tab indicator's height at 50dp, converted to pixels for this screen.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,UploadGridAdapter.dpToPx(this, 50));
        indicator.setLayoutParams(params);
		viewPager = (ViewPager)findViewById(R.id.vpParent);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		rlBack = (LinearLayout)findViewById(R.id.rlBack);
		indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
		rlBack.setOnClickListener(this);
		// init() needs tvTitle, viewPager and indicator already bound.
		init();
	}
	private void init() {
	    // The "data" extra is required: a null value would fail at getCnName.
	    attendance = (UnicmfAttendance) getIntent().getSerializableExtra("data");
	    // Without a name, only the generic attendance title is shown.
	    if (TextUtils.isEmpty(attendance.getCnName())) {
	        tvTitle.setText(getString(R.string.attendance_title));
	    } else {
	        tvTitle.setText(attendance.getCnName() + getString(R.string.attendance_title1) + getString(R.string.attendance_title));
	    }
		String[] titles = ResponseParser.getAttendanceMonthKeys();
		String[] titleTypes = ResponseParser.getAttendanceMonthLabels();

		// Keys and labels are read by the same index, so both arrays must have the same length.
		Fragment[] pagers = new Fragment[titles.length];
		BabyAttendanceDetailFragment tempFragment = null;
		for (int i = 0; i < titles.length; i++) {
		    // Each page gets its month key, its label and the person's user id.
		    tempFragment = new BabyAttendanceDetailFragment(titles[i], titleTypes[i], attendance.getUserId());
			pagers[i] = tempFragment;
		}
		adapter = new FragmentAdapter(getSupportFragmentManager(), this, pagers, titleTypes);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// The tab index counts back from 5: CURPOSITION 0 selects tab 5 and CURPOSITION 2 selects
		// tab 3.
		indicator.setCurrentItem(5-AttendenceForSixMonthActivity.CURPOSITION);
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
