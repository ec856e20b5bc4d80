/*
 * Shows who has and has not read a message in two swipeable tabs, and lets permitted users
 * re-notify recipients. initViews reads the message's extras and builds the tabs. It also decides
 * from the session user's role whether the bottom resend bar is visible. The resend button needs a
 * recipient list handed in through setBabyList. It first fetches the school's SMS quota. Then it
 * either offers a push notice when the quota is short, or asks for confirmation before sending SMS
 * through resend. Every request first points HttpManager's shared base URL at the same host,
 * because the request paths are relative.
 */
package com.synerex.kids.certificate.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.ReadStatusFregment;
import com.http.request.NetworkUtils;
import com.umeng.a.b_2;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadStatusActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TabPageIndicator indicator;
	private String[] titles;
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private LinearLayout rlBack;
	private Button btnResend;
	private TextView tvTitle;
	/**
	 * Message id from the launching intent; passed to both tab fragments and sent as msgId by
	 * sendPush and resend.
	 */
	private String pid;
	private String msgFrom;
	private String msgFromRoleId;
	private String ctype = "";
	String content;
	/**
	 * Recipients for a resend; stays null until setBabyList is called, and the resend button
	 * refuses to act while it is null or empty.
	 */
	List<UnicmfUser> babyList;
	/**
	 * Holds the dialog shown most recently; each showDialog or showChooseDialog call replaces it.
	 */
	protected SweetAlertDialog sweetdialog;
	private RelativeLayout rlBottom;

	/**
	 * Stores the list by reference, so later changes by the caller are seen when resend or
	 * sendPush iterate it.
	 */
	public void setBabyList(List<UnicmfUser> people) {
		this.babyList = people;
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
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_read_status);
		// Tab titles are ordered read then unread, matching the fragment array built below.
		titles = new String[] { getResources().getString(R.string.notice_detail_read),
				getResources().getString(R.string.notice_detail_notread) };
		pid = getIntent().getStringExtra("pid");
		msgFrom = getIntent().getStringExtra("msgFrom");
		ctype = getIntent().getStringExtra("ctype");
		content = getIntent().getStringExtra("content");
		msgFromRoleId = getIntent().getStringExtra("msgFromRoleId");
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.vpParent);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		btnResend = (Button) findViewById(R.id.btnResend);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBottom=(RelativeLayout) findViewById(R.id.rlBottom);
		// The second argument selects the list per tab: 1 for the read tab at index 0, 0 for the
		// unread tab at index 1.
		Fragment[] fragments = new Fragment[] { ReadStatusFregment.getInstance(pid, 1),
				ReadStatusFregment.getInstance(pid, 0) };
		adapter = new FragmentAdapter(getSupportFragmentManager(), this, fragments, titles);
		viewPager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// Must come after viewPager.setAdapter, because the indicator builds its tabs from the
		// pager's adapter.
		indicator.setViewPager(viewPager);
		UnicmfUser user=AppSession.getInstance().getLoginUser();
		// Bar rules: hidden for sender role "13" or ctype "diet"; otherwise always shown for role
		// "1", shown for role "2" when the user sent the message or the sender's role is "4", and
		// shown for role "4" only when the user is the sender. Any other role leaves the layout's
		// default visibility.
		if(msgFromRoleId.equals("13")||"diet".equals(ctype)){
			rlBottom.setVisibility(View.GONE);
		}else{
			if(user.getRoleId().equals("1")){
				rlBottom.setVisibility(View.VISIBLE);
			}else if(user.getRoleId().equals("2")){
				if(user.getPid().equals(msgFrom)||msgFromRoleId.equals("4")){
					rlBottom.setVisibility(View.VISIBLE);
				}else{
					rlBottom.setVisibility(View.GONE);
				}
			}else if(user.getRoleId().equals("4")){
				if(user.getPid().equals(msgFrom)){
					rlBottom.setVisibility(View.VISIBLE);
				}else{
					rlBottom.setVisibility(View.GONE);
				}
			}
		}
		tvTitle.setText(getResources().getString(R.string.yuedu));

	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnResend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			this.finish();
			break;
		case R.id.btnResend:
			// Checks recipients first, then connectivity, before any request is made.
			if (babyList != null && babyList.size() != 0) {
				if (!NetworkUtils.isNetworkAvailable(ReadStatusActivity.this)) {
					showToast(getResources().getString(R.string.not_net));
				} else {
					HttpManager.getInstance().setUrl("http://api.example");
					Map<String, Object> params = new HashMap<String, Object>();
					
					params.put("schoolId", AppSession.getInstance().getLoginUser()
							.getSchoolId());
					HttpManager.getInstance().get(this, "/v6/login/getSmsData.do", params,
							 new ApiRequest.ResponseCallback() {

								@Override
								public void onCompleted(String response) {
									if (!TextUtils.isEmpty(response)) {
										JSONObject json = JSON.parseObject(response);
										if (json.getString("rtnCode").equals("1")) {
											// The remaining quota is smsCount minus smsUsed, as
											// reported by the server.
											int smsUsed=json.getInteger("smsUsed");
											int smsCount=json.getInteger("smsCount");
											smsCount=smsCount-smsUsed;
											int intl=(content+"\r\n"+AppSession.getInstance().getLoginUser().getSchoolName()).length();
											// 按每条70字计算条数
											int length=((intl+42-1)/70)+1;
											// Total cost is messages per recipient times
											// recipients, e.g. 2 messages to 3 recipients gives 6.
											int simcun=(int) (length*babyList.size());
											// When the cost exceeds the remaining quota, no SMS is
											// offered; the single confirm button sends a push
											// notice instead.
											if(simcun>smsCount){
											
												showDialog(
														getResources().getString(R.string.tishi),
														getResources().getString(R.string.not_money_noti),
														getResources().getString(R.string.determine),
														new SweetAlertDialog.OnSweetClickListener() {
															@Override
									            			public void onClick(SweetAlertDialog sweetAlertDialog) {
																sweetAlertDialog.dismiss();
																sendPush();
									            			}
									            		});
											}else{
												// The confirmation text shows the remaining quota
												// and the cost computed above.
												String msg=getResources().getString(R.string.msg_keyong)+smsCount+getResources().getString(R.string.msg_tiao)+
														getResources().getString(R.string.msg_noti)+simcun+getResources().getString(R.string.msg_issend2);
												
												showChooseDialog(getResources().getString(R.string.tishi),msg,
														getResources().getString(R.string.cancel),
														getResources().getString(R.string.determine), new SweetAlertDialog.OnSweetClickListener() {
															@Override
									            			public void onClick(SweetAlertDialog sweetAlertDialog) {
																sweetAlertDialog.dismiss();
									            			}
									            		}, new SweetAlertDialog.OnSweetClickListener() {
															@Override
									            			public void onClick(SweetAlertDialog sweetAlertDialog) {
																sweetAlertDialog.dismiss();
																// Only the confirm button of the two-button dialog
																// sends SMS; cancel just dismisses it.
																resend();
									            			}
									            		});
											}
										} else {
											showToast(getResources().getString(R.string.msg_error));
										}
									} else {
										showToast(getResources().getString(R.string.msg_error));
									}

								}

							});
					
				}
			} else {
				showToast(getResources().getString(R.string.nopre_send));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提示框
	 */
	public void showDialog(String title, String content, String textConform, SweetAlertDialog.OnSweetClickListener listener) {
		// One-button alert with the cancel button hidden; the listener runs on confirm.
		sweetdialog = new SweetAlertDialog(this,0).setTitleText(title)
				.setContentText(content).setConfirmText(textConform).showCancelButton(false)
				.setConfirmClickListener(listener);

		sweetdialog.show();
	}
	
	/**
	 * 提示框
	 */
	public void showChooseDialog(String title, String content, String cancle,String confim,SweetAlertDialog.OnSweetClickListener listener1,SweetAlertDialog.OnSweetClickListener listener2) {
		// Two-button alert; listener1 handles cancel and listener2 handles confirm.
		sweetdialog = new SweetAlertDialog(this,0).setTitleText(title)
				.setContentText(content).setCancelText(cancle).setConfirmText(confim).showCancelButton(true).setCancelClickListener(listener1)
				.setConfirmClickListener(listener2);

		sweetdialog.show();
	}
	/**
	 * Posts a push notice for message pid to all recipients and reports the result in a toast.
	 */
	final void sendPush() {
		HttpManager.getInstance().setUrl("http://api.example");
		Map<String, Object> map = new HashMap<String, Object>();
		String mm="";
		// Builds a comma-joined list of login names, e.g. "a,b," which becomes "a,b" once the
		// trailing comma is cut below.
		for(UnicmfUser user:babyList){
			mm+=user.getLoginName()+",";
		}
		map.put("mobile", mm.substring(0,mm.length()-1));
		map.put("msgId",pid);
		map.put("fromId", AppSession.getInstance().getLoginUser().getPid());
		map.put("fromName", AppSession.getInstance().getLoginUser().getCnName());
		map.put("schoolName", AppSession.getInstance().getLoginUser().getSchoolName());
		map.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
		HttpManager.getInstance().request(this, "/v6/push/sendPush.do", map, HttpMethod.POST,
				new ApiRequest.ResponseCallback() {
					@Override
					public void onCompleted(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject json = JSON.parseObject(response);
							if (json.getString("rtnCode").equals("1")) {
								showToast(getResources().getString(R.string.send_seccess));
							} else {
								showToast(json.getString("rtnMsg"));
							}
						} else {
							showToast(getResources().getString(R.string.request_error));
						}
					}
				});
	}
	//重新发送
	final void resend() {
		// Posts an SMS resend for message pid to every recipient; on success it also updates the
		// session user's local smsUsed counter.
		HttpManager.getInstance().setUrl("http://api.example");
		Map<String, Object> map = new HashMap<String, Object>();
		String mm = "";
		for (UnicmfUser user : babyList) {
			mm += user.getLoginName() + ",";
		}
		// Drops the trailing comma only when at least one name was added; with no names the mobile
		// parameter is omitted.
		if (mm.length()>=1) {
			map.put("mobile", mm.substring(0, mm.length() - 1));
		}
		map.put("msgId", pid);
		map.put("fromId", AppSession.getInstance().getLoginUser().getPid());
		map.put("fromName", AppSession.getInstance().getLoginUser().getCnName());
		map.put("schoolName", AppSession.getInstance().getLoginUser().getSchoolName());

		map.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
		HttpManager.getInstance().request(this, "/v6/login/sendSms.do", map, HttpMethod.POST, new ApiRequest.ResponseCallback() {
			@Override
			public void onCompleted(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = JSON.parseObject(response);
					if (json.getString("rtnCode").equals("1")) {
						showToast(getResources().getString(R.string.send_seccess));
						// The local counter grows by one per recipient, e.g. 3 recipients add 3,
						// whatever the per-recipient message count computed in onClick.
						int smsUsed=AppSession.getInstance().getLoginUser().getSmsUsed();
						smsUsed+=babyList.size();
						AppSession.getInstance().getLoginUser().setSmsUsed(smsUsed);
					} else {
						showToast(json.getString("rtnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.request_error));
				}
			}
		});
	}

}
