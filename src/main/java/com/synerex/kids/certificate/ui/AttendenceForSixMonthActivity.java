/*
 * Lists month entries from ResponseParser.getMonthList() and sends a tapped month to a monthly
 * attendance screen. Which screen depends on whether the logged-in user's role id is "4".
 * initViews binds the views and reads the login user from AppSession, setListener wires the
 * clicks, and onStart fills the list adapter once. For role "4" users the right title button opens
 * a bottom popup whose four choices each start RollCallListActivity with a status code from 1 to
 * 4. The back row and the hardware back key both open FirstPage and finish this screen, and Umeng
 * page tracking runs in onResume and onPause.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendenceForSixMonthActivity extends BaseActivity implements
		OnClickListener,OnItemClickListener {
	
	/**
	 * Each entry is expected to be two comma-separated parts, shown by getView as year and month.
	 * A row's position in this list is also its position in the ListView, which onItemClick relies
	 * on.
	 */
	private List<String> listMonth;
	
	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView btnRight;
	private ListView lv;
	
	/**
	 * Starts at 1 and is changed only by the success branch of accessNetwork.
	 */
	int curPageNum = 1;
	
	private final int REFRESH = 0;
	private final int LOAD = 1;
	
	/**
	 * Login user captured once in initViews. Its role id chooses the item-click target, and its
	 * school id chooses the popup labels.
	 */
	private UnicmfUser cur;
	
	private AttendenceListAdapter adapter;
	/**
	 * Public and static, so it is shared by every instance of this screen. It holds the last
	 * tapped row index and stays 0 until a row is tapped.
	 */
	public static int CURPOSITION = 0;
	private LayoutInflater inflater;

	/**
	 * Used as the page name in the Umeng onPageStart/onPageEnd pair.
	 */
	private String TAG = "AttendenceForSixMonthActivity";
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible stretch of this page is counted once.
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
		setContentView(R.layout.activity_attendence_for_six_month);
		// Read only here, so a later change of the session user is not seen by this screen.
		cur = AppSession.getInstance().getLoginUser();
		inflater = LayoutInflater.from(this);
		rlBack = (LinearLayout)findViewById(R.id.rlBack);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		btnRight = (TextView)findViewById(R.id.tvRight);
		btnRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
		btnRight.setText(getResources().getString(R.string.attendance2));
		tvTitle.setText(getResources().getString(R.string.attendance_title));
		lv = (ListView)findViewById(R.id.lv);
		// Only role "4" makes the right button visible here. Other roles keep whatever visibility
		// the layout gives it.
		if (cur.getRoleId().equals("4")) {
			btnRight.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void setListener() {
		// These views are assigned in initViews, so that must have run before this.
		rlBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loads only when the list is missing or empty. Returning from a child screen keeps the
		// same list and adapter, while an empty result is fetched again on the next onStart.
		if(listMonth==null||listMonth.size()==0){
			listMonth = ResponseParser.getMonthList();
			adapter = new AttendenceListAdapter();
			lv.setAdapter(adapter);
		}
		
	}

	/**
	 * Returns after a toast when offline. Otherwise it requests the class list for the user's
	 * school id. A non-empty response with rtnCode "1" increments curPageNum, another code shows
	 * the server's rtnMsg, and an empty response shows the login_error text.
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
	 * Reads the listMonth field on every call, so it always reflects the list currently assigned
	 * to the activity.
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
			// A new row inflates attendence_item and caches its TextView in the tag, and a
			// recycled row reuses that cached holder.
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
				// An entry "A,B" becomes A + year label + B + month label. With no comma or three
				// parts, nothing is set and a recycled row keeps its earlier text.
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
		// Recorded before the role branch, so it is set for both destinations.
		CURPOSITION = position;
		if(cur.getRoleId().equals("4")){
			Intent intent = new Intent(this,MonthAttendanceActivity.class);
			// Class id and name come from the login user, not from the row; only "time" comes from
			// the tapped entry.
			intent.putExtra("classId", ((UnicmfUser)cur).getClassId());
			intent.putExtra("className", ((UnicmfUser)cur).getClassName());
			intent.putExtra("time", listMonth.get(position));
			startActivity(intent);
		}else{
			String  time = listMonth.get(position);
			Intent nextIntent = new Intent(this,AllClassMonthAttendanceActivity.class);
			nextIntent.putExtra("time", time);
			jump(nextIntent, false);
		}
	}

	private static class ViewHolder {
		TextView tvMonth;
	}
	
	/**
	 * Builds the bottom popup anew on each call.
	 */
	private void showPop(){
		// Closes any popup still showing, so only one is on screen.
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
		fourthBtn.setVisibility(View.VISIBLE);
		// An empty school id picks the in_class/out_class labels for the first two buttons,
		// otherwise the in/out labels.
		String schoolId = cur.getSchoolId();
		if(TextUtils.isEmpty(schoolId)){
			firstBtn.setText(getResources().getString(R.string.in_class));
			secondBtn.setText(getResources().getString(R.string.out_class));	
		}else{
			firstBtn.setText(getResources().getString(R.string.in));
			secondBtn.setText(getResources().getString(R.string.out));
		}
		thirdBtn.setText(getResources().getString(R.string.attendance_shijia));
		fourthBtn.setText(getResources().getString(R.string.attendance_bing));
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bottomPop field is read at click time, and by then it points to the popup
				// created further down in this same call.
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
				// Status 1 to 4 pairs with the first to fourth button: in, out, attendance_shijia,
				// attendance_bing.
				Intent intent = new Intent(AttendenceForSixMonthActivity.this,RollCallListActivity.class);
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
				Intent intent = new Intent(AttendenceForSixMonthActivity.this,RollCallListActivity.class);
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
				Intent intent = new Intent(AttendenceForSixMonthActivity.this,RollCallListActivity.class);
				intent.putExtra("status", 3);
				
				jump(intent, false);
			}
		});
		
		fourthBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bottomPop.isShowing()){
					bottomPop.dismiss();
					
				}
				Intent intent = new Intent(AttendenceForSixMonthActivity.this,RollCallListActivity.class);
				intent.putExtra("status", 4);
				
				jump(intent, false);
			}
		});
		
		// The MATCH_PARENT height passed here is replaced by WRAP_CONTENT below, so the panel is
		// only as tall as its buttons.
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
		// Anchored to R.id.llParent, so the screen's layout must contain that view.
		bottomPop.showAtLocation((View)findViewById(R.id.llParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	
	}
	
	/**
	 * Null until showPop runs for the first time.
	 */
	PopupWindow bottomPop;
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Same path as the hardware back key in onKeyDown: FirstPage opens and this screen
		// finishes.
		case R.id.rlBack:
			intent = new Intent(this,FirstPage.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tvRight:
			showPop();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Intent intent = null;
		// Back opens FirstPage and finishes. Other key codes go to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			intent = new Intent(this,FirstPage.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
}
