/*
 * Loads the user list from the server each time the screen starts, shows each user as a row with a
 * checkbox, and posts a notice or a weekly plan to the chosen users. initViews reads the title,
 * content, photo list and type from the launching Intent. onStart calls getData, which fills
 * babyList, selects everyone, binds ContactAdapter and writes each user into BabyDAO. selectedList
 * is the shared selection state that the row checkboxes, item clicks and the select-all button all
 * edit, and isSelectAll tracks which label that button shows. send flattens the teacher and every
 * selected user into bracketed form keys and posts them to a path picked by type.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsanex.sdk.asyncquery.HTTPMethod;
import com.melsanex.sdk.asyncquery.HttpAsyncQueryEngine;
import com.melsanex.sdk.asyncquery.HttpAsyncRequest;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.User;
import com.synerex.kids.certificate.db.BabyDAO;
import com.synerex.kids.certificate.utils.CommonUtils;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ToastUtils;
import com.http.request.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.synerex.kids.certificate.util.ResponseParser;

public class SelectContactActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private LinearLayout rlBack;
	private Button btnRight;
	private TextView tvTitle;
	private ListView lv;
	private Button btnCancelAll;
	private List<User> babyList;
	private List<User> selectedList;
	/**
	 * Starts true because a successful load selects every user, so the first press of the
	 * select-all button clears the selection.
	 */
	private boolean isSelectAll = true;
	private LayoutInflater inflater;
	private ContactAdapter adapter;
	/**
	 * Mirrors the activity-level checkbox through onCheckedChanged and is sent as the "sms"
	 * parameter.
	 */
	private boolean sendSMS = false;
	private CheckBox checkbox;
	private String title;
	private String content;
	/**
	 * Photo list from the "photos" extra; send adds it as "images[]" only when it has at least one
	 * entry.
	 */
	private List<String> urls;
	/**
	 * 0 posts to the notice path and 1 to the plan path; it also picks the word used in the result
	 * toast.
	 */
	private int type = 0;

	@Override
	public void initViews() {

		setContentView(R.layout.activity_contact_list);
		initOptions(R.drawable.ic_baby);
		selectedList = new ArrayList<User>();
		inflater = LayoutInflater.from(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle.setText("选择发送对象");
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
		btnRight.setText("发送");
		btnRight.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.lv);
		btnCancelAll = (Button) findViewById(R.id.btnCancelAll);
		checkbox = (CheckBox) findViewById(R.id.cb);
		// The activity itself listens to this checkbox, and that only toggles sendSMS. Row
		// checkboxes use the separate listener field.
		checkbox.setOnCheckedChangeListener(this);
		Intent i = getIntent();
		title = i.getStringExtra("title");
		content = i.getStringExtra("content");
		urls = i.getStringArrayListExtra("photos");
		// Defaults to 0, the notice path, when the extra is missing.
		type = i.getIntExtra("type",0);
		
		
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		btnCancelAll.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so the list is fetched again and a non-empty result
		// resets the selection to all users.
		AppLogger.error(TAG, "从网络拿通讯录");
		//加载通讯录
		getData();
	}
	
	private void getData(){
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast("网络不可用，请检查网络后重试");
		}else{

			// The base address is set before the relative "/users/list" path is queried; send also
			// passes only a relative path and sets no base of its own.
			HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase(
					"http://dsc.kids-service.example");
			HttpAsyncQueryEngine.createInstance().executeAsync(this,
					"/users/list",
					AppSession.getInstance().getTeahcer().getTeacherParams(),
					HTTPMethod.POST,
					new HttpAsyncRequest.ProcessReceivedDataCallback() {
						@Override
						public void onCompleted(String output) {
							// An empty response only shows a toast. A non-zero code falls through
							// with no message.
							if(TextUtils.isEmpty(output)) {
								ToastUtils.show(SelectContactActivity.this,
										"获取通讯录失败，请稍候重试");
							}else{
								JSONObject jobj = JSON
										.parseObject(output.replace("Class", "clsName"));
								int code = jobj.getInteger("code");
								jobj.getString("codemsg");
								if (code == 0) {
									String result = jobj.getString("result");
									babyList = JSON.parseArray(result, User.class);
									if (babyList != null) {
										selectedList.addAll(babyList);
									}
									if (babyList != null&& babyList.size() > 0) {
										
										// Clearing first means the selection always equals the
										// freshly loaded list. This also drops the users added
										// just above and any picks from an earlier load.
										selectedList.clear();
										selectedList.addAll(babyList);
										// The adapter is created only for a non-empty list, so
										// until then the select-all button does nothing.
										adapter = new ContactAdapter();
										lv.setAdapter(adapter);
										BabyDAO dao = BabyDAO.getInstance(SelectContactActivity.this);
										// Each user is upserted by id: it is updated if a row
										// already exists and inserted otherwise.
										for (User u : babyList) {
											boolean exist = dao.isExist(u.getId());
											if (exist) {
												dao.updateRec(u);
											} else {
												dao.insert(u);
											}
										}
									}
								} 

							}
						}
					});
		}
		
	}
	

	/**
	 * Reads babyList directly and decides each checkbox state from selectedList.contains, which
	 * relies on User.equals.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.contact_simple_item,
						null);
				holder.tvBabyName = (TextView) convertView
						.findViewById(R.id.tvBabyName);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				holder.ivAvatar = (ImageView) convertView
						.findViewById(R.id.ivAvatar);
				// The listener is attached once, when a row view is inflated. Recycled views keep
				// it and get only a new tag.
				holder.cb.setOnCheckedChangeListener(listener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			User b = babyList.get(position);
			// The tag must be set before setChecked. On a recycled row, setChecked can fire the
			// listener, which reads the tag to know which user changed.
			holder.cb.setTag(b);
			if (selectedList.contains(b)) {
				holder.cb.setChecked(true);
			} else {
				holder.cb.setChecked(false);
			}
			String name = b.getName();
			holder.tvBabyName.setText(name);

			String photo = b.getPhoto();
			// With an empty photo no image load is started for this row's ImageView.
			if (!TextUtils.isEmpty(photo)) {

				// ResponseParser.getImageName turns the stored photo value into the file name that
				// is appended to the upload path.
				String thumbImgUrl = ResponseParser.getImageName(photo);
				mLoader.displayImage("http://file.kids-service.example/upload/image/" + thumbImgUrl,
						holder.ivAvatar, options);
			}

			return convertView;
		}

	}

	private class ViewHolder {
		TextView tvBabyName;
		CheckBox cb;
		ImageView ivAvatar;
	}

	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Adding is guarded by contains, so repeated callbacks never duplicate a user.
			// Removing an absent user changes nothing.
			User baby = (User) buttonView.getTag();
			if (isChecked) {
				if (!selectedList.contains(baby)) {
					selectedList.add(baby);
				}
			} else {
				selectedList.remove(baby);
			}
			// The label is recomputed by comparing sizes. With 3 users and 2 selected it shows
			// "全选" and isSelectAll is false; checking the third gives 3 == 3, so it shows "取消全选".
			if (selectedList.size() == babyList.size()) {
				btnCancelAll.setText("取消全选");
				isSelectAll = true;
			} else {
				btnCancelAll.setText("全选");
				isSelectAll = false;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		User baby = babyList.get(position);
		// Toggles selectedList first and then the row's checkbox. The row listener that setChecked
		// triggers then finds the list already updated and changes nothing.
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
		if (selectedList.contains(baby)) {
			selectedList.remove(baby);
			cb.setChecked(false);
		} else {
			selectedList.add(baby);
			cb.setChecked(true);
		}
		if (selectedList.size() == babyList.size()) {
			btnCancelAll.setText("取消全选");
			isSelectAll = true;
		} else {
			btnCancelAll.setText("全选");
			isSelectAll = false;
		}

	}

	/**
	 * Nothing is sent without a network or without at least one selected user; each case shows its
	 * own toast.
	 */
	private void send() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, "网络不可用");

		} else {
			if (selectedList.size() != 0) {
				Map<String, Object> params = new HashMap<String, Object>();
				// 发送者
				params.put("fid[_id]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getId()));
				params.put("fid[__v]", AppSession.getInstance()
						.getTeahcer().get__v());
				params.put("fid[birthday]", CommonUtils
						.convertNull(AppSession.getInstance().getTeahcer()
								.getBirthday()));
				params.put("fid[Class]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getClsName()));
				params.put("fid[education]", CommonUtils
						.convertNull(AppSession.getInstance().getTeahcer()
								.getEducation()));
				params.put("fid[email]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getEmail()));
				params.put("fid[emergencyCall]", CommonUtils
						.convertNull(AppSession.getInstance().getTeahcer()
								.getEmergencyCall()));
				params.put("fid[graduate]", CommonUtils
						.convertNull(AppSession.getInstance().getTeahcer()
								.getGraduate()));
				params.put("fid[ID]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getID()));
				params.put("fid[kindergarten]", CommonUtils
						.convertNull(AppSession.getInstance().getTeahcer()
								.getKindergarten()));
				params.put("fid[name]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getName()));
				params.put("fid[nation]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getNation()));
				params.put("fid[newPhotoCnt]", AppSession.getInstance()
						.getTeahcer().getNewPhotoCnt());
				params.put("fid[other]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getOther()));
				params.put("fid[password]", CommonUtils
						.convertNull(AppSession.getInstance().getTeahcer()
								.getPassword()));
				params.put("fid[phone]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getPhone()));
				params.put("fid[photo]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getPhoto()));
				params.put("fid[pinyin]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getPinyin()));
				params.put("fid[sex]", CommonUtils.convertNull(AppSession
						.getInstance().getTeahcer().getSex()));
				params.put("fid[sms_count]", AppSession.getInstance()
						.getTeahcer().getSms_count());
				params.put("fid[sms_used]", AppSession.getInstance()
						.getTeahcer().getSms_used());
				params.put("fid[type]", AppSession.getInstance().getTeahcer()
						.getType());
				
				// photos
				if(urls.size()>0){
					params.put("images[]", urls);
				}
				// 接收者
				for (int i = 0; i < selectedList.size(); i++) {
					User baby = selectedList.get(i);
					params.put("nclass[" + i + "][phone]",
							CommonUtils.convertNull(baby.getPhone()));
					params.put("nclass[" + i + "][name]",
							CommonUtils.convertNull(baby.getName()));
					params.put("nclass[" + i + "][pinyin]",
							CommonUtils.convertNull(baby.getPinyin()));
					params.put("nclass[" + i + "][password]", CommonUtils
							.convertNull(baby.getPassword()));
					params.put("nclass[" + i + "][sex]",
							CommonUtils.convertNull(baby.getSex()));
					params.put("nclass[" + i + "][birthday]",
							CommonUtils.convertNull(baby.getBirthday()));
					params.put("nclass[" + i + "][admission]",
							CommonUtils.convertNull(baby.getAdmission()));
					params.put("nclass[" + i + "][Class]",
							CommonUtils.convertNull(baby.getClsName()));
					params.put("nclass[" + i + "][blood]",
							CommonUtils.convertNull(baby.getBlood()));
					params.put("nclass[" + i + "][kindergarten]",
							CommonUtils.convertNull(baby.getKindergarten()));
					params.put("nclass[" + i + "][address]",
							CommonUtils.convertNull(baby.getAddress()));
					params.put("nclass[" + i + "][_id]",
							CommonUtils.convertNull(baby.getId()));
					params.put("nclass[" + i + "][newPhotoCnt]",
							baby.getNewPhotoCnt());
					params.put("nclass[" + i + "][type]", baby.getType());
					params.put("nclass[" + i + "][__v]", baby.get__v());
					params.put("nclass[" + i + "][sms_used]",
							baby.getSms_used());
					params.put("nclass[" + i + "][sms_count]",
							baby.getSms_count());
				}
				params.put("sms", sendSMS);
				params.put("ntitle",title);
				params.put("ncontent",content);
				// Any type other than 0 or 1 leaves the path empty.
				String uri = "";
				if(type == 0){
					uri = "/notice/add";
				}else if(type == 1){
					uri = "/notice/addplan";
				}
				HttpAsyncQueryEngine.createInstance().executeAsync(this,uri , params,
						HTTPMethod.POST,
						new HttpAsyncRequest.ProcessReceivedDataCallback() {
							@Override
							public void onCompleted(String output) {
								if(!TextUtils.isEmpty(output)) {
									JSONObject jobj = JSON.parseObject(output);
									int code = jobj.getInteger("code");
									// On code 0 the screen opens MainActivity and finishes itself,
									// then shows the success toast. Any other code keeps the user
									// here with a failure toast, and an empty response shows
									// nothing.
									if (code == 0) {
										Intent ii = new Intent(
												SelectContactActivity.this,
												MainActivity.class);
										startActivity(ii);
										finish();
										showToast("发送"+(type == 0?"通知":"周计划")+"成功");
									}else{
										showToast("发送"+(type == 0?"通知":"周计划")+"失败");
									}

								}
							}
						});
			} else {
				showToast("请至少选择一项");
			}
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles between an empty selection and the whole list. notifyDataSetChanged then redraws
		// the rows, and getView sets each checkbox from selectedList.
		case R.id.btnCancelAll:
			// Before a successful load there is no adapter or list to act on.
			if (adapter == null || babyList == null) {
				break;
			}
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
		case R.id.rlBack:
			finish();
			break;
		case R.id.btnRight:
			send();
			break;
		
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Affects only the SMS flag read by send, not the row selection.
		this.sendSMS = isChecked;
		
	}
}
