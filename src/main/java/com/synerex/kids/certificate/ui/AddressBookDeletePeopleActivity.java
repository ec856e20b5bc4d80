/*
 * Shows a class's teachers and students in two collapsible lists and lets each person be deleted
 * after a confirmation dialog. initViews reads the class id and name from the launching intent,
 * binds one UserAdapter to the shared teacherList and another to studentList, and then calls
 * getData. getData's callback clears and refills those same lists in place and notifies the
 * adapters. A confirmed delete in any row calls deletePeople, which on success calls getData again
 * so both lists and both counts reload. onActivityResult can replace classId and the title, and
 * the next getData call uses the new classId.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressBookDeletePeopleActivity extends BaseActivity implements View.OnClickListener{

	ListView lv_teacher; //教师列表
	ListView lv_student; //学生列表
	ImageView iv_forbaby;
	ImageView iv_forteacher;
	RelativeLayout id_rl_teacher;
    /**
     * Holds the raw stuNum string from the last response; it is reset to an empty string at the
     * start of every response.
     */
    String studentCount;//学生人数
    String classId;//班级id
	String className;//班级名称
	String schoolId;
	/**
	 * Both lists are owned here and handed to the adapters by reference, so they must be changed
	 * in place with clear and addAll; reassigning them would leave the adapters showing the old
	 * lists.
	 */
	List<UnicmfUser> studentList = new ArrayList<UnicmfUser>(); //学生集合
	List<UnicmfUser> teacherList = new ArrayList<UnicmfUser>(); //教师集合
	RelativeLayout rl_babycount; //点击宝宝的栏目
	RelativeLayout rl_classdetail_parent;
	TextView tv_babycount; //宝宝人数的textView
	TextView tv_teaccount; //老师人数的textView
	UserAdapter userAdapter;
	UserAdapter teaAdapter;
	/**
	 * Size of the parsed teacherList from the last successful response, reset to 0 whenever a
	 * response arrives.
	 */
	int teacherCount = 0;//教师人数
	LinearLayoutManager linearLayoutManager;
	ProgressBar pb; 
	ScrollView sv_content;  //主要内容布局
	private UnicmfUser cur;
	private LayoutInflater inflater;
	private LinearLayout rlBack;
	private TextView tvTitle;
	boolean isShowCheck = false;
	/**
	 * Set to false when a result with code 5 and non-null data comes back in onActivityResult.
	 */
	boolean isRe =true;
	boolean isShowSpl = false;
	boolean isShow = true;
	private PopupWindow bottomPop;
	 private boolean isMeasured = false;
	
	private String TAG = "AddressBookDeletePeopleActivity";
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a(TAG);
        MobclickAgent.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(TAG);
        MobclickAgent.a(this);
    }
	@Override
	public void initViews() {
		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.activity_addressbook_class_list_new);
		cur= AppSession.getInstance().getLoginUser();
		iv_forteacher = (ImageView)findViewById(R.id.iv_forteacher);
		iv_forbaby = (ImageView)findViewById(R.id.iv_forbaby);
		classId = getIntent().getStringExtra("classId");
		className = getIntent().getStringExtra("className");
		schoolId = getIntent().getStringExtra("schoolId");
		isShowSpl = getIntent().getBooleanExtra("isShowSpl", false);
		id_rl_teacher = (RelativeLayout)findViewById(R.id.id_rl_teacher);
		rlBack = (LinearLayout)findViewById(R.id.rlBack);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		pb = (ProgressBar) findViewById(R.id.pb);
		rl_classdetail_parent = (RelativeLayout)findViewById(R.id.rl_classdetail_parent);
		tvTitle.setText(className);
		inflater = LayoutInflater.from(AddressBookDeletePeopleActivity.this);
		lv_teacher = (ListView) findViewById(R.id.lv_teacher);
		lv_student = (ListView) findViewById(R.id.lv_student);
		rl_babycount = (RelativeLayout) findViewById(R.id.rl_babycount);
		tv_babycount = (TextView) findViewById(R.id.tv_babycount);
		tv_teaccount = (TextView) findViewById(R.id.tv_teaccount);
		// The adapter is bound to the still-empty studentList, so the list draws no rows until
		// getData fills it.
		userAdapter = new UserAdapter(studentList);
		lv_student.setAdapter(userAdapter);
		// Both labels show " 0 " until a response arrives; the format string takes a single
		// argument.
		tv_babycount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_babycount)," 0 ")) ;
		tv_teaccount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_teaccount)," 0 "));
		teaAdapter = new UserAdapter(teacherList);
		lv_teacher.setAdapter(teaAdapter);
		id_rl_teacher.setClickable(true);
		rl_babycount.setClickable(true);
		// Only VISIBLE and GONE are toggled, so a list set to INVISIBLE would not react to clicks;
		// the arrow shows up when collapsed and down when expanded.
		id_rl_teacher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lv_teacher.getVisibility()==View.VISIBLE){
					lv_teacher.setVisibility(View.GONE);
					iv_forteacher.setBackgroundResource(R.drawable.notice_selectpeople_up);
				}else if(lv_teacher.getVisibility()==View.GONE){
					lv_teacher.setVisibility(View.VISIBLE);
					iv_forteacher.setBackgroundResource(R.drawable.notice_selectpeople_down);
				}
			}
		});
		rl_babycount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lv_student.getVisibility()==View.VISIBLE){
					lv_student.setVisibility(View.GONE);
					iv_forbaby.setBackgroundResource(R.drawable.notice_selectpeople_up);
				}else if(lv_student.getVisibility()==View.GONE){
					lv_student.setVisibility(View.VISIBLE);
					iv_forbaby.setBackgroundResource(R.drawable.notice_selectpeople_down);
				}
				
			}
		});
		// Called last because its callback writes to the adapters, the progress bar and the count
		// labels set up above.
		getData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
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
	/**
	 * Does nothing when the popup is null or already hidden.
	 */
	protected void dissmissDialog(PopupWindow dialog){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * Without a network it only shows a toast and sends no request, so the lists keep whatever
	 * they last showed.
	 */
	public void getData() {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
		} else {
			// The base URL is set on the shared HttpManager before each request; deletePeople sets
			// the same value before its own call.
			HttpManager.getInstance().setUrl("http://n30.api.kindergarten.example"); // 设置调用接口服务器域名
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("classId", classId);
			// The progress bar is hidden first thing in the callback, whatever the outcome.
			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().get(this, "/v6/address/getClassDetail.do",
					params, new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);
							// Clearing before parsing makes each response replace the earlier data
							// instead of appending to it.
							studentList.clear();
							teacherList.clear();
							teacherCount = 0;
							studentCount = "";
							if (!TextUtils.isEmpty(response)) {
								JSONObject result = JSON.parseObject(response);
								// An rtnCode of "1" is taken as success; any other value shows the
								// server's rtnMsg as a toast.
								if (result.getString("rtnCode").equals("1")) {
									lv_teacher.setVisibility(View.VISIBLE);
									String tListString = result.getString("teacherList");
									if (!TextUtils.isEmpty(tListString)) {
										List<UnicmfUser> teachers = JSON.parseArray(tListString, UnicmfUser.class);
										// For example, a teacherList of 3 entries gives
										// teacherCount 3, a label formatted with 3 and a visible
										// list; an empty array gives 0, hides the list and leaves
										// the label text unchanged.
										teacherCount = teachers == null ? 0: teachers.size();
										if (teacherCount != 0) {
											tv_teaccount.setText(String
													.format(getResources().getString(R.string.addressbook_classdetail_teaccount),
															teacherCount));
											lv_teacher.setVisibility(View.VISIBLE);
											teacherList.addAll(teachers);
											teaAdapter.notifyDataSetChanged();
										} else {
											lv_teacher.setVisibility(View.GONE);
										}
									} else {
										lv_teacher.setVisibility(View.GONE);
									}

									String numstu = result.getString("stuNum");
									studentCount = numstu;
									// The student label comes from stuNum, not from the size of
									// stuList, so the two can differ; "12" shows 12, while an
									// empty value or "0" shows " 0 ".
									if (!TextUtils.isEmpty(numstu)&& Integer.parseInt(numstu) > 0) {
										tv_babycount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_babycount),studentCount));
									} else {
										tv_babycount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_babycount)," 0 "));
									}
									String sListString = result.getString("stuList");
									if (!TextUtils.isEmpty(sListString)) {
										List<UnicmfUser> listTemp = JSON.parseArray(sListString, UnicmfUser.class);
										int stuCount = listTemp == null ? 0: listTemp.size();
										if (stuCount != 0) {
											studentList.addAll(listTemp);
										} 
									} 
									// Notified outside the size check, so a list that became empty
									// is redrawn as well.
									userAdapter.notifyDataSetChanged();

								} else {
									showToast(result.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(R.string.login_error));
							}
							// Scrolls back to the top after every response, including failures.
							sv_content.smoothScrollTo(0, 0);
							
						}

					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK with data swaps in a new classId and title without reloading; the new classId
		// is used only when getData next runs.
		if (resultCode == RESULT_OK && data != null) {
			classId = data.getStringExtra("classId");
			className = data.getStringExtra("className");
			tvTitle.setText(className);
		} else if (resultCode == 5 && data != null) {
			isRe = false;
		}
	}
	
	/**
	 * Wraps whatever list the caller passes in and reads it live, so changes to that list show up
	 * after notifyDataSetChanged; item ids are simply the row positions.
	 */
	class UserAdapter extends BaseAdapter{
		List<UnicmfUser> list = new ArrayList<UnicmfUser>();
		
		public UserAdapter(List<UnicmfUser> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int index = position;
			ListViewHolder holder = null;
			// Holder pattern: the row layout is inflated once and its child views are cached in
			// the tag, so recycled rows skip the lookups.
			if(convertView==null){
				holder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.activity_delete_people_item, null);
				holder.riv_userIcon = (RoundedImageView) convertView.findViewById(R.id.riv_userIcon);
				holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			}else {
				holder = (ListViewHolder) convertView.getTag();
			}
				mLoader.displayImage("drawable://"+R.drawable.people_default, holder.riv_userIcon, MyApp.getDisplayOptions(R.drawable.people_default));
				// The user is captured as final so the delete listener below acts on this row's
				// person.
				final UnicmfUser user = list.get(index);
				holder.riv_userIcon.setVisibility(View.VISIBLE);
	 			holder.tv_username.setVisibility(View.VISIBLE);
	 			holder.tv_phone.setVisibility(View.VISIBLE);
	 			holder.riv_userIcon.setOval(true);
	 			// Role ids "8" and "10" use the parents drawable as placeholder and error image,
	 			// and every other role uses the teacher drawable; in both cases the icon path is
	 			// appended to the file host and cropped to a circle.
	 			if(user.getRoleId().equals("8")||user.getRoleId().equals("10")){
	 				 Glide.with(AddressBookDeletePeopleActivity.this)
	                 		.load("http://file.kindergarten.example"+user.getIcon()).centerCrop()
	                         .placeholder(R.drawable.registered_parents)
	                         .transform(new CircleCropTransformation(AddressBookDeletePeopleActivity.this))
	                         .error(R.drawable.registered_parents).into(holder.riv_userIcon);
	 			 }else {
	 				 Glide.with(AddressBookDeletePeopleActivity.this)
                     .load("http://file.kindergarten.example"+user.getIcon()).centerCrop()
                     .placeholder(R.drawable.registered_teacher)
                     .transform(new CircleCropTransformation(AddressBookDeletePeopleActivity.this))
                     .error(R.drawable.registered_teacher).into(holder.riv_userIcon);
	 			 }
	 			holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
	 			// When the name or login name is empty the TextView is not written, so a recycled
	 			// row keeps the text it was last given.
	 			if(!TextUtils.isEmpty(user.getName())){
	 				holder.tv_username.setText(user.getName());
	 			}
	 			
	 			if(!TextUtils.isEmpty(user.getLoginName())){
	 				holder.tv_phone.setText(user.getLoginName());
	 			}

	 			// The listener is set again on every bind so it always refers to the current row's
	 			// user; the first dialog button only dismisses, and the second dismisses and then
	 			// deletes.
	 			holder.tv_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showChooseDialog(getString(R.string.tishi),getString(R.string.delete_people),getString(R.string.delete_cancle), getString(R.string.delete_entil), new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();	
							}
						}, new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								deletePeople(user);
							}
						});
					}
				});
			return convertView;
		}

	}
	/**
	 * Caches one row's child views; it is stored in the row's tag by getView.
	 */
	private class ListViewHolder{
		RoundedImageView riv_userIcon;//用户头像
		TextView tv_username;//用户名字
		TextView tv_phone;//电话号码
		TextView tv_delete ; //删除按钮
	}
	
	/**
	 * Sends the user's pid and mobile with btype "3"; on success it shows a toast and calls
	 * getData to reload both lists, otherwise it shows the server's rtnMsg, or delete_error when
	 * the response is empty.
	 */
	final void deletePeople(UnicmfUser user){
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// Hides the progress bar even though no request was started, so an indicator left
			// visible by an earlier call is cleared.
			pb.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.kindergarten.example"); // 设置调用接口服务器域名
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", user.getPid());
			params.put("btype", "3");
			params.put("mobile", user.getMobile());
			pb.setVisibility(View.VISIBLE);
			
			HttpManager.getInstance().get(this, "/v6/data/deleteData.do", params, new ApiRequest.ResponseCallback() {

				@Override
				public void onCompleted(String response) {
					// The progress bar is hidden before the response is checked, so it clears on
					// failure too.
					pb.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(response)) {
						JSONObject result = JSON.parseObject(response);
						if (result.getString("rtnCode").equals("1")) {
							showToast(getString(R.string.delete_success));
							getData();
						}else {
							showToast(result.getString("rtnMsg"));
						}
					}else {
						showToast(getResources().getString(R.string.delete_error));
					}
				}
			});
		}
	}
}
