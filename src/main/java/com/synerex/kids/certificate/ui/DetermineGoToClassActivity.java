/*
 * Shows a confirmation screen for moving the members held in the shared AppSession list from one
 * class into another, then sends that move to the server. initViews reads the source and target
 * class ids, names and counts from the launching Intent, binds the session list to a read-only
 * ListView and fills an HTML summary banner. setListener wires the clicks, and the right title
 * button runs submit. submit posts the teacher and student pids and, on success, clears the
 * session lists, sets the refresh flag and opens the class detail screen. The adapter and submit
 * both read the same allList reference, so the list must stay unchanged while this screen is open.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetermineGoToClassActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout rlBack;
	private TextView tvTitle;
	private LinearLayout ll_top;
	private LinearLayout ll_selectC;
	CheckBox cb_biye;
	RelativeLayout rl_bottom;
	TextView tv_right;
	private TextView tv_goto_class;
	ListView lv_teacher;
	ClassListAdapter classListAdapter;
	List<UnicmfUser> allList;
	private LayoutInflater inflater;
	/**
	 * fromClassName may be absent: initViews then sets it to "" and the banner uses the variant
	 * without a source class.
	 */
	String fromClassId, fromClassName;//来自什么班级
	String toClassId, toClassName;//迁入什么班级
	/**
	 * teacherCount decides the row backgrounds in the adapter; studentCount decides whether the
	 * student header row is subtracted from the banner count.
	 */
	int teacherCount,studentCount;
	int currId = 0;
	/**
	 * Used as the page name for the MobclickAgent page start/end pair in onResume and onPause.
	 */
	private String TAG = DetermineGoToClassActivity.class.getSimpleName();
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	@Override
	public void initViews() {
		setContentView(R.layout.activity_addressbook_class_list);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_right = (TextView) findViewById(R.id.tvRight);
		tv_right.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.gotowhere));
		tv_right.setText(getResources().getString(R.string.finish));
		ll_top = (LinearLayout) findViewById(R.id.ll_top); 
		tv_goto_class = (TextView) findViewById(R.id.tv_goto_class); 
		tv_goto_class.setGravity(Gravity.LEFT);
		ll_selectC = (LinearLayout) findViewById(R.id.ll_selectC);
		cb_biye = (CheckBox) findViewById(R.id.cb_biye);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		lv_teacher = (ListView) findViewById(R.id.lv_teacher);
		ll_top.setVisibility(View.VISIBLE);
		tv_goto_class.setVisibility(View.VISIBLE);
		ll_selectC.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.GONE);
		
		inflater = LayoutInflater.from(this);
		fromClassId = getIntent().getStringExtra("fromClassId");
		fromClassName = getIntent().getStringExtra("fromClassName");
		toClassId = getIntent().getStringExtra("toClassId");
		toClassName = getIntent().getStringExtra("toClassName");
		teacherCount = getIntent().getIntExtra("teacherCount",0);
		studentCount = getIntent().getIntExtra("stuCount", 0);
		// Plain reference assignment, so allList is the same object as the session list that
		// submit's success path clears.
		allList = AppSession.getInstance().members;
		// Only the student header row (type 2) or nothing at all: nothing to show
		if(allList.size() !=0 && !(allList.size()==1 && allList.get(0).getType() == 2)){
			classListAdapter = new ClassListAdapter();
			lv_teacher.setAdapter(classListAdapter);
			tv_goto_class.setBackgroundResource(R.color.all_daohangcolor);
			tv_goto_class.setTextColor(getResources().getColor(R.color.common_white));
			// The banner count leaves out the student header row. For example, 3 teachers, 1
			// header and 5 students make 9 entries; with studentCount 5 the count is 8. When
			// studentCount is 0 every entry is counted.
			int count;
			if(studentCount == 0 ){
				count = allList.size();
			}else{
				count = allList.size()-1;
			}
			// An empty source name picks statusFormat2, which mentions only the target class.
			if(TextUtils.isEmpty(fromClassName)){
				fromClassName = "";
				tv_goto_class.setText(Html.fromHtml(statusFormat2(count, toClassName)));
			}else{
				tv_goto_class.setText(Html.fromHtml(statusFormat(count, fromClassName,toClassName)));
			}
			tv_goto_class.setPadding(8, 10, 10, 10);
		}
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		cb_biye.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}


	@Override
	protected void onStart() {
		super.onStart();

	}
	
	
	
	/**
	 * Caches the child views of one row, so a recycled row skips the findViewById lookups.
	 */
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
	
	private class ClassListAdapter extends BaseAdapter {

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
			// A null convertView means a fresh row is inflated and tagged with its holder;
			// otherwise the holder is read back from the tag.
			if (convertView == null) {
				holder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.new_activity_addressbook_class_item, null);
				holder.rl_classdetail_item_main = (RelativeLayout) convertView
						.findViewById(R.id.rl_classdetail_item_main);
				holder.riv_userIcon = (RoundedImageView) convertView.findViewById(R.id.riv_userIcon);
				holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
				holder.tv_zhiwu = (TextView) convertView.findViewById(R.id.tv_zhiwu);
				holder.tv_jihuo = (TextView) convertView.findViewById(R.id.tv_jihuo);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			// These resets run on every bind because recycled rows keep the visibility and
			// background of their previous position.
			holder.cb_select.setVisibility(View.GONE);
			holder.tv_jihuo.setVisibility(View.GONE);
			holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.shape_fffffff);
			UnicmfUser user = allList.get(position);
			// Assumes teachers fill positions 0 to teacherCount-1 and the student header sits at
			// teacherCount. With teacherCount 3, rows 0 and 1 stay plain, row 2 gets the closing
			// background, row 3 is transparent, and the last row gets the closing background.
			// Middle student rows keep the reset from above.
			if (position < teacherCount - 1) {
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.shape_fffffff);
			} else if (position == teacherCount - 1) {
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.modular_bj_color_ffffff);
			} else if (position == teacherCount) {// 学生
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.transparent);
			} else if (position > teacherCount && position == allList.size() - 1) {
				holder.rl_classdetail_item_main.setBackgroundResource(R.drawable.modular_bj_color_ffffff);
			}
			
			if (user.getType() == 1) {// 老师
				holder.riv_userIcon.setVisibility(View.VISIBLE);
				holder.tv_username.setVisibility(View.VISIBLE);
				holder.tv_zhiwu.setVisibility(View.VISIBLE);
				holder.tv_phone.setVisibility(View.VISIBLE);
				holder.phone.setVisibility(View.VISIBLE);
				holder.riv_userIcon.setOval(true);
				// The icon path is appended to the file host; the teacher drawable is passed to
				// the display options.
				mLoader.displayImage("http://file.app.example" + user.getIcon(), holder.riv_userIcon, MyApp.getDisplayOptions(R.drawable.ic_teach));
				holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				// Sets the checked state from getSelect, but the box stays hidden from the reset
				// above.
				if(user.getSelect()  == 1){
					holder.cb_select.setChecked(true);
				}else{
					holder.cb_select.setChecked(false);
				}
	
				if (!TextUtils.isEmpty(user.getName())) {
					holder.tv_username.setText(user.getName());
				}
				
				//老师的职位
				holder.tv_zhiwu.setText(AppSession.getRoleName(DetermineGoToClassActivity.this, user.getRoName(), user.getRoleId(), false));
				// The tv_jihuo label shows only when the user has no login time.
				if (TextUtils.isEmpty(user.getLoginTime())) {
					holder.tv_jihuo.setVisibility(View.VISIBLE);
				}
				// The phone label and number are cleared when the phone is empty, so a recycled
				// row does not show an old number.
				if (!TextUtils.isEmpty(user.getPhone())) {
					holder.phone.setVisibility(View.VISIBLE);
					holder.phone.setText(getResources().getString(R.string.tel));
					holder.tv_phone.setText(user.getPhone());
				} else {
					holder.phone.setVisibility(View.GONE);
					holder.tv_phone.setText("");
				}
			}
			else if (user.getType() == 2) {
				holder.riv_userIcon.setVisibility(View.GONE);
				holder.tv_username.setVisibility(View.VISIBLE);
				holder.tv_zhiwu.setVisibility(View.VISIBLE);
				holder.tv_phone.setVisibility(View.GONE);
				holder.phone.setVisibility(View.GONE);
				holder.tv_username.setText(getResources().getString(R.string.students));
				holder.tv_username.setPadding(0, 22, 0, 12);
				// The header row shows the student count followed by the people string, for
				// example 5 and that string; it stays blank when the count is 0.
				if(studentCount!=0){
					holder.tv_zhiwu.setText(studentCount+getResources().getString(R.string.people));
					holder.tv_zhiwu.setPadding(0, 22, 0, 12);
				}else{
					holder.tv_zhiwu.setText("");
				}
			}
			else if (user.getType() == 3) {
				holder.riv_userIcon.setVisibility(View.VISIBLE);
				holder.tv_username.setVisibility(View.VISIBLE);
				holder.tv_zhiwu.setVisibility(View.VISIBLE);
				holder.tv_phone.setVisibility(View.VISIBLE);
				holder.phone.setVisibility(View.VISIBLE);
				holder.riv_userIcon.setOval(true);
				mLoader.displayImage("http://file.app.example" + user.getIcon(), holder.riv_userIcon, MyApp.getDisplayOptions(R.drawable.ic_baby));
				holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				if(user.getSelect()  == 1){
					holder.cb_select.setChecked(true);
				}else{
					holder.cb_select.setChecked(false);
				}
				if (!TextUtils.isEmpty(user.getName())) {
					holder.tv_username.setText(user.getName());
				}
				// A sex of 0 maps to the boy string and 1 to the girl string; null or any other
				// value leaves it blank.
				String sex = "";
				if (user.getSex() != null) {
					if (user.getSex() == 0) {
						sex = getString(R.string.boy);
					} else if (user.getSex() == 1) {
						sex = getString(R.string.girl);
					}
				}
				holder.tv_zhiwu.setText(sex);
				if (TextUtils.isEmpty(user.getLoginTime())) {
					holder.tv_jihuo.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(user.getPhone())) {
					holder.phone.setVisibility(View.VISIBLE);
					holder.phone.setText(getResources().getString(R.string.tel));
					holder.tv_phone.setText(user.getPhone());
				} else {
					holder.phone.setVisibility(View.GONE);
					holder.tv_phone.setText("");
				}
			}
			return convertView;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack://头部返回按钮
			finish();
			break;
		case R.id.tvRight:
			// Disabled first so repeated taps cannot send several requests; submit turns it back
			// on after a network or server failure.
			tv_right.setClickable(false);
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Without a network connection the button is re-enabled and nothing is sent.
		boolean b = NetworkUtils.isNetworkAvailable(this);
		if(!b){
			tv_right.setClickable(true);
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		HttpManager.getInstance().setUrl("http://n30.api.app.example");
		Map<String,Object> par = new HashMap<String,Object>();
		// School id and name are added only when non-empty.
		UnicmfUser loginU = AppSession.getInstance().getLoginUser();
		if(ValidationUtils.isNotEmpty(loginU.getSchoolId())){
			par.put("schoolId", loginU.getSchoolId());
		}
		if(ValidationUtils.isNotEmpty(loginU.getSchoolName())){
			par.put("schoolName", loginU.getSchoolName());
		}
		
		// Each pid is followed by a comma and the last comma is removed afterwards. For example,
		// pids 11 and 12 give "11,12," and then "11,12". Header rows (type 2) are skipped.
		StringBuffer teacherBuffer = new StringBuffer();
		StringBuffer studentBuffer = new StringBuffer();
		for (int i = 0; i < allList.size(); i++) {
			UnicmfUser user = allList.get(i);
			if (user.getType() == 1) {
				teacherBuffer.append(user.getPid());
				teacherBuffer.append(",");
			} else if (user.getType() == 3) {// 学生
				studentBuffer.append(user.getPid());
				studentBuffer.append(",");
			}
		}
		// Returns without any request when the list holds no teacher or student rows.
		if (studentBuffer.length() == 0 && teacherBuffer.length() == 0 ) {
			return;
		}
		// A list key is sent only when at least one member of that kind exists.
		if(studentBuffer.length() != 0){
			String studentString = studentBuffer.substring(0, studentBuffer.length() - 1).toString();
			par.put("stuList", studentString);
		}
		if(teacherBuffer.length() != 0){
			String teacherString = teacherBuffer.substring(0, teacherBuffer.length() - 1).toString();
			par.put("teacherList", teacherString);
		}
		par.put("oldClassId", fromClassId);
		par.put("newClassId", toClassId);
		
		// An empty or null source name is sent as "".
		if(TextUtils.isEmpty(fromClassName)){
			par.put("oldClassName", "");
		}else{
			par.put("oldClassName", fromClassName);
		}
		par.put("newClassName", toClassName);
		// POSTs the parameters to the adjustStaff path on the host set above; the callback then
		// handles the outcome.
		HttpManager.getInstance().request(this, "/v6/address/adjustStaff.do", par, HttpMethod.POST, new ApiRequest.ResponseCallback() {
            @Override
            public void onCompleted(String content) {
                if (!TextUtils.isEmpty(content)){
                	JSONObject object = JSON.parseObject(content);
                	// An rtnCode of "1" means success: the shared members and friends lists are
                	// cleared and needRefresh is set so the detail screen loads fresh data, then
                	// this screen finishes.
                	if(object.getString("rtnCode").equals("1")){
                		showToast(getResources().getString(R.string.update_seccess));
                		
                		AppSession.getInstance().members.clear();
                		AppSession.getInstance().friends.clear();
                		Intent intent = new Intent(DetermineGoToClassActivity.this,AddressBookClassDetailForTActivity.class);
                		AppSession.getInstance().needRefresh = true;
    					startActivity(intent);
                		finish();
                	}else{
                		tv_right.setClickable(true);
                		//重置状态为可点击
                		showToast(object.getString("rtnMsg"));
                	}
                }else{
                	//重置状态为可点击
            		tv_right.setClickable(true);
                	// An empty response is treated as a failure, and the login_error message is
                	// shown.
                	showToast(getResources().getString(R.string.login_error));
                }
            }
        });
	}
	
	/**
	 * Joins the prefix string, count n and people string, the underlined enlarged source name, the
	 * literal " 迁入", the underlined enlarged target name and the confirmation string.
	 * Html.fromHtml renders the big and u tags.
	 */
	public String statusFormat(int n,String classname1,String classname2) {
        String html = "<style='color:#ffffff'>"+getResources().getString(R.string.updateclassnext) + n + getResources().getString(R.string.updateclasspeople)+"<big><u>"
                + classname1
                + "</u></big>"
                +" 迁入"+"<big><u>"
                + classname2
                + "</u></big>"+"，"+getResources().getString(R.string.updateclassqueren)+"</style>";
        return html;
    }
	/**
	 * Same layout as statusFormat but without a source class, using the second people string.
	 */
	public String statusFormat2(int n,String classname2) {
        String html = "<style='color:#ffffff'>"+getResources().getString(R.string.updateclassnext) + n + getResources().getString(R.string.updateclasspeople2)+"<big><u>"
                + classname2
                + "</u></big>"+"，"+getResources().getString(R.string.updateclassqueren)+"</style>";
        return html;
    }
	
	
}
