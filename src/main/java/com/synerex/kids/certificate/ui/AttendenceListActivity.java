/*
 * Lists month entries from ResponseParser.getMonthList() and opens AllClassMonthAttendanceActivity
 * for the tapped month, passing the entry as "time". The right title button opens a bottom popup
 * with three choices, each starting AttendenceActivity with status 1, 2 or 0. initViews binds the
 * views, setListener wires the clicks, and onStart fills the adapter once. onResume and onPause
 * report the page to Umeng under TAG.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendenceListActivity extends BaseActivity implements
		OnClickListener,OnItemClickListener {
	
	/**
	 * Each entry is expected as two comma-separated parts, year then month. The adapter and the
	 * item click both read it by row position.
	 */
	private List<String> listMonth;
	
	private LinearLayout rlBack;
	private TextView tvTitle;
	private Button btnRight;
	private ListView lv;
	
	/**
	 * Starts at 1 and is changed only by the success branch of accessNetwork.
	 */
	int curPageNum = 1;
	
	private final int REFRESH = 0;
	private final int LOAD = 1;
	
	private AttendenceListAdapter adapter;

	private LayoutInflater inflater;

	private String TAG = "AttendenceListActivity";
	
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
		setContentView(R.layout.activity_list_with_title);
		inflater = LayoutInflater.from(this);
		rlBack = (LinearLayout)findViewById(R.id.rlBack);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		// Unlike the six-month screen, the right control here is a Button, and its visibility is
		// not changed in code.
		btnRight = (Button)findViewById(R.id.btnRight);
		btnRight.setText(getResources().getString(R.string.attendance2));
		tvTitle.setText(getResources().getString(R.string.attendance_title));
		lv = (ListView)findViewById(R.id.lv);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loads only when the list is missing or empty, so onStart after returning from a child
		// screen keeps the same adapter; an empty result is fetched again next time.
		if(listMonth==null||listMonth.size()==0){
			listMonth = ResponseParser.getMonthList();
			adapter = new AttendenceListAdapter();
			lv.setAdapter(adapter);
		}
		
	}

	/**
	 * Returns after a toast when offline. Otherwise it requests the class list for the login
	 * user's school id. rtnCode "1" increments curPageNum, another code shows rtnMsg, and an empty
	 * response shows login_error.
	 */
	private void accessNetwork(int status) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		HttpManager.getInstance().setUrl("http://n30.api.school.example");
		Map<String, Object> parameter = new HashMap<String, Object>();
		
		parameter.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
		HttpManager.getInstance().get(this, "/v6/address/getClassList.do", parameter, 
				new ApiRequest.ResponseCallback() {
			
			@Override
			public void onCompleted(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = JSON.parseObject(response);
					String res = json.getString("rtnCode");
					if (res.equals("1")) {
						{
							curPageNum++;
						}
					} else {
						showToast(json.getString("rtnMsg"));
					}

				} else {
					showToast(getResources().getString(R.string.login_error));
				}

			}
		});
	}

	/**
	 * Reads listMonth on every call, so it follows whatever list the activity currently holds.
	 */
	private class AttendenceListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listMonth.size();
		}

		@Override
		public Object getItem(int position) {
			return listMonth.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates attendence_item and stores its TextView in the tag, and a
			// recycled row takes the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.attendence_item, null);
				holder.tvMonth = (TextView) convertView
						.findViewById(R.id.tvMonth);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String str = listMonth.get(position);
			if(!TextUtils.isEmpty(str)){
				String temp[] = str.split(",");
				// An entry "A,B" shows A + year label + B + month label. Any other shape leaves a
				// recycled row's earlier text in place.
				if(temp.length==2){
					holder.tvMonth.setText(temp[0]+getResources().getString(R.string.year)+
							temp[1]+getResources().getString(R.string.month));
				}
			}
			
			return convertView;
		}
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition goes through the adapter's getItem, so this is the listMonth entry at
		// that row.
		String  time = (String) parent.getItemAtPosition(position);
		
		Intent nextIntent = new Intent(this,AllClassMonthAttendanceActivity.class);
		nextIntent.putExtra("time", time);
		jump(nextIntent, false);
	}

	private static class ViewHolder {
		TextView tvMonth;
	}
	
	private void showPop(){
		// Closes a popup that is still showing before a new one is built.
		if(bottomPop!=null&&bottomPop.isShowing()){
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View wiew = inflater.inflate(R.layout.bottom_pop, null, false);
		final Button firstBtn = (Button)wiew.findViewById(R.id.btnFirst);
		final Button secondBtn = (Button)wiew.findViewById(R.id.btnSecond);
		final Button thirdBtn = (Button)wiew.findViewById(R.id.btnThird);
		final Button fourthBtn = (Button)wiew.findViewById(R.id.btnFourth);
		final Button cancelBtn = (Button)wiew.findViewById(R.id.btn_resend_notice);
		secondBtn.setVisibility(View.VISIBLE);
		thirdBtn.setVisibility(View.VISIBLE);
		// Only three choices are offered here, because the fourth button is hidden.
		fourthBtn.setVisibility(View.GONE);
		firstBtn.setText(getResources().getString(R.string.in));
		secondBtn.setText(getResources().getString(R.string.out));
		thirdBtn.setText(getResources().getString(R.string.level));
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// bottomPop is read when the click happens, and by then it holds the popup
				// assigned further down in this call.
				if(bottomPop.isShowing()){
					bottomPop.dismiss();
					
				}
				
			}
		});
		firstBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bottomPop.isShowing()){
					bottomPop.dismiss();
					
				}
				Intent intent = new Intent(AttendenceListActivity.this,AttendenceActivity.class);
				intent.putExtra("status", 1);
				jump(intent, false);
			}
		});
		
		secondBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bottomPop.isShowing()){
					bottomPop.dismiss();
					
				}
				Intent intent = new Intent(AttendenceListActivity.this,AttendenceActivity.class);
				intent.putExtra("status", 2);
				jump(intent, false);
			}
		});
		thirdBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bottomPop.isShowing()){
					bottomPop.dismiss();
					
				}
				Intent intent = new Intent(AttendenceListActivity.this,AttendenceActivity.class);
				// Status codes follow button order: 1 for in, 2 for out, 0 for the third "level"
				// button.
				intent.putExtra("status", 0);
				jump(intent, false);
			}
		});
		
		// The MATCH_PARENT height given here is replaced by WRAP_CONTENT below.
		bottomPop = new PopupWindow(wiew,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(wiew);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		// 导入布局动画
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 背景变暗
		bottomPop.setBackgroundDrawable(dw);
		// 设置点击弹窗外隐藏自身
		bottomPop.setOutsideTouchable(true);
		// Anchored to R.id.llParent, which must exist in activity_list_with_title.
		bottomPop.showAtLocation((View)findViewById(R.id.llParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	
	}
	
	/**
	 * Null until showPop runs for the first time.
	 */
	PopupWindow bottomPop;
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this,AttendenceActivity.class);
		switch (v.getId()) {
		case R.id.rlBack:
			// The back row only finishes this screen, with no FirstPage step, and the hardware
			// back key keeps its default behaviour.
			finish();
			break;
		case R.id.btnRight:
			showPop();
			break;
		}
	}
}
