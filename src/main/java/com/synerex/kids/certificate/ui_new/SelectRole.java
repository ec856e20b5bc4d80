/*
 * Role picker shown after login. It lists the entries of AppSession.contacts, labelled by role id,
 * and routes to the next screen. routeAfterLogin sends a user with no login time through the
 * updateLoginTime request; otherwise role "13" goes to GroupActivity and other roles to FirstPage,
 * and this activity finishes. loadLeftInfo and loadLoginMessages send GET requests whose replies
 * go to UserListCallback and MessageRouteCallback. selectSubUser copies a chosen entry into the
 * login user's sub fields.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.DeviceBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.ui.GroupActivity;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRole extends BaseActivity implements View.OnClickListener{
	
	private ListView roleListView;
	
	private TextView titleView;
	
	/**
	 * Back control; initViews hides it, so this screen offers no visible back button.
	 */
	LinearLayout backLayout;
	
	private LayoutInflater inflater;
	private RoleAdapter adapter;
	
	List<UnicmfUser> userList = new ArrayList<UnicmfUser>();
	
	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_select_role);
		roleListView = (ListView) findViewById(R.id.listview_role);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.mystr_select_role_title));
		titleView.setTextColor(getResources().getColor(R.color.black));

		backLayout = (LinearLayout) findViewById(R.id.rlBack);
		backLayout.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		adapter = new RoleAdapter();
		roleListView.setAdapter(adapter);
		
		refreshAdapter();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b_2.a(TAG);
        com.umeng.a.b_2.b(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b_2.b(TAG);
        com.umeng.a.b_2.a(this);
    }

	@Override
	public void setListener() {
		// Item taps go to RoleItemClickListener, which is given this activity.
		roleListView.setOnItemClickListener(new RoleItemClickListener(this));
	}
	
	/**
	 * Reads directly from the shared AppSession.contacts list, so notifyDataSetChanged is enough
	 * to show changes made to that list.
	 */
	private class RoleAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return AppSession.contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return AppSession.contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RoleViewHolder holder = null;
			
			UnicmfUser user = AppSession.contacts.get(position);
			
			// A row is inflated only when no recycled view is passed in; otherwise the holder is
			// read back from the view's tag.
			if(convertView == null){
				holder = new RoleViewHolder();
				convertView = inflater.inflate(R.layout.item_role_list, null);
				holder.nameText = (TextView)convertView.findViewById(R.id.text_name);
				convertView.setTag(holder);
			}else{
				holder = (RoleViewHolder) convertView.getTag();
			}
			
			// Ids other than 20, 4, 1, 2 and 13 leave the label unchanged, so a recycled row keeps
			// its previous text.
			if(user.getRoleId().equals("20")){//家长
				holder.nameText.setText(getString(R.string.mystr_role_parent));
			}else if(user.getRoleId().equals("4")){//老师
				holder.nameText.setText(getString(R.string.mystr_role_teacher));
			}else if(user.getRoleId().equals("1")){//园长
				holder.nameText.setText(getString(R.string.mystr_yuanzhang));
			}else if(user.getRoleId().equals("2")){//管理员
				holder.nameText.setText(getString(R.string.guanliyuan2));
			}
			else if(user.getRoleId().equals("13")){//集团管理员
				holder.nameText.setText(getString(R.string.mystr_jituanguanliyuan));
			}
			
			return convertView;
		}
	}
	
	// 没有登录时间时先更新登录时间，否则按角色进入首页
	final void routeAfterLogin() {
		String lastLoginTime = AppSession.getInstance().getCurrentUser().getLoginTime();
		// With an empty or missing login time, no screen is started here; what happens next
		// depends on the updateLoginTime reply, handled by TagSaveCallback.
		if (ValidationUtils.isEmpty(lastLoginTime)) {
			updateLoginTime(AppSession.getInstance().getCurrentUser());
		}else {
			if(AppSession.getInstance().getCurrentUser().getRoleId().equals("13")){
				Intent intent = new Intent(this, GroupActivity.class);
				startActivity(intent);
				finish();
			}else {
				Intent intent = new Intent(this, FirstPage.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * Sends mainUserId and platform 1 along with the device parameters, adding oldLoginTime only
	 * when the user already has one. With no network it only shows the login error toast.
	 */
	private void updateLoginTime(final UnicmfUser user) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.example");
			DeviceBean.getInstance(this);
			// para is the static map on DeviceBean, read after getInstance(this). The entries put
			// here are added to that same map, not to a new one.
			Map<String, Object> para = DeviceBean.para;
			para.put("mainUserId", user.getPid());  
			para.put("platform", 1);
			String lastLoginTime = user.getLoginTime();
			if(!TextUtils.isEmpty(lastLoginTime)){
				para.put("oldLoginTime", user.getLoginTime());
			}
			HttpManager.getInstance().get(this, "/v6/login/updateLoginTime.do", para,
					new TagSaveCallback(this));
		}
	}
	
	
	
	/**
	 * Saves a chosen sub-entry into the login user's sub fields. FirstPageResponseCallback later
	 * reads subPid and these fields to restore the selection after a reload.
	 */
	final void selectSubUser(final UnicmfUser subUser) {
			
		AppSession.getInstance().getLoginUser().subPid = subUser.getPid();
		AppSession.getInstance().getLoginUser().subClassId = subUser.getClassId();
		AppSession.getInstance().getLoginUser().subSchoolId = subUser.getSchoolId();
		AppSession.getInstance().getLoginUser().subClassName = subUser.getClassName();
		AppSession.getInstance().getLoginUser().subSchoolName = subUser.getSchoolName();
		AppSession.getInstance().getLoginUser().subSchoolDesc = subUser.getSchoolDesc();
		AppSession.getInstance().getLoginUser().subSchoolLogo = subUser.getSchoolLogo();
		
		// The sub-entry's own list is kept as subClassList.
		AppSession.getInstance().getLoginUser().subClassList = subUser.getSubList();
	}
	
	final void loadLeftInfo() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
		} else {
			// The current user's sub list is emptied before the request is sent; UserListCallback
			// handles the reply.
			AppSession.getInstance().getCurrentUser().getSubList().clear();
			
			HttpManager.getInstance().setUrl("http://n30.api.example");
			Map<String, Object> para = new HashMap<String, Object>();
			para.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
			para.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());
			
			
			HttpManager.getInstance().request(this, "/v6/login/getLeftInfo.do", para,
					HttpMethod.GET, new UserListCallback(this));
		}
	}
	
	/**
	 * Fetches login messages for the current user. No base URL is set here, so the one HttpManager
	 * was last given is used.
	 */
	final void loadLoginMessages() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", AppSession.getInstance().getCurrentUser().getPid());
			HttpManager.getInstance().request(this, "/v6/msg/getLoginMsgList.do", map,
					HttpMethod.GET, new MessageRouteCallback(this));
		}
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
	
	
	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	private class RoleViewHolder{
		TextView nameText;
	}
}
