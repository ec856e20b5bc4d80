/*
 * Builds a tabbed pager of attendance fragments for the month named in the "time" intent extra.
 * The first tab, labelled "all", covers the whole month, and each later tab covers one day. When
 * the month is the current month, the tabs stop at today and today's tab is selected. Resume and
 * pause are reported to MobclickAgent.
 */
package com.synerex.kids.certificate.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.fragment.AllClassAttendanceFragment;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 全部班级月考勤
 */
public class AllClassMonthAttendanceActivity extends FragmentActivity implements
		View.OnClickListener {
	private TabPageIndicator indicator;
	private FragmentAdapter adapter;
	private ViewPager viewPager;
	private TextView tvTitle;
	private LinearLayout rlBack;
	private String time;
	public void onResume() {
	    super.onResume();    // 统计时长
	    MobclickAgent.onResume(this);
	};

	public void onPause() {
	    super.onPause();    
	    MobclickAgent.onPause(this);
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_month_attendance);
		MyApp.getInstance().addActivity(this);
		indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
		viewPager = (ViewPager) findViewById(R.id.vpParent);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
		rlBack.setOnClickListener(this);

		init();
	}

	private void init() {
		time = getIntent().getStringExtra("time");
		// The second comma field of time is a 1-based month. It is compared below with
		// Calendar.MONTH + 1 because Calendar months start at 0, so a field of 3 matches
		// Calendar.MONTH 2.
		int month = Integer.valueOf(time.split(",")[1]);
		tvTitle.setText(month+getString(R.string.rollbook_formonth));
		Calendar c=Calendar.getInstance();
		int curMonth=c.get(Calendar.MONTH);
		int day=c.get(Calendar.DAY_OF_MONTH);
		List<String> dayList = ResponseParser.getMonthDays(this,time);
		List<String> shows = new ArrayList<String>();
		// Each day entry splits on a comma. The number in field 0 and the text in field 1 become a
		// two-line tab title.
		for(String day1 : dayList) {
			String[] temp = day1.split(",");
			shows.add(Integer.valueOf(temp[0]) + "\n"+ temp[1]);
		}

		// 当月只显示到当天
		if(month==curMonth+1) {
			// Keeps the first day entries, which assumes the month has at least that many. If
			// today is day 15, the tabs for days 1 to 15 remain.
			shows=shows.subList(0, day);
		}
		// "all" is put at index 0, so title i maps to dayList entry i-1.
		shows.add(0, getString(R.string.all));
		String[] titles = shows
				.toArray(new String[] {});

		Fragment[] fragments = new Fragment[titles.length];
		// Tab 0 gets the first day with flag true. Every later tab i gets day i-1 with flag false.
		fragments[0] = AllClassAttendanceFragment.newInstance(time+","+dayList.get(0),true);
		for (int i = 1; i < titles.length; i++) {
			fragments[i] = AllClassAttendanceFragment.newInstance(time+","+dayList.get(i-1),false);
		}
		adapter = new FragmentAdapter(getSupportFragmentManager(), this,
				fragments, titles);


		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		//如果是当月显示 当天的位置
		if(month==curMonth+1){
			// The list holds today's day count. Because tab 0 is "all", day 15 selects index 15,
			// which is the 15th day's tab.
			List<String> dList=shows.subList(0,day);
			indicator.setCurrentItem(dList.size());
		}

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
