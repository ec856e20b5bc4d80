/*
 * Shows one month of attendance for a class as a swipeable tab strip with one AttendanceFragment
 * per day. onCreate reads the logged-in user, the class id and name from the intent and binds the
 * views, then init builds the day titles and fragments from the "time" extra and hands them to a
 * FragmentAdapter bound to both the ViewPager and the indicator. When the month shown is the
 * current one, only days up to today get tabs, and a starting tab is chosen from the user's role.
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

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.AttendanceFragment;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.a.b_2;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthAttendanceActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private LinearLayout rlBack;
	private FragmentAdapter adapter;
	private String classId;
	private String time;
	private String className;
	private TextView tvTitle;
	private UnicmfUser cur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_attendance);
		cur = AppSession.getInstance().getLoginUser();
		classId = getIntent().getStringExtra("classId");
		className = getIntent().getStringExtra("className");
		MyApp.getInstance().addActivity(this);
		indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
		viewPager = (ViewPager) findViewById(R.id.vpParent);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
		rlBack.setOnClickListener(this);
		init();
	}

	private void init() {
		time = getIntent().getStringExtra("time");
		// The "time" extra must hold at least two comma-separated fields, the second a 1-based
		// month number; a missing or malformed value fails here.
		int month = Integer.valueOf(time.split(",")[1]);
		if (TextUtils.isEmpty(className)) {
			tvTitle.setText(month + getResources().getString(R.string.kaoqin_month));
		} else {
			tvTitle.setText(className
					+ month + getResources().getString(R.string.kaoqin_month));
		}
		Calendar calendar = Calendar.getInstance();
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDate = calendar.get(Calendar.DATE);
		List<String> dates = ResponseParser.getMonthDays(this, time);
		String strs[] = null;
		List<String> titles = new ArrayList<String>();
		for (String s : dates) {
			// Each entry from getMonthDays is split on commas; the first field parsed as an
			// integer drops leading zeros, so "05,x" becomes the title "5\nx".
			strs = s.split(",");
			titles.add(Integer.valueOf(strs[0]) + "\n" + strs[1]);
		}
		// In the current month only the days up to today are shown
		if (month == currentMonth + 1) {
			titles = titles.subList(0, currentDate);
		}
		String[] titleArr = titles.toArray(new String[0]);
		Fragment[] fragments = new Fragment[titleArr.length];
		for (int i = 0; i < titleArr.length; i++) {
			// Only as many fragments as titles are built, so trimmed days get no fragment; each
			// receives "time" plus that day's entry.
			fragments[i] = AttendanceFragment.newInstance(time + "," + dates
					.get(i), classId);
		}
		adapter = new FragmentAdapter(getSupportFragmentManager(), this,
				fragments, titleArr);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		if (month == currentMonth + 1) {
			titles.subList(0, currentDate);
			// Role ids other than "1" and "2" open on today's tab; those two open on the 1-based
			// "day" extra, which must be numeric and within the tab count.
			if (!cur.getRoleId().equals("1") && !cur.getRoleId().equals("2")) {
				indicator.setCurrentItem(currentDate - 1);
			} else {
				String date = getIntent().getStringExtra("day");
				indicator.setCurrentItem(Integer.valueOf(date) - 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}
}
