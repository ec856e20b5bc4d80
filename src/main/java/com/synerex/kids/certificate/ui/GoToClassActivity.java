/*
 * Lets the user pick where selected people move: a class from the server list, or one of two fixed
 * targets shown as check boxes. initViews binds the views and reads the source class from the
 * intent. onStart rebuilds the shared selection from the session's friends and, when that list is
 * not empty, requests the class list. Only one target is active at a time: tapping a row clears
 * the check boxes, and a check box clears every row's select flag. selectClass holds the current
 * target, and confirming sends the counts, source and target to DetermineGoToClassActivity.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要转入的班级
 */

public class GoToClassActivity extends BaseActivity implements View.OnClickListener{

    private LayoutInflater inflater;
	private LinearLayout rlBack;
    private TextView tvTitle,tv_right;
    private LinearLayout ll_top;
    private TextView tv_goto_class;
    private LinearLayout ll_selectC;
	CheckBox cb_biye;
	CheckBox cb_nohave;
	ListView lv_teacher;
	View view_line;
	RelativeLayout rl_bottom;
	/**
	 * Current target, or null when nothing is chosen. It is either a row of classList or a class
	 * built on the spot for one of the two check boxes.
	 */
	UnicmfClass selectClass;
	String className;
	/**
	 * View id of the checked fixed option, or 0 when neither is checked. A second tap on the same
	 * box compares against this value and clears the choice.
	 */
	int currId=0;
	/**
	 * Set in initViews to the same list object as the session's members, so anything added here is
	 * visible through the session too.
	 */
	List<UnicmfUser>selectList;
	/**
	 * The empty list is replaced in initViews by the session's friends list, which onStart scans
	 * for selected users.
	 */
	List<UnicmfUser>allList = new ArrayList<UnicmfUser>();
	List<UnicmfClass>classList = new ArrayList<UnicmfClass>();
	ClassListAdapter classListAdapter;
	/**
	 * Source class id from the intent. When it is empty, confirming sends "001" as the source id
	 * instead.
	 */
	String classId;
	/**
	 * Count of selected type 1 users, recomputed in onStart; it is also the index where the type 2
	 * marker goes.
	 */
	int teacherCount=0;
	int stuCount=0;
	private String TAG=GoToClassActivity.class.getSimpleName();

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(TAG);
		b_2.b(GoToClassActivity.this);   
	}
	@Override
	public void onPause(){
		super.onPause();
		b_2.b(TAG);
		b_2.a(GoToClassActivity.this);   
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_addressbook_class_list);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_right = (TextView) findViewById(R.id.tvRight);
		tv_right.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.select_to_where));
		tv_right.setText(getResources().getString(R.string.determine));
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		tv_goto_class = (TextView) findViewById(R.id.tv_goto_class);
		ll_selectC = (LinearLayout) findViewById(R.id.ll_selectC);
		cb_biye = (CheckBox) findViewById(R.id.cb_biye);
		cb_nohave = (CheckBox) findViewById(R.id.cb_nohave);

		view_line = findViewById(R.id.view_line);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rl_bottom.setVisibility(View.GONE);
		lv_teacher = (ListView) findViewById(R.id.lv_teacher);
		ll_top.setVisibility(View.VISIBLE);
		tv_goto_class.setVisibility(View.VISIBLE);

		inflater = LayoutInflater.from(this);

		// The source id and name come only from the intent. Both may be null, and classId is
		// checked with isEmpty before use.
		classId = getIntent().getStringExtra("classId");
		className = getIntent().getStringExtra("className");
		
		// The session's members list is cleared before it is aliased, so a selection left from an
		// earlier screen does not carry over.
		allList = AppSession.getInstance().friends;
		AppSession.getInstance().members.clear();
		selectList = AppSession.getInstance().members; 
		classListAdapter = new ClassListAdapter();
		lv_teacher.setAdapter(classListAdapter);
		lv_teacher.setBackgroundResource(R.drawable.address_list_bj);
		lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking a row drops any fixed option. The loop then sets select to 1 on the
				// tapped row and to 0 on every other row.
				currId=0;
				cb_biye.setChecked(false);
				cb_nohave.setChecked(false);
				for(int i=0;i<classList.size();i++){
					if(i==position){
						classList.get(i).setSelect(1);
						selectClass = classList.get(i);
					}else{
						classList.get(i).setSelect(0);
					}
				}
				classListAdapter.notifyDataSetChanged();
			}
		});

		// The graduated option is shown in both branches. The no-class option and its divider are
		// shown only when isNoHave is false or missing.
		if(getIntent().getBooleanExtra("isNoHave", false)){
			cb_biye.setVisibility(View.VISIBLE);
			ll_selectC.setVisibility(View.VISIBLE);

			view_line.setVisibility(View.GONE);
			cb_nohave.setVisibility(View.GONE);
		}else{
			cb_biye.setVisibility(View.VISIBLE);
			ll_selectC.setVisibility(View.VISIBLE);

			view_line.setVisibility(View.VISIBLE);
			cb_nohave.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		cb_biye.setOnClickListener(this);
		cb_nohave.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// With an empty friends list nothing is rebuilt, the counts keep their values, and the
		// class list is not requested.
		if(allList.size()!=0){
			AppSession.getInstance().members.clear();
			selectList.clear();
			teacherCount=0;
			stuCount=0;
			int index=0;
			for(int i=0;i<allList.size();i++){
				UnicmfUser user = allList.get(i);
				// Only users of type 1 or 3 whose select flag is 1 are gathered. index counts
				// them, and teacherCount and stuCount split them by type.
				if(user.getType()==1||user.getType()==3){
					if(user.getSelect()==1){
						selectList.add(user);
						if(user.getType()==1){
							teacherCount++;
						}else if(user.getType()==3){
							stuCount++;
						}
						index++;
					}
				}
			}
			// When any type 3 user is selected, an unselected type 2 entry is inserted at index
			// teacherCount. For example, 2 type 1 users and 3 type 3 users give 6 entries, with
			// the marker at index 2.
			if(stuCount!=0){
				UnicmfUser user = new UnicmfUser();
				user.setType(2);
				user.setSelect(0);
				selectList.add(teacherCount, user);	
			}
			// The header shows index, which does not count the inserted marker, so the example
			// above displays 5.
			tv_goto_class.setText(index+getResources().getString(R.string.select_to_where2));
			tv_goto_class.setTextColor(getResources().getColor(R.color.color_99999));

			accessNetwork();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_biye:
			// A second tap on the checked box clears every choice. Otherwise this box becomes the
			// target as a class with pid "002" and the graduated label.
			if(currId==R.id.cb_biye){
				currId=0;
				cb_biye.setChecked(false);
				cb_nohave.setChecked(false);

				selectClass=null;
			}else{
				currId=v.getId();
				cb_biye.setChecked(true);
				cb_nohave.setChecked(false);
				selectClass = new UnicmfClass();
				selectClass.setPid("002");
				selectClass.setName(getResources().getString(R.string.update_biye));
			}
			// Every row is unselected so a list row and a fixed option are never chosen together.
			for(int i=0;i<classList.size();i++){
				classList.get(i).setSelect(0);
			}
			classListAdapter.notifyDataSetChanged();
			break;
		// Same toggle as the graduated box, but the target class uses pid "001" and the no-class
		// label.
		case R.id.cb_nohave:
			if(currId==R.id.cb_nohave){
				currId=0;
				cb_biye.setChecked(false);
				cb_nohave.setChecked(false);
				selectClass=null;
			}else{
				currId=v.getId();
				cb_biye.setChecked(false);
				cb_nohave.setChecked(true);
				selectClass = new UnicmfClass();
				selectClass.setName(getResources().getString(R.string.update_conxing));
				selectClass.setPid("001");
			}
			for(int i=0;i<classList.size();i++){
				classList.get(i).setSelect(0);
			}
			classListAdapter.notifyDataSetChanged();
			break;
		case R.id.rlBack:
			// Leaving by the back button returns result code 5 with an empty intent.
			setResult(5,new Intent());
			finish();
			break;
		case R.id.tvRight:
			// Confirming without a target only shows a hint toast. Otherwise the next screen
			// receives both counts plus the source and target ids and names.
			if(selectClass==null){
				showToast(getResources().getString(R.string.select_to_where3));
			}else{
				Intent  intent = new Intent(this, DetermineGoToClassActivity.class);
				intent.putExtra("stuCount", stuCount);
				intent.putExtra("teacherCount", teacherCount);
				// An empty source id is sent as "001", the same pid the no-class option uses.
				if(TextUtils.isEmpty(classId)){
					intent.putExtra("fromClassId", "001");
				}else{
					intent.putExtra("fromClassId", classId);
				}
				intent.putExtra("fromClassName", className);
				intent.putExtra("toClassId", selectClass.getPid());
				intent.putExtra("toClassName", selectClass.getName());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Without a network only a toast appears and classList keeps its old contents. Otherwise the
	 * classes of the login user's school are requested, and the callback replaces classList.
	 */
	private void accessNetwork() {
		if (!NetworkUtils.isNetworkAvailable(GoToClassActivity.this)) {
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://api.school.example");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
			HttpManager.getInstance().get(GoToClassActivity.this, "/v6/address/getClassList.do", map, new ApiRequest.ResponseCallback() {

				@Override
				public void onCompleted(String json) {
					// Only rtnCode "1" updates the list. Any other code shows the server's rtnMsg,
					// and an empty response shows a generic error.
					if (json!=null&&!TextUtils.isEmpty(json)) {
						JSONObject jsonObject = JSON.parseObject(json);
						String rtnCode = jsonObject.getString("rtnCode");
						if (rtnCode.equals("1")) {
							classList.clear();
							String data = jsonObject.getString("data");
							if(!TextUtils.isEmpty(data)){
								List<UnicmfClass>ftcList = JSON.parseArray(data, UnicmfClass.class);
								int ftcSize = ftcList==null?0:ftcList.size();
								if(ftcSize!=0){
									// Rows whose pid matches the source class are dropped, so the
									// class the people come from is not offered as a target.
									if(!TextUtils.isEmpty(classId)){
										for(int i=0;i<ftcList.size();i++){
											UnicmfClass classFtc=ftcList.get(i);
											if(classFtc.getPid().equals(classId)){
												ftcList.remove(classFtc);
											}
										}
									}

									classList.addAll(ftcList);
								}
							}
							// Every fetched row starts unselected and the view is redrawn.
							// selectClass is not touched here.
							for(int i=0;i<classList.size();i++){
								classList.get(i).setSelect(0);
							}
							classListAdapter.notifyDataSetChanged();
						} else {
							showToast(jsonObject.getString("rtnMsg"));
						}
					} else {
						showToast(getResources().getString(R.string.login_error));
					}

				}
			});
		} 
	}

	/**
	 * 列表项的视图缓存
	 */
	private class ListViewHolder{
		/**
		 * Views of one row, looked up once when the row is inflated and kept in its tag so
		 * recycled rows skip the lookups.
		 */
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
	 * Reads classList live, so calling notifyDataSetChanged after any change to the list or to a
	 * select flag redraws the rows.
	 */
	class ClassListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return classList.size();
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
			ListViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise its stored
			// holder is reused.
			if(null==convertView){
				holder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.new_activity_addressbook_class_item, null);
				holder.rl_classdetail_item_main=(RelativeLayout) convertView.findViewById(R.id.rl_classdetail_item_main);
				holder.riv_userIcon = (RoundedImageView) convertView.findViewById(R.id.riv_userIcon);
				holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
				holder.tv_zhiwu = (TextView) convertView.findViewById(R.id.tv_zhiwu);
				holder.tv_jihuo = (TextView) convertView.findViewById(R.id.tv_jihuo);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
				
				convertView.setTag(holder);
			}else{
				holder = (ListViewHolder) convertView.getTag();
			}
			// Visibility is set on every bind, so each row shows only the name, the check box and
			// the summary line.
			holder.cb_select.setVisibility(View.VISIBLE);
			holder.tv_jihuo.setVisibility(View.GONE);
			
			UnicmfClass classInfo = classList.get(position);
			
			holder.riv_userIcon.setVisibility(View.GONE);
			holder.tv_username.setVisibility(View.VISIBLE);
			holder.tv_zhiwu.setVisibility(View.GONE);
			holder.tv_phone.setVisibility(View.VISIBLE);
			holder.phone.setVisibility(View.GONE);
			
			// When the class name is empty, the name text is left as it was.
			if(!TextUtils.isEmpty(classInfo.getClassName())){
				holder.tv_username.setText(classInfo.getClassName());
			}
			// The check box only mirrors the row's select flag; selection itself changes in the
			// item click listener.
			if(classInfo.getSelect()==1){
				holder.cb_select.setChecked(true);
			}else{
				holder.cb_select.setChecked(false);
			}
			holder.tv_phone.setTextColor(getResources().getColor(R.color.color_99999));
			// The summary joins the head teacher, or a placeholder when none is given, with the
			// student count and a unit string.
			String teacherName="";
			if(!TextUtils.isEmpty(classInfo.getTeaForClass())){
				teacherName=classInfo.getTeaForClass();
			}else{
				teacherName=getResources().getString(R.string.nothing);
			}
			holder.tv_phone.setText(getResources().getString(R.string.update_class_teacher)
					+teacherName+getResources().getString(R.string.update_class_stu)
					+(classInfo.getStuForClass())+getResources().getString(R.string.people));
			holder.tv_phone.setPadding(20, 0, 0, 15);
			holder.tv_phone.setTextSize(12.0f);

			
			return convertView;
		}
	}

}
