/*
 * Shows one class's people as a single ListView backed by the session's shared friends list:
 * teacher rows (type 1), an optional students header row (type 2), then student rows (type 3). The
 * screen opens in selection mode, where taps toggle each row's select flag and keep the count text
 * and select-all box in step; the next button then opens GoToClassActivity for a result. Outside
 * selection mode, taps open a teacher or baby detail screen instead. getData rebuilds the list
 * from the server with types set and selections cleared, and UserAdapter draws each row by its
 * type. onResume decides whether to reload, and a session needRefresh flag first switches the
 * screen back to browse mode.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressBookClassDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout rlBack;
	private TextView tvTitle, tv_goto_class;
	ListView lv_teacher;
	UserAdapter userAdapter;
	Button bt_next;
	CheckBox cb_selectall;
	TextView tv_selectCount;
	/**
	 * classId, className and schoolId come from the launching Intent, and onActivityResult can
	 * replace the first two; studentCount holds the response's stuNum string, used for the header
	 * row's text.
	 */
	String classId,className,schoolId,studentCount;
	RelativeLayout rl_bottom;
	ProgressBar pb;
	private UnicmfUser cur;
	/**
	 * Number of teacher rows at the head of allList; getData resets it to 0 on each response, and
	 * getView uses it to choose row backgrounds.
	 */
	int teacherCount=0;
	/**
	 * True while rows show checkboxes and taps toggle selection; false means taps open detail
	 * screens.
	 */
	boolean isShowCheck=false;
	/**
	 * Read from the Intent; selects the school-wide endpoint instead of the class endpoint and is
	 * passed on as isNoHave.
	 */
	boolean isGoAddressbook=false;
	/**
	 * Starts true so every resume reloads; once GoToClassActivity returns result code 5 it becomes
	 * false, and later resumes keep the current list unless needRefresh is set.
	 */
	boolean isRe=true;
	/**
	 * Same object as AppSession's friends list, so changes made here or through the session show
	 * in both places; the adapter reads it directly.
	 */
	List<UnicmfUser> allList;
	boolean checkBack=false;
	ImageView iv_back;
	private ImageButton btnAdd;
	private PopupWindow bottomPop;
	private LayoutInflater inflater;

	private String TAG = "AddressBookClassDetailActivity";
	
	@Override
	public void onResume() {
		super.onResume();
		// Skips the reload and keeps the current selection, but still re-enables bt_next, which
		// the next-button handler disabled.
		if (!isRe && AppSession.getInstance().needRefresh == false) {
			bt_next.setClickable(true);
			MobclickAgent.onPageStart(TAG);
			MobclickAgent.onResume(this);
			return;
		}
		// The refresh flag is consumed once here; it switches the screen to browse mode and clears
		// every row's selection before the reload below.
		if(AppSession.getInstance().needRefresh){
			AppSession.getInstance().needRefresh = false;
			checkBack=true;
			iv_back.setBackgroundResource(R.drawable.title_back_selector);
			btnAdd.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.GONE);
			tvTitle.setText(className);
			isShowCheck=false;
			tv_selectCount.setText("");
			cb_selectall.setChecked(false);
			for (int i = 0; i < allList.size(); i++) {
				UnicmfUser user=allList.get(i);
				user.setSelect(0);
			}
		}
		// With isRe still true, every resume lands here, including the first one after initViews,
		// which is what first fills the list.
		getData();
		bt_next.setClickable(true);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initViews() {
		setContentView(R.layout.activity_addressbook_class_list);
		cur = AppSession.getInstance().getLoginUser();
		classId=getIntent().getStringExtra("classId");
		className=getIntent().getStringExtra("className");
		schoolId=getIntent().getStringExtra("schoolId");
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnAdd = (ImageButton) findViewById(R.id.btnAdd);
		iv_back=(ImageView) findViewById(R.id.title_img);
		rl_bottom=(RelativeLayout) findViewById(R.id.rl_bottom);
		rl_bottom.setVisibility(View.GONE);
		pb = (ProgressBar) findViewById(R.id.pb);
		btnAdd.setVisibility(View.GONE);
		tv_goto_class=(TextView) findViewById(R.id.tv_goto_class);
		tv_goto_class.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		lv_teacher = (ListView) findViewById(R.id.lv_teacher);
		cb_selectall=(CheckBox) findViewById(R.id.cb_selectall);
		bt_next=(Button) findViewById(R.id.bt_next);
		tv_selectCount=(TextView) findViewById(R.id.tv_selectCount);
		tv_selectCount.setText("");
		cb_selectall.setChecked(false);
		isGoAddressbook=getIntent().getBooleanExtra("isGoAddressbook", false);
		btnAdd.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.update_people));
		iv_back.setBackgroundResource(R.drawable.cancle);
		isShowCheck=true;
		// Build.VERSION.SDK is a string, so it is parsed before the comparison; over-scroll mode
		// needs API level 9.
		if(Integer.parseInt(Build.VERSION.SDK) >= 9){
			lv_teacher.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Clears the shared list before aliasing it, so rows left from an earlier screen do not
		// show while the request is pending.
		AppSession.getInstance().friends.clear();
		allList=AppSession.getInstance().friends;
		userAdapter = new UserAdapter();
		lv_teacher.setAdapter(userAdapter);
		
		lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				// No header views are added to the ListView, so pos indexes allList directly.
				UnicmfUser userUnicmfUser=(UnicmfUser) allList.get(pos);
				tv_selectCount.setText("");
				if(isShowCheck){
					// type 1 is a teacher, type 3 a baby; only those can be selected
					if(userUnicmfUser.getType()==1){
						if(userUnicmfUser.getSelect()==0){
							userUnicmfUser.setSelect(1);
						}else {
							userUnicmfUser.setSelect(0);
						}
					}else if(userUnicmfUser.getType()==3){
						if(userUnicmfUser.getSelect()==0){
							userUnicmfUser.setSelect(1);
						}else {
							userUnicmfUser.setSelect(0);
						}
					}
					// Recounts the whole list after each toggle. Example: 2 teachers and 3
					// students, with 1 teacher and 2 students selected, give total 5 and 3
					// selected, so select-all stays unchecked and the text reads select2 + 3 +
					// people.
					int selectedTeachers=0;
					int total=0;
					int selectedBabies=0;
					for (int i = 0; i < allList.size(); i++) {
						UnicmfUser user=allList.get(i);
						if(user.getType()==1){
							total++;
							if(user.getSelect()==1){
								selectedTeachers++;
							}
						}else if(user.getType()==3){
							total++;
							if(user.getSelect()==1){
								selectedBabies++;
							}
						}				
					}
					if(total==selectedTeachers+selectedBabies){
						cb_selectall.setChecked(true);
					}else {
						cb_selectall.setChecked(false);
					}
					tv_selectCount.setText(getResources().getString(R.string.select2)+(selectedTeachers+selectedBabies)+getResources().getString(R.string.people));
					userAdapter.notifyDataSetChanged();
				}else {
					// In browse mode, a teacher row gets classId and className set on its object
					// before it goes into the Intent; a baby row gets only className. Both also
					// pass the list position.
					if(userUnicmfUser.getType()==1){
						Intent intent=new Intent(AddressBookClassDetailActivity.this, AddressBookDetailTeacher.class);
						
						userUnicmfUser = allList.get(pos);
						userUnicmfUser.setClassId(classId);
						userUnicmfUser.setClassName(className);
						intent.putExtra("user", userUnicmfUser);
						intent.putExtra("position", pos);
						startActivity(intent);
					}else if(userUnicmfUser.getType()==3){			
						Intent intent=new Intent(AddressBookClassDetailActivity.this, AddressBookDetailBaby.class);
						allList.get(pos).setClassName(className);
						intent.putExtra("user", allList.get(pos));
						intent.putExtra("position", pos);
						startActivity(intent);
					}
				}
			}	
		});
	}
	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		cb_selectall.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The box's checked state has already changed when this runs, so it gives the new state.
		// Every entry in allList is set to match, and the count shown is the list size.
		case R.id.cb_selectall:
			isShowCheck=true;
			if(cb_selectall.isChecked()){
				for (int i = 0; i < allList.size(); i++) {
					UnicmfUser user=allList.get(i);
					user.setSelect(1);
				}
				int j=allList.size();
				tv_selectCount.setText(getResources().getString(R.string.select2)+j+getResources().getString(R.string.people));
			}else {
				for (int i = 0; i < allList.size(); i++) {
					UnicmfUser user=allList.get(i);
					user.setSelect(0);
				}
				tv_selectCount.setText(getResources().getString(R.string.select2)+0+getResources().getString(R.string.people));	
			}
			userAdapter.notifyDataSetChanged();
			break;
		case R.id.bt_next:	
			// Disabled at once so repeated taps cannot start the next screen twice. It is enabled
			// again when nothing is selected, on resume, or when result code 5 comes back.
			bt_next.setClickable(false);		
			boolean isSelect=false;
			// Only teacher and student rows count as a selection, so a selected header row alone
			// does not let the user go on.
			for (int i = 0; i < allList.size(); i++) {
				UnicmfUser user=allList.get(i);
				if((user.getType()==1||user.getType()==3)&&user.getSelect()==1){
					isSelect=true;
				}
			}
			if(isSelect==false){
				showToast(getResources().getString(R.string.select_students));
				bt_next.setClickable(true);
				return;
			}
			Intent intent =new Intent(this, GoToClassActivity.class);
			intent.putExtra("classId",classId);
			intent.putExtra("className",className);
			if(isGoAddressbook){
				intent.putExtra("isNoHave",true);
			}else {
				intent.putExtra("isNoHave",false);
			}
			// Request code 0; onActivityResult reads only the result code and data, not the
			// request code.
			startActivityForResult(intent, 0);
			break;
		case R.id.rlBack:
			finish();
			break;
		case R.id.title_img:
			finish();
			break;
		default:
			break;
		}

	}
	private void initUpdate() {
		checkBack=true;
		iv_back.setBackgroundResource(R.drawable.title_back_selector);
		btnAdd.setVisibility(View.VISIBLE);
		rl_bottom.setVisibility(View.GONE);
		if(isGoAddressbook){
			tvTitle.setText(getResources().getString(R.string.address_noclass));
		}else {
			tvTitle.setText(className);
		}
		isShowCheck=false;
		tv_selectCount.setText("");
		cb_selectall.setChecked(false);
		for (int i = 0; i < allList.size(); i++) {
			UnicmfUser user=allList.get(i);
			user.setSelect(0);
		}
		userAdapter.notifyDataSetChanged();
	}
	protected void dissmissDialog(PopupWindow popWindow) {
		if (popWindow != null && popWindow.isShowing()) {	
			popWindow.dismiss();
		}
	}
	/**
	 * Reads allList on every call, so notifyDataSetChanged after changing the shared list is
	 * enough to redraw. Item ids are just positions.
	 */
	class UserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allList.size();
		}

		@Override
		public Object getItem(int position) {
			return allList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder;
			UnicmfUser user;
			if (null == convertView) {
				holder = new ListViewHolder();
				convertView = inflater
						.inflate(
								R.layout.new_activity_addressbook_class_item,
								null);
				holder.rl_classdetail_item_main = (RelativeLayout) convertView
						.findViewById(R.id.rl_classdetail_item_main);
				holder.riv_userIcon = (RoundedImageView) convertView
						.findViewById(R.id.riv_userIcon);
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.tv_username);
				holder.tv_zhiwu = (TextView) convertView.findViewById(R.id.tv_zhiwu);	
				holder.tv_jihuo = (TextView) convertView.findViewById(R.id.tv_jihuo);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);	
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.cb_select=(CheckBox) convertView.findViewById(R.id.cb_select);
				
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			
			// Rows are recycled, so text, checkbox, badge and background are reset here before the
			// type-specific binding sets them again.
			holder.phone.setText("");
			holder.tv_phone.setText("");
			holder.cb_select.setVisibility(View.GONE);
			holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.shape_fffffff);
			holder.tv_jihuo.setVisibility(View.GONE);
			if (isShowCheck) {
				holder.cb_select.setVisibility(View.VISIBLE);
			} else {
				holder.cb_select.setVisibility(View.GONE);
			}
			holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.shape_fffffff);
			user = allList.get(position);
			// Background follows position relative to teacherCount. Example with teacherCount 3:
			// rows 0 and 1 plain, row 2 (last teacher) styled, row 3 transparent, and a later row
			// styled only if it is the last in the list.
			if (position<teacherCount-1) {
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.shape_fffffff);
			} else if(position==teacherCount-1){
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.modular_bj_color_ffffff);
			}else if(position==teacherCount){
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.transparent);
			}else if(position>teacherCount&&position==allList.size()-1){
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.modular_bj_color_ffffff);
			}
			if (user.getType() == 1) {
				holder.riv_userIcon.setVisibility(View.VISIBLE);
				holder.tv_username.setVisibility(View.VISIBLE);
				holder.tv_zhiwu.setVisibility(View.VISIBLE);
				holder.tv_phone.setVisibility(View.VISIBLE);
				holder.phone.setVisibility(View.VISIBLE);
				holder.riv_userIcon.setOval(true);
				// The user's icon path is appended to a fixed file host; the teacher drawable is
				// shown while loading or when no image is available.
				mLoader.displayImage("http://file.kindergarten.example" + user.getIcon(),
						holder.riv_userIcon, MyApp.getDisplayOptions(R.drawable.ic_teach));			
				holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				if(user.getSelect()==1){
					holder.cb_select.setChecked(true);
				}else {
					holder.cb_select.setChecked(false);
				}
				if (!TextUtils.isEmpty(user.getName())) {
					holder.tv_username.setText(user.getName());
				}		
				// The visible role text comes from AppSession.getRoleName, using both the role
				// name and the role id of the user.
				holder.tv_zhiwu.setText(AppSession.getRoleName(
						AddressBookClassDetailActivity.this,
						user.getRoName(), user.getRoleId(), false));
				// The tv_jihuo badge, hidden by default above, appears only for users with no
				// login time.
				if(TextUtils.isEmpty(user.getLoginTime())){
					holder.tv_jihuo.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(user.getPhone())){
					holder.phone.setVisibility(View.VISIBLE);
					holder.phone.setText(getResources().getString(R.string.tel));
					holder.tv_phone.setText(user.getPhone());
				}
			} else if (user.getType() == 2) {
				// header row for the students section
				holder.cb_select.setVisibility(View.GONE);
				holder.riv_userIcon.setVisibility(View.GONE);
				holder.tv_username.setVisibility(View.VISIBLE);
				holder.tv_zhiwu.setVisibility(View.VISIBLE);
				holder.tv_phone.setVisibility(View.GONE);
				holder.phone.setVisibility(View.GONE);
				holder.tv_username.setText(getResources().getString(R.string.students));
				holder.tv_username.setPadding(0, 22, 0, 12);
				// The header's people count uses the raw stuNum string from the last response; an
				// empty value clears the text.
				if(!TextUtils.isEmpty(studentCount)){
					holder.tv_zhiwu.setText(studentCount+getResources().getString(R.string.people));
					holder.tv_zhiwu.setPadding(0,22, 0, 12);
				}else {
					holder.tv_zhiwu.setText("");
				}
			} else if (user.getType() == 3) {
				holder.riv_userIcon.setVisibility(View.VISIBLE);
				holder.tv_username.setVisibility(View.VISIBLE);
				holder.tv_zhiwu.setVisibility(View.VISIBLE);
				holder.tv_phone.setVisibility(View.VISIBLE);
				holder.phone.setVisibility(View.VISIBLE);
				holder.riv_userIcon.setOval(true);
				mLoader.displayImage("http://file.kindergarten.example" + user.getIcon(),
						holder.riv_userIcon, MyApp.getDisplayOptions(R.drawable.ic_baby));		
				holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				if(user.getSelect()==1){
					holder.cb_select.setChecked(true);
				}else {
					holder.cb_select.setChecked(false);
				}
				if (!TextUtils.isEmpty(user.getName())) {
					holder.tv_username.setText(user.getName());
				}		
				// Sex is a nullable Integer: null clears the text, 0 shows boy and 1 shows girl.
				if(user.getSex()!=null){
					if(user.getSex()==0){
						holder.tv_zhiwu.setText(getString(R.string.boy));
					}else if(user.getSex()==1){
						holder.tv_zhiwu.setText(getString(R.string.girl));
					}
				}else {
					holder.tv_zhiwu.setText("");
				}
				if(TextUtils.isEmpty(user.getLoginTime())){
					holder.tv_jihuo.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(user.getPhone())){
					holder.phone.setVisibility(View.VISIBLE);
					holder.phone.setText(getResources().getString(R.string.tel));
					holder.tv_phone.setText(user.getPhone());
				}		
			} 
			return convertView;
		}
	}

	private class ListViewHolder {
		RelativeLayout rl_classdetail_item_main;
		RoundedImageView riv_userIcon;
		TextView tv_username;
		TextView tv_zhiwu;
		TextView tv_jihuo;
		TextView tv_phone;
		TextView phone;
		CheckBox cb_select;
	}
	/**
	 * Loads the roster for the current mode. With no network it hides the progress bar and only
	 * shows a toast, leaving the list as it was.
	 */
	public void getData() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.login_error));
			return;
		}
		pb.setVisibility(View.VISIBLE);
		// Sets the base URL on the shared HttpManager instance before the relative path below is
		// requested.
		HttpManager.getInstance().setUrl("http://n30.api.kindergarten.example");
		String stString = null;
		Map<String, Object> _mParams = new HashMap<String, Object>();
		// The no-class mode asks by schoolId at getWuAdress, and the class mode asks by classId at
		// getClassDetail.
		if(isGoAddressbook){
			_mParams.put("schoolId", schoolId);
			_mParams.put("schoolId", schoolId);
			stString = "/v6/address/getWuAdress.do";
		}else {
			_mParams.put("classId", classId);
			stString = "/v6/address/getClassDetail.do";
		}
		if (!TextUtils.isEmpty(stString)) {
			HttpManager.getInstance().get(this, stString, _mParams,
					new ApiRequest.ResponseCallback() {

						@Override
						public void onCompleted(String _mobStr) {
							// List and counters are cleared before the response is read, so any
							// response, whether success or error, drops the old rows.
							pb.setVisibility(View.GONE);
							allList.clear();
							teacherCount=0;
							studentCount="";
							if (!TextUtils.isEmpty(_mobStr)) {
								JSONObject _dataJO = JSON.parseObject(_mobStr);
								// Only rtnCode "1" is treated as success; any other code shows the
								// server's rtnMsg.
								if (_dataJO.getString("rtnCode").equals("1")) {
									String teacherlist = _dataJO.getString("teacherList");
									if (!TextUtils.isEmpty(teacherlist)) {
										List<UnicmfUser> teacherList = JSON
												.parseArray(
														teacherlist,
														UnicmfUser.class);
										// Teachers are tagged type 1 with selection cleared and go
										// first, so teacherCount equals their index range at the
										// head of the list.
										teacherCount = null == teacherList ? 0
												: teacherList.size();
										if (teacherCount != 0) {
											for (int i = 0; i < teacherCount; i++) {
												teacherList.get(i).setType(1);

												teacherList.get(i).setSelect(0);
											}
											allList.addAll(teacherList);
										}
									
									}
									studentCount=_dataJO.getString("stuNum");
									// The type 2 header row is added only when stuNum is non-empty
									// and greater than zero, and always between the teachers and
									// the students.
									if(!TextUtils.isEmpty(studentCount)&&Integer.parseInt(studentCount)>0){
										UnicmfUser user=new UnicmfUser();
										user.setType(2);
										user.setSelect(0);
										allList.add(user);
									}
									String stulist = _dataJO
											.getString("stuList");
									if (!TextUtils.isEmpty(stulist)) {
										List<UnicmfUser> studentList = JSON
												.parseArray(
														stulist,
														UnicmfUser.class);
										int stunum = null == studentList ? 0
												:  studentList.size();
										if (stunum != 0) {
											for (int i = 0; i < stunum; i++) {
												// Students are tagged type 3 and unselected, so
												// selection is always empty after each reload.
												studentList.get(i).setType(3);
												studentList.get(i).setSelect(0);
											}
											allList.addAll(studentList);
										}
									}
									userAdapter.notifyDataSetChanged();
								}else {
									showToast(_dataJO.getString("rtnMsg"));
								}
							}  else {
								showToast(getResources().getString(R.string.login_error));
							}
						}
					});

		}
	}
	/**
	 * Android calls this before onResume. So after RESULT_OK, the new classId and className are in
	 * place when onResume reloads with isRe still true, while result code 5 sets isRe false so
	 * that resume keeps the current list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		if(resultCode==RESULT_OK&&data!=null){
			classId=data.getStringExtra("classId");
			className=data.getStringExtra("className");
			tvTitle.setText(className);
		}else if (resultCode==5&&data!=null) {
			isRe=false;
			bt_next.setClickable(true);
		}
	}
}
