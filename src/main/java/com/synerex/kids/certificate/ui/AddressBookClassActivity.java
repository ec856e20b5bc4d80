/*
 * Shows the students of one class as a paged, pull-to-refresh list. initViews reads the class
 * passed under "class" and wires the list, and onStart asks for the page held in curPageNum.
 * accessNetwork sends classId, schoolId, type and paging values; when the server answers with a
 * success code, the callback merges the returned page into userList, which UserAdapter renders.
 * curPageNum and isLoading are shared by the scroll listener and that callback to pace page loads.
 * The right title button opens the rename screen, and tapping a row opens that student's detail
 * screen.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.PageHelper;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级通讯录：分页显示班级中的学生
 *
 */
public class AddressBookClassActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	PullToRefreshListView lv;
	private LinearLayout rlBack;
	private TextView tvTitle,tvRight;
	private LayoutInflater inflater;
	List<UnicmfUser> userList;
	UserAdapter userAdapter;
	private UnicmfClass uc;
	private UnicmfUser cur;
	/**
	 * Page to request next; starts at 1 and grows by one after each successful response.
	 */
	int curPageNum = 1;
	/**
	 * Set when a LOAD request is sent and cleared in its callback, so scrolling cannot start a
	 * second page request while one is pending; REFRESH requests ignore it.
	 */
	private boolean isLoading = false;
	private final int REFRESH = 0;
	private final int LOAD = 1;
	private String TAG = "AddressBookClassActivity";
	
	@Override
	public void onResume() {
		super.onResume();
		b_2.a(TAG);
		b_2.b(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_address_book_class);
		// The class must arrive under "class", because the title, the request parameters and the
		// rename screen all read uc.
		uc = (UnicmfClass)getIntent().getSerializableExtra("class");
		inflater = LayoutInflater.from(this);
		userList = new ArrayList<UnicmfUser>();
		userAdapter = new UserAdapter();
		rlBack = (LinearLayout)findViewById(R.id.rlBack);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvRight = (TextView)findViewById(R.id.tvRight);
		lv = (PullToRefreshListView)findViewById(R.id.lv);
		lv.setAdapter(userAdapter);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			public void onRefresh() {
				accessNetwork(REFRESH);
			}
		});
		lv.setOnScrollListener(new OnScrollListener() {
			// Remembers that the last row came into view, but the load waits until scrolling
			// settles to idle, so one fling sends one request instead of one per scroll frame.
			boolean isLastRow = false;
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLastRow==true&&scrollState==OnScrollListener.SCROLL_STATE_IDLE) {
					accessNetwork(LOAD);
					isLastRow = false;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True once the final row is visible. For example, rows 5 to 9 visible out of 10
				// gives 5+5 == 10. The totalItemCount>0 check keeps an empty list from counting as
				// scrolled to the end.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount>0){
					isLastRow = true;
				}
			}
		});
		tvTitle.setText(uc.getName());
		tvRight.setText(getResources().getString(R.string.update_classname2));
		tvRight.setTextColor(getResources().getColor(R.color.all_daohangcolor));
		tvRight.setVisibility(View.VISIBLE);
		cur = AppSession.getInstance().getLoginUser();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible, and each time it requests the page
		// currently held in curPageNum.
		accessNetwork(LOAD);
	}
	
	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.tvRight:
			Intent i = new Intent(this,ModifyClassNameActivity.class);
			i.putExtra("class", uc);
			startActivityForResult(i, 0);
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result that carries data renames the title; setResult passes the
		// change back to the screen that opened this one.
		if(resultCode==RESULT_OK&&data!=null){
			tvTitle.setText(data.getStringExtra("name"));
			setResult(RESULT_OK);
		}
	}
	
	final void accessNetwork(final int status) {
		// Refreshes skip this guard, so a pull-to-refresh is sent even while a page load is
		// pending.
		if (status == LOAD && isLoading) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.login_error));
			// Without a network the refresh header is still closed, so it does not stay in its
			// loading state.
			lv.onRefreshComplete();
			return;
		}
		
		HttpManager.getInstance().setUrl("http://n30.api.school.example");
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("classId",uc.getPid());
		params.put("schoolId",uc.getSchoolId());
		params.put("type","2");
		//classId 班级id
		//schoolId 学校id
		if(status==REFRESH){
			// A refresh asks for page 1 but keeps curPageNum and the rows until a successful
			// response arrives, so a failed refresh leaves the current list in place.
			params.put("pageNo", "1");
		}else{
			params.put("pageNo", curPageNum+"");
			isLoading = true;
		}
		params.put("pageSize", "10");
		HttpManager.getInstance().get(this,"/v6/address/getStudentAddressList.do", params, new ApiRequest.ResponseCallback() {
			
			@Override
			public void onCompleted(String body) {
				// The spinner stops and the loading flag is released before parsing, so even an
				// error reply lets the next scroll try again.
				lv.onRefreshComplete();
				if (status == LOAD) {
					isLoading = false;
				}
				if (!TextUtils.isEmpty(body)) {
					JSONObject jo = JSON.parseObject(body);
					// Any rtnCode other than "1" shows the server's rtnMsg and leaves the rows and
					// page number untouched.
					if (jo.getString("rtnCode").equals("1")) {
						if(status==REFRESH){
							// After a refresh, curPageNum is reset to 1 and then raised to 2
							// below, so the next scroll load asks for page 2, which holds rows 11
							// to 20 at pageSize 10.
							curPageNum = 1;
							userList.clear();
						}
						PageHelper<UnicmfUser> pm = JSON.parseObject(jo.getString("data"), new TypeReference<PageHelper<UnicmfUser>>(){});
						userList.addAll(pm.getList());
						userAdapter.notifyDataSetChanged();
						curPageNum ++;
					}else{
						showToast(jo.getString("rtnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.login_error));
				}
			}
		});
	}
	
	private class ListViewHolder{
		ImageView ivAvatar,ivArr;
		TextView tv1,tv2,tv3,tv4;
	}
	class UserAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return userList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder viewHolder;
			// A new row is inflated only when no view is recycled; its looked-up children are
			// cached in the tag for reuse.
			if (convertView == null) {
				viewHolder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.new_address_book_item, null);
				viewHolder.tv1 = (TextView)convertView.findViewById(R.id.tv1);
				viewHolder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
				viewHolder.tv3 = (TextView)convertView.findViewById(R.id.tv3);
				viewHolder.tv4 = (TextView)convertView.findViewById(R.id.tv4);
				viewHolder.ivAvatar = (ImageView)convertView.findViewById(R.id.ivAvatar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ListViewHolder) convertView.getTag();
			}
			UnicmfUser user = userList.get(position);
			mLoader.displayImage("http://file.school.example"+user.getIconUrl(), viewHolder.ivAvatar, MyApp.getDisplayOptions(R.drawable.ic_baby));
			viewHolder.ivAvatar.setScaleType(ScaleType.FIT_XY);
			
			// A recycled row may still show the badge from an earlier user, so it is hidden first
			// and shown again below only when needed.
			viewHolder.tv4.setVisibility(View.GONE);
			String sex = "";
			// A sex of 0 maps to boy and 1 to girl; null or any other value leaves the label
			// empty.
			if(user.getSex()!=null){
				if(user.getSex() == 0){
					sex = getString(R.string.boy);
				}else if(user.getSex() == 1){
					sex = getString(R.string.girl);
				}
			}
			
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder.tv1.getLayoutParams();
			// The centring rule is added again on every bind; repeating it on a recycled row
			// leaves the layout unchanged.
			rl.addRule(RelativeLayout.CENTER_VERTICAL);
			viewHolder.tv1.setLayoutParams(rl);
			RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) viewHolder.tv2.getLayoutParams();
			rl2.addRule(RelativeLayout.CENTER_VERTICAL);
			viewHolder.tv2.setLayoutParams(rl2);
			viewHolder.tv1.setText(user.getCnName());
			viewHolder.tv2.setText(sex);
			//从未登录过的用户显示未激活标签
			if(TextUtils.isEmpty(user.getLoginTime())){
				viewHolder.tv4.setVisibility(View.VISIBLE);
				viewHolder.tv4.setBackgroundDrawable(getResources().getDrawable(R.drawable.notjihuo_bj));
				// An alpha of 30 out of 255 makes the badge background faint behind its text.
				viewHolder.tv4.getBackground().setAlpha(30);
				viewHolder.tv4.setText(getResources().getString(R.string.notactivation));
				viewHolder.tv4.setTextSize(10);
				viewHolder.tv4.setGravity(Gravity.CENTER);
			}else{
				viewHolder.tv4.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		Intent he = new Intent(AddressBookClassActivity.this,AddressBookDetailBaby.class);
		// Rows are read at position-1, so list position 1 maps to the first user. The class name
		// is set on the user before it is passed on under "user".
		userList.get(position-1).setClassName(uc.getName());
		he.putExtra("user", userList.get(position-1));
	    startActivity(he);
	}
}
