/*
 * Shows per-class attendance for one day, or summed over a month on the all page. On the first
 * start it loads the school's classes, then sends one attendance request per class per day and
 * adds each day's total into that class's entry in totals. The pending counter tracks unanswered
 * requests, and the list stays empty until it reaches 0, when show() hides the spinner and
 * redraws. Tapping a row opens the month screen for that class.
 */
package com.synerex.kids.certificate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.NewAttendance;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.ui.MonthAttendanceActivity;
import com.http.request.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全园各班的考勤：某一天的，或（"全部"页）整个月到今天为止的合计；点一个班打开该班的月考勤
 */
public class AllClassAttendanceFragment extends BaseFragment {

	protected static final String TAG = "AllClassAttendanceFragment";

	private String year;
	private String month;
	private String day;
	private boolean isAll;
	/**
	 * Set on the first onStart so the requests run once per fragment instance; later starts only
	 * redraw from the kept lists.
	 */
	private boolean isLoad = false;

	private ProgressBar pb;
	private TextView tvTips;
	private ListView lv;
	private LayoutInflater inflater;

	List<UnicmfClass> classList = new ArrayList<UnicmfClass>();
	/** 每个班级的考勤合计，与classList同序 */
	List<NewAttendance> totals = new ArrayList<NewAttendance>();
	/**
	 * Counts attendance requests not yet answered; every callback lowers it, whether or not it
	 * succeeds, and the one that reaches 0 calls show.
	 */
	private int pending;
	ClassAttendanceAdapter adapter;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * @param dayWeek "年,月,日,星期"
	 * @param isAll 是否为整月的"全部"页
	 */
	public static AllClassAttendanceFragment newInstance(String dayWeek, boolean isAll) {
		// The fields are set directly and also copied into the arguments Bundle, because onCreate
		// reads them back from there after the system recreates the fragment through its empty
		// constructor.
		AllClassAttendanceFragment f = new AllClassAttendanceFragment();
		f.isAll = isAll;
		if (!TextUtils.isEmpty(dayWeek)) {
			String[] s = dayWeek.split(",");
			// Only a string with exactly four comma parts is used; otherwise year, month and day
			// stay null and the Bundle carries nulls.
			if (s.length == 4) {
				f.year = s[0];
				f.month = s[1];
				f.day = s[2];
			}
		}
		Bundle args = new Bundle();
		args.putString("year", f.year);
		args.putString("month", f.month);
		args.putString("day", f.day);
		args.putBoolean("isAll", isAll);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			year = args.getString("year");
			month = args.getString("month");
			day = args.getString("day");
			isAll = args.getBoolean("isAll");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View content = inflater.inflate(R.layout.fragment_all_class_attendance, container, false);
		pb = (ProgressBar) content.findViewById(R.id.pb);
		tvTips = (TextView) content.findViewById(R.id.tvTips);
		lv = (ListView) content.findViewById(R.id.lv);
		adapter = new ClassAttendanceAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 打开该班的月考勤，停在这一天（"全部"页停在今天）
				UnicmfClass c = classList.get(position);
				Intent intent = new Intent(getActivity(), MonthAttendanceActivity.class);
				intent.putExtra("classId", c.getPid());
				intent.putExtra("className", c.getName());
				// The month screen gets year and month joined by a comma; on the all page the day
				// is today's day of month without padding (for example 7), while a day page passes
				// its own day string.
				intent.putExtra("time", year + "," + month);
				intent.putExtra("day", isAll ? String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) : day);
				startActivity(intent);
			}
		});
		return content;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!isLoad) {
			getClassList();
			isLoad = true;
		} else {
			show();
		}
	}

	private void getClassList() {
		final Context context = getActivity();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showToast(context.getString(R.string.not_net));
			return;
		}
		pb.setVisibility(View.VISIBLE);
		// The base address is set on the shared HttpManager before any call, and the attendance
		// requests below rely on it still being set.
		HttpManager.getInstance().setUrl("http://api.kindergarten.example");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
		HttpManager.getInstance().get(context, "/v6/address/getClassList.do", map, new ApiRequest.ResponseCallback() {

			@Override
			public void onCompleted(String json) {
				// An empty answer ends loading with the login error text; an rtnCode other than
				// "1" shows the server's rtnMsg instead.
				if (TextUtils.isEmpty(json)) {
					pb.setVisibility(View.GONE);
					showToast(context.getString(R.string.login_error));
					return;
				}
				JSONObject jsonObject = JSON.parseObject(json);
				if (!"1".equals(jsonObject.getString("rtnCode"))) {
					pb.setVisibility(View.GONE);
					showToast(jsonObject.getString("rtnMsg"));
					return;
				}
				String data = jsonObject.getString("data");
				// A missing data array leaves classList empty, which leads to show() with the tips
				// text visible.
				if (!TextUtils.isEmpty(data)) {
					classList.addAll(JSON.parseArray(data, UnicmfClass.class));
				}
				List<String> days = getDays();
				// pending holds the full count before any request goes out, so an early answer
				// cannot bring it to 0 too soon; for example, 6 classes on the all page of a
				// 30-day month give 180 requests.
				pending = classList.size() * days.size();
				for (int i = 0; i < classList.size(); i++) {
					// Each class's sum is added before its requests go out, so totals.get(index)
					// in every callback finds it and totals stays in classList order.
					totals.add(new NewAttendance());
					for (String d : days) {
						getAttendance(context, i, d);
					}
				}
				// With no classes no request is sent and nothing else would call show, so it is
				// called here.
				if (pending == 0) {
					show();
				}
			}
		});
	}

	/**
	 * 要合计的日期：当天一页只有那一天；"全部"页为当月每一天，本月只到今天
	 */
	private List<String> getDays() {
		List<String> days = new ArrayList<String>();
		if (!isAll) {
			days.add(day);
			return days;
		}
		Calendar c = Calendar.getInstance();
		int y = Integer.valueOf(year);
		int m = Integer.valueOf(month);
		int last;
		// For the current month the list stops at today, so on the 12th it holds 01 to 12;
		// Calendar months count from 0, hence the + 1.
		if (y == c.get(Calendar.YEAR) && m == c.get(Calendar.MONTH) + 1) {
			last = c.get(Calendar.DAY_OF_MONTH);
		} else {
			// clear drops the current time fields, so only the year, the zero-based month and day
			// 1 are set before the month's length is read (29 for a leap February).
			c.clear();
			c.set(y, m - 1, 1);
			last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		for (int i = 1; i <= last; i++) {
			days.add(String.format("%02d", i));
		}
		return days;
	}

	private void getAttendance(Context context, final int index, String d) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("classId", classList.get(index).getPid());
		// The year and month strings are joined as given; only the days built in getDays are
		// zero-padded.
		param.put("atdDayTime", year + "-" + month + "-" + d);
		HttpManager.getInstance().get(context, "/v6/atd/getAtdList.do", param, new ApiRequest.ResponseCallback() {

			@Override
			public void onCompleted(String obj) {
				if (!TextUtils.isEmpty(obj)) {
					JSONObject jsonObj = JSON.parseObject(obj);
					String totalStr = jsonObj.getString("total");
					if ("1".equals(jsonObj.getString("rtnCode")) && !TextUtils.isEmpty(totalStr)) {
						NewAttendance one = JSON.parseObject(totalStr, NewAttendance.class);
						NewAttendance sum = totals.get(index);
						// Each field is summed across days, so on the all page the class's counts
						// become month totals.
						sum.setTotalNum(sum.getTotalNum() + one.getTotalNum());
						sum.setRealNum(sum.getRealNum() + one.getRealNum());
						sum.setLeaveNum(sum.getLeaveNum() + one.getLeaveNum());
						sum.setSickLeaveNum(sum.getSickLeaveNum() + one.getSickLeaveNum());
						sum.setAbsence(sum.getAbsence() + one.getAbsence());
					}
				}
				pending--;
				if (pending == 0) {
					show();
				}
			}
		});
	}

	final void show() {
		if (pending > 0 || lv == null) {
			return;
		}
		pb.setVisibility(View.GONE);
		tvTips.setVisibility(classList.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	class ClassAttendanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports no rows while requests are out, so getView never runs on half-summed totals.
			return pending > 0 ? 0 : classList.size();
		}

		@Override
		public Object getItem(int position) {
			return classList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.all_class_attendance_item, parent, false);
			}
			TextView tvClassName = (TextView) convertView.findViewById(R.id.tv_className);
			TextView tvRate = (TextView) convertView.findViewById(R.id.tvRate);
			TextView tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			Context context = parent.getContext();
			NewAttendance total = totals.get(position);
			tvClassName.setText(classList.get(position).getName());
			// The rate shows only when the expected count is positive, so a zero divisor never
			// reaches the format; for example, 18 present of 20 gives 90.0%.
			if (total.getTotalNum() > 0) {
				tvRate.setText(context.getString(R.string.attendance_chuqin)
						+ String.format("%.1f%%", total.getRealNum() * 100.0 / total.getTotalNum()));
				tvDetail.setVisibility(View.VISIBLE);
				// The detail line interleaves the label strings with totalNum, realNum, leaveNum,
				// sickLeaveNum and absence, in that order.
				tvDetail.setText(context.getString(R.string.attendance_yingdao) + total.getTotalNum()
						+ context.getString(R.string.attendance_shidao) + total.getRealNum()
						+ context.getString(R.string.attendance_ren) + total.getLeaveNum()
						+ context.getString(R.string.attendance_leave_shi) + total.getSickLeaveNum()
						+ context.getString(R.string.attendance_leave_bing) + total.getAbsence()
						+ context.getString(R.string.attendance_not_go));
			} else {
				tvRate.setText(context.getString(R.string.no_data));
				tvDetail.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
