/*
 * Lets a principal choose which classes' parents receive a notice whose title, body and photo URLs
 * arrive in the launching intent. On the first onStart it fetches the school's class list, shows
 * it in a checkbox list and starts with every class selected. Row clicks, row checkboxes and the
 * select-all button all edit one shared selection list. Tapping the right title button posts the
 * notice. If the SMS checkbox is ticked, it first fetches the school's SMS quota, estimates the
 * cost and asks for confirmation before posting with SMS enabled.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PrincipalSelectParentContactActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Classes currently chosen as recipients, always drawn from babyList. Membership is tested
	 * with List.contains and remove, so it depends on how UnicmfClass instances compare.
	 */
	List<UnicmfClass> selectedList;
	/**
	 * Classes loaded from the server, in display order; an adapter position indexes straight into
	 * this list.
	 */
	List<UnicmfClass> babyList;

	private TextView tvTitle;
	private LinearLayout rlBack;
	private LayoutInflater inflater;
	private ListView lv;
	TextView tvRight;
	ProgressBar pb;
	private String title;
	String content;
	private List<String> urls;
	/**
	 * Starts true because a successful load selects every class; it decides whether the select-all
	 * button clears or fills the selection.
	 */
	boolean isSelectAll = true;
	ContactAdapter adapter;
	Button btnCancelAll;
	CheckBox checkbox;
	/**
	 * Mirrors the bottom checkbox through onCheckedChanged at the end of the class and picks the
	 * SMS path when sending.
	 */
	private boolean sendSMS = false;
	private int type = 3;
	/**
	 * Set after the first fetch so later onStart calls, such as returning from another screen, do
	 * not append the same classes to babyList a second time.
	 */
	private boolean startFlag = false;
	private String TAG = "PrincipalSelectParentContactActivity";

	/**
	 * Reports page start and end to the analytics SDK under TAG, paired with onPause.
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
		setContentView(R.layout.activity_contact_list);
		initOptions(R.drawable.ic_baby);

		babyList = new ArrayList<>();
		selectedList = new ArrayList<>();

		inflater = LayoutInflater.from(this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle.setText(getResources().getString(R.string.notice_sendnotice_selectp));
		tvRight = (TextView) findViewById(R.id.tvRight);
		pb = (ProgressBar) findViewById(R.id.pb);
		// Stays hidden until a request is in flight; each callback hides it again.
		pb.setVisibility(View.GONE);

		tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
		tvRight.setText(getResources().getString(R.string.notice_list_send));

		tvRight.setVisibility(View.VISIBLE);

		lv = (ListView) findViewById(R.id.lv_select_stu);

		btnCancelAll = (Button) findViewById(R.id.btnCancelAll);
		checkbox = (CheckBox) findViewById(R.id.cb);
		// This is the send-SMS toggle in the activity layout, handled by this activity; row
		// checkboxes use the separate listener field instead.
		checkbox.setOnCheckedChangeListener(this);

		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		// sendNotice calls toString on this list, so the photos extra is expected to be present.
		urls = getIntent().getStringArrayListExtra("photos");
		type = getIntent().getIntExtra("type", 3);

		adapter = new ContactAdapter();
		lv.setAdapter(adapter);


	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		btnCancelAll.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Only the first start loads data, because the load callback appends to babyList rather
		// than replacing it.
		if (startFlag) {
			return;
		}
		getPrincipalData();
		startFlag = true;
	}

	/**
	 * With no network it only shows a toast. Otherwise it sets the base URL on the shared
	 * HttpManager and issues a GET with the login user's schoolId. A rtnCode of "1" means success,
	 * and the data field is parsed as the class list.
	 */
	private void getPrincipalData() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			pb.setVisibility(View.GONE);
		}else {
			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("https://n30.api.school.example");
			Map<String, Object> params = new HashMap<String, Object>();

			params.put("schoolId", AppSession.getInstance().getLoginUser()
					.getSchoolId());
			HttpManager.getInstance().get(this, "/v6/address/getClassList.do", params,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);
							if(!TextUtils.isEmpty(response)){
								JSONObject jsonObject = JSON.parseObject(response);
								if (jsonObject.getString("rtnCode").equals("1")) {
									List<UnicmfClass> principalList = JSON.parseObject(jsonObject.getString("data"),new TypeReference<List<UnicmfClass>>(){});
									babyList.addAll(principalList);
									// Copies every loaded class into the selection, so all rows
									// start checked, in line with isSelectAll being true.
									selectedList.clear();
									selectedList.addAll(babyList);
									adapter.notifyDataSetChanged();
								}else{
									showToast(jsonObject.getString("rtnMsg"));
								}
							}else{
								showToast(getResources().getString(R.string.login_error));
							}
						}
					});
		}
	}

	/**
	 * Toggles the clicked class. setChecked also fires the row listener, which is harmless: after
	 * add, its contains check skips a second add, and after remove, its own remove finds nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UnicmfClass uc = babyList.get(position);
		CheckBox cb = ((CheckBox) view.findViewById(R.id.cb));
		if (selectedList.contains(uc)) {
			selectedList.remove(uc);
			cb.setChecked(false);
		} else {
			selectedList.add(uc);
			cb.setChecked(true);
		}

		// The label tracks whether the selection is complete; with 3 classes and 3 selected it
		// offers unselect_all, and with 2 of 3 it offers select_all.
		if (selectedList.size() == babyList.size()) {
			btnCancelAll.setText(getResources().getString(R.string.unselect_all));
			isSelectAll = true;
		} else {
			btnCancelAll.setText(getResources().getString(R.string.select_all));
			isSelectAll = false;
		}
	}

	/**
	 * Caches one row's child views on the recycled row view so getView skips repeated findViewById
	 * calls.
	 */
	private class ViewHolder {
		TextView tvBabyName;
		TextView tvBabyCount;
		CheckBox cb;
		ImageView ivAvatar;
	}

	class ContactAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.contact_simple_item,
						null);
				holder.tvBabyName = (TextView) convertView
						.findViewById(R.id.tvBabyName);
				holder.tvBabyCount = (TextView) convertView
						.findViewById(R.id.tvBabyCount);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				holder.ivAvatar = (ImageView)convertView
						.findViewById(R.id.ivAvatar);
				holder.cb.setOnCheckedChangeListener(listener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UnicmfClass uc = babyList.get(position);

			// The tag must be set before setChecked. On a recycled row, setChecked fires the
			// listener, which reads this tag; the checked state it receives already matches
			// selectedList, so its add or remove changes nothing.
			holder.cb.setTag(uc);

			if (selectedList.contains(uc)) {
				holder.cb.setChecked(true);
			} else {
				holder.cb.setChecked(false);
			}
			holder.ivAvatar.setVisibility(View.GONE);
			holder.tvBabyCount.setVisibility(View.VISIBLE);
			String namePinyin = uc.getName();
			holder.tvBabyName.setText(namePinyin);
			// Shows the class total followed by a unit suffix.
			holder.tvBabyCount.setText(uc.getTotal()+"人");
			return convertView;
		}
	}

	/**
	 * Shared by every row checkbox, which identifies its class through the tag set in getView,
	 * then refreshes the select-all label the same way onItemClick does.
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			UnicmfClass pdu = (UnicmfClass) buttonView.getTag();

			if (isChecked) {
				if (!selectedList.contains(pdu)) {
					selectedList.add(pdu);
				}
			} else {
				selectedList.remove(pdu);
			}

			if (selectedList.size() == babyList.size()) {
				btnCancelAll
						.setText(getResources().getString(R.string.unselect_all));
				isSelectAll = true;
			} else {
				btnCancelAll.setText(getResources().getString(R.string.select_all));
				isSelectAll = false;
			}
		}
	};



	/**
	 * Posts the notice to saveMessage. The caller must ensure selectedList is not empty, or the
	 * substring on pids fails. msgTo joins the selected pids with commas, for example "a," + "b,"
	 * trimmed to "a,b".
	 */
	final void sendNotice(final boolean isSendSms){
		if (!NetworkUtils.isNetworkAvailable(PrincipalSelectParentContactActivity.this)) {
			ToastUtils.show(PrincipalSelectParentContactActivity.this,
					getResources().getString(R.string.not_net));

			pb.setVisibility(View.GONE);
		}else {
			// Disables and greys the send button while the request runs, so a second tap cannot
			// post twice; the failure branches restore it, and success finishes the activity.
			tvRight.setClickable(false);
			tvRight.setTextColor(getResources().getColor(R.color.all_secondcolor));
			pb.setVisibility(View.VISIBLE);
			String pids ="";

			for (UnicmfClass unicmfClass : selectedList) {
				pids += unicmfClass.getPid()+",";
			}

			// Turns the list's toString form into a plain comma list: ["u1","u2"] gives "[u1,
			// u2]", then "u1, u2", then "u1,u2"; an empty list gives "".
			String imgUrl = urls.toString().substring(1, urls.toString().length() - 1).replace(", ", ",");

			UnicmfUser unicmfUser = AppSession.getInstance().getLoginUser();

			Map<String, Object> params = new HashMap<String, Object>();

			params.put("toType", "1");
			params.put("msgTo", pids.substring(0,pids.length()-1));
			params.put("msgFrom", unicmfUser.getPid());
			params.put("title",title);
			params.put("content", content);
			params.put("imgUrl", imgUrl);
			params.put("msgCate", "1");
			if(!TextUtils.isEmpty(unicmfUser.getSchoolId()))
				params.put("schoolId", unicmfUser.getSchoolId());
			params.put("roleId", unicmfUser.getRoleId());

			if(!TextUtils.isEmpty(unicmfUser.getClassId()))
				params.put("classId", unicmfUser.getClassId());



			// The server flag is "1" or "0" rather than a boolean.
			if(isSendSms){
				params.put("isSendSms", "1");
			}else{
				params.put("isSendSms", "0");
			}

			if(!TextUtils.isEmpty(unicmfUser.getSchoolName()))
				params.put("schoolName", unicmfUser.getSchoolName());
			if(!TextUtils.isEmpty(unicmfUser.getClassId()))
				params.put("classId", unicmfUser.getClassId());

			HttpManager.getInstance().request(PrincipalSelectParentContactActivity.this, "/v6/message/saveMessage.do", params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
				@Override
				public void onCompleted(String response) {
					pb.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(response)){
						JSONObject jsonObject = JSON.parseObject(response);
						if (jsonObject.getString("rtnCode").equals("1")) {
							showToast(getResources().getString(R.string.notice_seccess));
							// finish only schedules the close, so the statements below still run
							// in this callback.
							setResult(RESULT_OK);
							finish();
							SpUtil.putBoolean2("isRNSt", true);
							// Adds the sum of getTotal over the selected classes to the session
							// user's smsUsed, keeping the locally held count up to date after an
							// SMS send.
							if(isSendSms){
								int smsSend =0;
								Iterator iterator = selectedList.iterator();
								while (iterator.hasNext()){
									UnicmfClass pselect = (UnicmfClass)iterator.next();
									smsSend+=pselect.getTotal();

								}
								int oldSendSms =AppSession.getInstance().getLoginUser().getSmsUsed();
								AppSession.getInstance().getLoginUser().setSmsUsed(oldSendSms+smsSend);
							}
						}else{
							tvRight.setClickable(true);
							tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
							showToast(jsonObject.getString("rtnMsg"));
						}
					}else{
						tvRight.setClickable(true);
						tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
						showToast(getResources().getString(R.string.notice_error));
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
			case R.id.btnCancelAll:
				// Toggles between an empty selection and a full copy of babyList, then redraws so
				// every row checkbox matches.
				if (isSelectAll) {
					isSelectAll = false;
					selectedList.clear();
					btnCancelAll.setText("全选");
				} else {
					isSelectAll = true;
					selectedList.clear();
					selectedList.addAll(babyList);
					btnCancelAll.setText("取消全选");
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.tvRight:
				// This guard also protects sendNotice, which needs at least one pid to trim the
				// trailing comma.
				if(selectedList.size()==0){
					showToast(getResources().getString(R.string.select_one));

				}else{
					// The SMS path checks the remaining quota first; the post itself happens only
					// after the user confirms in the dialog.
					if (sendSMS) { //发短信
						if (!NetworkUtils.isNetworkAvailable(PrincipalSelectParentContactActivity.this)) {
							pb.setVisibility(View.GONE);
							showToast(getResources().getString(R.string.not_net));
						} else {
							pb.setVisibility(View.VISIBLE);
							tvRight.setClickable(false);
							tvRight.setTextColor(getResources().getColor(R.color.all_secondcolor));
							HttpManager.getInstance().setUrl("https://n30.api.school.example");
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("schoolId", AppSession.getInstance().getLoginUser()
									.getSchoolId());
							HttpManager.getInstance().get(PrincipalSelectParentContactActivity.this, "/v6/login/getSmsData.do", params, new ApiRequest.ResponseCallback() {
								@Override
								public void onCompleted(String response) {
									pb.setVisibility(View.GONE);
									if (!TextUtils.isEmpty(response)) {
										JSONObject jsonObject = JSON.parseObject(response);
										if (jsonObject.getString("rtnCode").equals("1")) {
											int smsUsed = jsonObject.getInteger("smsUsed");
											int smsCount = jsonObject.getInteger("smsCount");
											// Remaining messages are the school's quota minus what
											// has already been used.
											int lastSms = smsCount - smsUsed;
											int needSms = 0;
											Iterator iterator = selectedList.iterator();
											while (iterator.hasNext()){
												UnicmfClass pselect = (UnicmfClass)iterator.next();
												// Recipients per class are its total plus its
												// teacher count.
												needSms+=pselect.getTotal()+pselect.getTeacherNum();
											}
											// Messages per recipient come from the length of the
											// body plus CRLF plus school name, using (len+41)/70+1
											// in integer division. A length of 28 gives 69/70+1 =
											// 1, and 29 gives 70/70+1 = 2. The result is
											// multiplied by the recipient count.
											int userSms = (((content+"\r\n"+ AppSession.getInstance().getLoginUser().getSchoolName()).length()+42-1)/70+1)*needSms;
											// When the estimate exceeds what remains, only an
											// information dialog is shown and nothing is sent.
											if(userSms>lastSms){
												SweetAlertDialog.OnSweetClickListener lisNot = new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog.dismiss();
														// Unticking the SMS box sets sendSMS to false
														// through onCheckedChanged, so the next tap posts
														// without SMS.
														checkbox.setChecked(false);
														tvRight.setClickable(true);
													}
												};

												showDialogForType(0, false, getResources().getString(R.string.tishi)
														, getResources().getString(R.string.not_money_noti), null, getResources().getString(R.string.determine), null, lisNot);
												tvRight.setClickable(true);
											}else {
												// The prompt tells the user how many messages remain
												// and how many this send will use.
												String message = getResources().getString(R.string.msg_keyong) +lastSms+ getResources().getString(R.string.msg_tiao)
														+getResources().getString(R.string.msg_noti)+userSms+getResources().getString(R.string.msg_issend2);

												// Cancel turns the same dialog into a cancelled
												// notice with a single OK button and sends nothing.
												SweetAlertDialog.OnSweetClickListener lisCancle = new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetAlertDialog sweetAlertDialog) {

														sweetAlertDialog.setTitleText(getResources().getString(R.string.notice_select_cancle))
																.setContentText(getResources().getString(R.string.notice_select_cancle2))
																.setConfirmText("OK")
																.showCancelButton(false)
																.setCancelClickListener(null)
																.setConfirmClickListener(null)
																.changeAlertType(1);
													}
												};

												// Confirm closes the dialog and posts with SMS;
												// sendNotice checks the network again and disables
												// the button again.
												SweetAlertDialog.OnSweetClickListener lisOk = new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog.dismiss();

														sendNotice(true);
													}
												};

												showChooseDialog(getResources().getString(R.string.tishi)
														, message, getResources().getString(R.string.cancel), getResources().getString(R.string.determine), lisCancle, lisOk);
												// The button is re-enabled while the choice dialog
												// is open, since the quota request has finished.
												tvRight.setClickable(true);
												tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
											}
										} else {
											tvRight.setClickable(true);
											tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
											showToast(getResources().getString(R.string.msg_error));
										}
									} else {
										tvRight.setClickable(true);
										tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
										showToast(getResources().getString(R.string.msg_error));
									}
								}
							});

						}
					} else { //不发短信
						// With SMS off, the notice is posted directly without checking the quota.
						sendNotice(false);
					}
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Only the SMS checkbox registers this activity as its listener, so this tracks that checkbox
	 * alone.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		sendSMS = isChecked;
	}

}
