/*
 * Confirms a roll call before it is sent. The screen lists the already chosen children copied from
 * AppSession.members, and the finish button posts their ids to the saveAtd endpoint with fields
 * chosen by the "status" extra. When the "sendSMS" extra is set, onClick first fetches the
 * school's SMS quota, and the user's answer in a dialog decides whether submit asks the server to
 * send SMS. btnRight's clickable flag is the only guard against repeated taps, so it is cleared
 * before each request and restored on every failure branch. The back arrow hands both lists and
 * the flags back to the caller with result code 5 instead of submitting.
 */
package com.synerex.kids.certificate.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfAttendance;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnsureRollCallActivity extends BaseActivity implements View.OnClickListener{
	private LayoutInflater inflater;
	private ContactAdapter adapter;
	private TextView tvTitle ;
	private LinearLayout rlBack ;
	TextView btnRight ;
	/**
	 * Children confirmed for this roll call, copied from AppSession.members in initViews; it
	 * drives the list rows, the title count, the submitted ids and the SMS count.
	 */
	List<UnicmfUser> babyList = new ArrayList<>();
	DisplayMetrics dm;
	/**
	 * Copy of AppSession.friends that is only handed back to the caller when the user goes back.
	 */
	private List<UnicmfUser> allList = new ArrayList<>();
	/**
	 * 1, 2, 3 or 4 from the intent; it picks the title text and which time and atdStatus fields
	 * submit sends.
	 */
	private int status = 1;//点名状态
	private ListView lv ;
	ProgressBar pb ;
	/**
	 * When true, onClick checks the SMS quota and asks the user before submitting; when false it
	 * submits without SMS.
	 */
	private boolean sendSMS = false;
	private UnicmfUser cur;
	private String TAG = "EnsureRollCallActivity";
	/**
	 * Page analytics start here and end in onPause under the same TAG, so the two must stay
	 * paired.
	 */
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
		setContentView(R.layout.activity_ensure_rollcall);
		cur = AppSession.getInstance().getLoginUser();
		status = getIntent().getIntExtra("status", 1);
		babyList.addAll(AppSession.members);
		allList.addAll(AppSession.friends);
		inflater = LayoutInflater.from(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		btnRight = (TextView) findViewById(R.id.tvRight);
		btnRight.setClickable(true);
		btnRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
		btnRight.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.lv);
		pb = (ProgressBar) findViewById(R.id.pb);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sendSMS = getIntent().getBooleanExtra("sendSMS", false);
		// The title is "total + count + suffix" per status; any status outside 1 to 4 leaves the
		// title text unchanged.
		if(status==1) {
			tvTitle.setText(getResources().getString(R.string.gong)+babyList.size()+getResources().getString(R.string.totle_in));
		}
		else if(status==2) {
			tvTitle.setText(getResources().getString(R.string.gong)+babyList.size()+getResources().getString(R.string.totle_out));
		}
		else if(status ==3 ||status==4){
			tvTitle.setText(getResources().getString(R.string.gong)+babyList.size()+getResources().getString(R.string.totle_le));
		}
		
		btnRight.setText(getResources().getString(R.string.finish));
		
		// The preferences name is scoped per user pid; the returned preferences object is not
		// kept.
		final String key = "EnsureRollCallActivity_"+cur.getPid();
		getSharedPreferences(key, MODE_PRIVATE);
		adapter = new ContactAdapter();
		lv.setAdapter(adapter);
	}
	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Read-only adapter over babyList; positions index that list directly.
	 */
	private class ContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return babyList.size();
		}

		@Override
		public Object getItem(int position) {
			return babyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are reused through the ViewHolder stored in the tag, so each call must reset
			// every field it shows.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.roll_list_item, null);
				holder.tvBabyName = (TextView) convertView.findViewById(R.id.tvBabyName);
				holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			UnicmfUser bean = babyList.get(pos);
			// The checkbox is hidden because selection already happened before this screen.
			holder.cb.setVisibility(View.GONE);
			holder.tvBabyName.setText(bean.getCnName());
			// The placeholder follows sex: null gives ic_baby, 0 gives boy, any other value gives
			// gril; the icon URL is the host joined with getIconUrl.
			if(bean.getSex()!=null) {
				if(bean.getSex()==0)
					Glide.with(EnsureRollCallActivity.this).load("http://file.rollcall.example"+bean.getIconUrl()).placeholder(R.drawable.boy).transform(new CircleCropTransformation(EnsureRollCallActivity.this)).into(holder.ivAvatar);
				else
					Glide.with(EnsureRollCallActivity.this).load("http://file.rollcall.example"+bean.getIconUrl()).placeholder(R.drawable.gril).transform(new CircleCropTransformation(EnsureRollCallActivity.this)).into(holder.ivAvatar);
			}
			else {
				Glide.with(EnsureRollCallActivity.this).load("http://file.rollcall.example"+bean.getIconUrl()).placeholder(R.drawable.ic_baby).transform(new CircleCropTransformation(EnsureRollCallActivity.this)).into(holder.ivAvatar);
			}

			return convertView;
		}
		
	}
	private class ViewHolder{
		TextView tvBabyName ;
		ImageView ivAvatar ;
		CheckBox cb ;
	}

	/**
	 * 提交
	 */
	
	final void submit(final boolean isSendSms) {
		// submit posts the attendance; the finish button is locked first and is unlocked only on
		// failure, since success closes the screen.
		if(btnRight!=null)
			btnRight.setClickable(false);
		if(!NetworkUtils.isNetworkAvailable(EnsureRollCallActivity.this)){
			pb.setVisibility(View.GONE);
			btnRight.setClickable(true);
			showToast(getResources().getString(R.string.not_net));
		}else{
			HttpManager.getInstance().setUrl("http://n30.api.rollcall.example");
			Map<String,Object> parameters = new HashMap<String, Object>();
			// Builds a comma list of pids, e.g. pids 5 and 9 give "5,9,", and the trailing comma
			// is cut below.
			String userIds = "";
			for(UnicmfUser baby :babyList) {
				userIds += baby.getPid()+",";
			}
			if(isSendSms){
				parameters.put("isSendSms", 1);//是否发短信 1,是 0，否
			}else{
				parameters.put("isSendSms", 0);
			}
			// Cutting the last character assumes at least one child; e.g. "5,9," becomes "5,9".
			parameters.put("userId",userIds.substring(0, userIds.length() - 1));//签到人id组成的字符串
			parameters.put("classId", cur.getClassId());
			parameters.put("btype", 6);
			parameters.put("type", 1);
			// The timestamp uses the device clock and default time zone, formatted as
			// year-month-day hour:minute:second.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			// Status 1 sends enterTime and status 2 sends outTime, both with atdStatus 0; 3 and 4
			// send only atdStatus 1 or 3 with no time field.
			switch (status) {
			case 1:
				parameters.put("enterTime", date);
				parameters.put("atdStatus", 0);
				break;
			case 2:
				parameters.put("outTime", date);
				parameters.put("atdStatus", 0);
				break;
			case 3:
				parameters.put("atdStatus", 1);
				break;
			case 4:
				parameters.put("atdStatus", 3);
				break;

			default:
				break;
			}
			pb.setVisibility(View.VISIBLE);
			btnRight.setClickable(false);
			HttpManager.getInstance().request(EnsureRollCallActivity.this, "/v6/photo/saveAtd.do", parameters, HttpMethod.POST, new ApiRequest.ResponseCallback() {
				
				@Override
				public void onCompleted(String response) {
					pb.setVisibility(View.GONE);
					// An empty response and a rtnCode other than "1" both unlock the button and
					// show a message, so the user can retry.
					if(!TextUtils.isEmpty(response)){
						JSONObject json = JSON.parseObject(response);
						if(json.getString("rtnCode").equals("1")){
							// Keeps the cached user's SMS counter in step with the server, e.g. 40
							// used plus 8 children gives 48.
							if(isSendSms){
								int size = babyList.size();
								int smsUsed = AppSession.getInstance().getLoginUser().getSmsUsed();
								AppSession.getInstance().getLoginUser().setSmsUsed(size + smsUsed);
							}
							String string = json.getString("data");
							if(!TextUtils.isEmpty(string)){
								UnicmfAttendance attendace = JSON.parseObject(string, UnicmfAttendance.class);
								if(attendace!=null){
									Integer score = attendace.getScore();
									// A non-zero score shows the points toast; a null or zero
									// score shows the plain success toast.
									if(score!=null&&score!=0){
										String msg = getResources().getString(R.string.tost_rollbook)+score;
										AppSession.showIntegralToast(EnsureRollCallActivity.this, msg);
									}else{
										showToast(getResources().getString(R.string.seccess));
									}
								}
							}
							
							// On success the attendance page opens and both the roll call list and
							// this screen close, so back does not return to a sent roll call.
							jump(AttendenceForSixMonthActivity.class, false);
							RollCallListActivity.instance.finish();
							finish();
						}else{
							btnRight.setClickable(true);
							showToast(json.getString("rtnMsg"));
						}
					}else{
						btnRight.setClickable(true);
						showToast(getResources().getString(R.string.login_error));
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons end this screen: tvRight submits and rlBack returns the selection.
		switch (v.getId()) {
		case R.id.tvRight://完成
			if(btnRight!=null){
				btnRight.setClickable(false);
			}
			// Without a network nothing is sent and the button is unlocked again at once.
			if(!NetworkUtils.isNetworkAvailable(EnsureRollCallActivity.this)){
				showToast(getResources().getString(R.string.not_net));
				if(btnRight!=null)
					btnRight.setClickable(true);
				break;
			}
			// The SMS path asks the server for the school's quota before deciding how to submit.
			if(sendSMS){
				HttpManager.getInstance().setUrl("http://n30.api.rollcall.example");
				Map<String,Object> parameters = new HashMap<String, Object>();
				parameters.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
				HttpManager.getInstance().get(EnsureRollCallActivity.this, "/v6/login/getSmsData.do", parameters, new ApiRequest.ResponseCallback() {
					
					@Override
					public void onCompleted(String response) {
						// The button is unlocked as soon as the quota reply arrives; submit locks
						// it again when a choice is made.
						if(btnRight!=null){
							btnRight.setClickable(true);
						}
						if(!TextUtils.isEmpty(response)){
							JSONObject json = JSON.parseObject(response);
							if(json.getString("rtnCode").equals("1")){
								int smsUsed = json.getInteger("smsUsed");
								int smsCount = json.getInteger("smsCount");
								// Remaining messages, e.g. smsCount 100 and smsUsed 95 give 5.
								int smsResidue = smsCount - smsUsed;
								int size = babyList.size();
								// With 8 children and 5 left, the only dialog offers sending
								// without SMS; submit(false) runs when it is confirmed.
								if(size > smsResidue){
									SweetAlertDialog.OnSweetClickListener oscl = new SweetAlertDialog.OnSweetClickListener() {
										
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
											submit(false);
										}
									};
									showDialogForType(0, false, getResources().getString(R.string.tishi), getResources().getString(R.string.not_money_rollbook), 
											null, getResources().getString(R.string.determine), null, oscl);
								}else{
									// With enough quota the message states the remaining and
									// needed counts; cancel submits without SMS and confirm
									// submits with SMS.
									String msg = getResources().getString(R.string.msg_keyong)+smsResidue+getResources().getString(R.string.msg_tiao)
											+getResources().getString(R.string.msg_noti)+size+getResources().getString(R.string.msg_issend);
									SweetAlertDialog.OnSweetClickListener ncl = new SweetAlertDialog.OnSweetClickListener() {
										
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
											submit(false);
										}
									};
									SweetAlertDialog.OnSweetClickListener cl = new SweetAlertDialog.OnSweetClickListener() {
										
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
											submit(true);
										}
									};
									showChooseDialog(getString(R.string.tishi), msg, getResources().getString(R.string.cancel), getResources().getString(R.string.determine), ncl, cl);
								}
							}else{
								if(btnRight!=null){
									btnRight.setClickable(true);
								}
								showToast(getResources().getString(R.string.msg_error));
							}
						}else{
							if(btnRight!=null){
								btnRight.setClickable(true);
							}
							showToast(getResources().getString(R.string.msg_error));
						}
					}
				});
			}else{
				submit(false);
			}
			break;
		case R.id.rlBack://返回
			// Going back returns the full list, the selection, the status and the select-all flag
			// so the caller can rebuild its screen.
			Intent i = new Intent();
			i.putExtra("babyList", (Serializable)allList);
			i.putExtra("selectedList", (Serializable)babyList);
			i.putExtra("isRefulash", true);
			i.putExtra("status", status);
			i.putExtra("isSelectAll", getIntent().getBooleanExtra("isSelectAll", false));
			// Result code 5 is what the caller receives with these extras.
			setResult(5, i);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Builds a custom two-button dialog sized from the screen metrics; dm must already be filled
	 * by initViews.
	 */
	protected void showChooseDialog(String title,String msg,boolean first,final View.OnClickListener cl){
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back is consumed so the dialog stays open; Home dismisses it; other keys pass
				// through.
				boolean result= false;
				switch (keyCode) {  
				case KeyEvent.KEYCODE_BACK:
					result =true;
					break;
				case KeyEvent.KEYCODE_HOME:  
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					result =true;
					break;  
				default:  
					result =false;
					break;  
				}  
				return result;  
			}
		});
		// The dialog is shown before its window content and attributes are set, so the layout and
		// sizes below apply to the visible window.
		dialog.show();
		View view = View.inflate(this, R.layout.rollcall_alertdialog, null);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Width is the screen width less 120 px and height a third plus 20 px, e.g. 1080x1920
		// gives 960 by 660.
		lp.width = dm.widthPixels - 120;
		lp.height = dm.heightPixels / 3 + 20;
		// A 320x480 screen gets 305 by 200 instead.
		if (dm.heightPixels == 480 && dm.widthPixels == 320) {
			lp.width = dm.widthPixels - 15;
			lp.height = dm.heightPixels / 4 + 80;
		}
		win.setContentView(view);
		win.setAttributes(lp);
		TextView tvTitle = (TextView) win
				.findViewById(R.id.tv_alertdialog_title);
		tvTitle.setText(title);
		TextView tv_alertdialog_text = (TextView) win
				.findViewById(R.id.tv_alertdialog_text);
		tv_alertdialog_text.setText(msg);
		Button btn_ok = (Button) win.findViewById(R.id.btn_ok);
		// When first is false the OK button gets a different background and the "determine" text,
		// and cancel is hidden below.
		if(!first){
			btn_ok.setBackgroundResource(R.drawable.bt_tishi_content);
			btn_ok.setText(getResources().getString(R.string.determine));
		}
					
		// The caller's listener runs before the dialog is dismissed.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cl.onClick(v);
				dialog.dismiss();
			}
		});
		Button btn_cancel = (Button) win.findViewById(R.id.btn_cancel);
		// Only when first is true is the cancel button shown, and it just dismisses.
		if(first){
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			btn_cancel.setVisibility(View.GONE);
		}
	}
}
