/*
 * Shows the session user's family-circle contacts and sends an invite to the one picked. onCreate
 * runs initIDs, which builds the list view, its adapter and a single-choice row handler, and then
 * loadFriends, which fetches the circles for the session user and flattens each non-empty relative
 * slot other than the user's own into the shared friends list. Each user's isSelect flag marks the
 * choice. The tvRight case in onClick calls sendInvite, which reads the chosen pid back through
 * getSelectedPid and sends it with the FamilyState invite type and family id; a successful reply
 * closes the screen.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.UnicmfFamily;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.global.FamilyState;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.network.http.client.HttpCallback;
import com.network.http.client.HttpClient;
import com.network.http.client.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝贝圈好友列表，选中一位好友后发送邀请
 */
public class BabyGroupFriendsList extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	TextView rightButton;
	private UnicmfFamily family;
	private LayoutInflater inflater;
	private ListView friendsListView;
	/**
	 * One list backs the adapter, the row handler, getSelectedPid and the load callback;
	 * loadFriends clears and refills it in place, so the adapter keeps the same reference.
	 */
	List<UnicmfUser>friends = new ArrayList<>();
	FriendsAdapter adapter;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myactivity_baby_group_friends_list);
		// Must run before loadFriends, which uses progressBar and adapter; reversed, those fields
		// would still be null.
		initIDs();
		setListener();
		loadFriends();
	}

	@Override
	protected void initIDs() {
		super.initIDs();
		family = new UnicmfFamily();
		inflater = LayoutInflater.from(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.mystr_baby_friends_list_title));
		titleView.setTextColor(getResources().getColor(R.color.black));
		rightButton = (TextView) findViewById(R.id.tvRight);
		rightButton.setText(getString(R.string.picker_yes));
		rightButton.setTextColor(getResources().getColor(R.color.black));
		rightButton.setVisibility(View.VISIBLE);
		friendsListView = (ListView) findViewById(R.id.listview_friends);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		adapter = new FriendsAdapter();
		friendsListView.setAdapter(adapter);
		
		friendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 单选：只保留当前点击的好友
				for (UnicmfUser user : friends) {
					user.isSelect = false;
				}
				// The tapped position indexes friends directly, matching getItem, so after the
				// loop exactly one user is selected.
				friends.get(position).isSelect = true;
				adapter.notifyDataSetChanged();
				
			}
		});
	}
	
	/**
	 * Scans every friend and keeps the pid of the last one flagged; with the single-choice handler
	 * that is the only one, and it is null if no row has been tapped.
	 */
	private String getSelectedPid(){
		String pid = null;
		for (UnicmfUser user : friends) {
			if(user.isSelect)
				pid = user.getPid();
		}
		
		return pid;
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	public void initViews() {
		
	}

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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.tvRight:
			// Confirm is ignored while the list is empty, for example before loadFriends succeeds
			// or when every circle held only the user.
			if(friends==null||friends.size() <1)
				return;
			sendInvite();
			break;
		
		case R.id.rl_close:
			finish();
			break;
		case R.id.ll_non_added_user:
			startActivity(new Intent(this,AddBaby.class));
			break;
		}
	}

	class FriendsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UnicmfUser user = friends.get(position);
			ViewHolder holder = null;
			// Rows are recycled: a row is inflated only when convertView is null, and the
			// ViewHolder kept in its tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_baby_group_friends_two,
						null);
				holder = new ViewHolder();
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.img_head);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.text_name);
				holder.selectView = (ImageView) convertView
						.findViewById(R.id.img_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 用户头像
			Glide
					.with(BabyGroupFriendsList.this)
					.load("http://file.kidsapp.example" + user.getIconUrl())
					.placeholder(R.drawable.boy)
					.transform(new CircleCropTransformation(BabyGroupFriendsList.this))
					.into(holder.avatarView);
			holder.nameView.setText(user.getCnName());
			// Both branches set an image, so a recycled row never keeps the previous row's check
			// mark.
			if(user.isSelect){
				holder.selectView.setImageResource(R.drawable.item_baby_friends_selected);
			}else{
				holder.selectView.setImageResource(R.drawable.item_baby_friends_normal);
			}
			
			return convertView;
		}
		
	}
	
	private class ViewHolder {
		ImageView avatarView;
		ImageView selectView;
		TextView nameView;
	}
	
	private void loadFriends(){
		// Without a network it only toasts, before the spinner shows, so the list stays empty and
		// Confirm stays ignored.
		if(!NetworkUtils.isNetworkAvailable(this)){
			this.showToast(getResources().getString(R.string.login_error));
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		
		Map<String, Object> params = new HashMap<>();
		String method = "/v7/address/getQytList.do";
		params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
		HttpClient.getInstance().request(
				BabyGroupFriendsList.this,
				method,
				params,
				HttpMethod.GET,
				new HttpCallback() {
					@Override
					public void onSuccess(String response) {
						progressBar.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A false or missing state leaves the previous list and the adapter
							// untouched.
							if(jsonObject.optBoolean("state")){
								friends.clear();
								JSONArray jsonArray = jsonObject.optJSONArray("data");
								// A missing data array means zero iterations, leaving friends
								// empty after the clear.
								for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
									JSONObject item = jsonArray.optJSONObject(i);
									// Each element is a family circle: its members, but the user, are the friends.
									for (String slot : new String[] {"father", "mother", "grandpa", "grandma", "maternalGrandpa", "maternalGrandma"}) {
										// optString gives an empty string for an absent key, so
										// missing slots are skipped. Example: an entry with
										// fatherId A and motherId B, read by user A, adds only B.
										// Nothing removes duplicates, so someone who is in two
										// circles is listed twice.
										String pid = item.optString(slot + "Id");
										if (pid.length() > 0 && !pid.equals(AppSession.getInstance().getCurrentUser().getPid())) {
											UnicmfUser user = new UnicmfUser();
											user.setPid(pid);
											user.setCnName(item.optString(slot + "Name"));
											user.setIconUrl(item.optString(slot + "Logo"));
											friends.add(user);
										}
									}
								}
								
								// Redraws only after the whole list has been rebuilt.
								adapter.notifyDataSetChanged();
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							BabyGroupFriendsList.this.showToast(getResources()
									.getString(
											R.string.server_error));
						}

					}

					@Override
					public void onFailure(Throwable ex, String error_msg) {
						progressBar.setVisibility(View.GONE);
						rightButton.setClickable(true);
						BabyGroupFriendsList.this.showToast(getResources()
								.getString(
										R.string.server_error));
					}
				});
	}
	
	private void sendInvite(){
		if(!NetworkUtils.isNetworkAvailable(this)){
			this.showToast(getResources().getString(R.string.login_error));
			return;
		}
		// Disabled while the request is in flight so a second tap cannot send another invite; both
		// callbacks enable it again.
		rightButton.setClickable(false);
		AppSession.getInstance().getCurrentUser().getSubList().clear();
		HttpClient.getInstance()
		.setBaseUrl("http://n31.api.kidsapp.example");
		Map<String, Object> params = new HashMap<>();
		String method = "/v7/msg/inviteJs2.do";
		
		params.put("fromId", AppSession.getInstance().getCurrentUser().getPid());
		// The relation type and family id come from static FamilyState fields rather than from the
		// Intent, so they must be set before this screen sends.
		params.put("type",FamilyState.inviteRelation);
		params.put("toId",getSelectedPid());
		
		// With no family id the key is left out of the request entirely, rather than sent empty.
		if (ValidationUtils.isNotEmpty(FamilyState.familyId)) {
			params.put("familyId", FamilyState.familyId);
		}
		
		HttpClient.getInstance().request(this, method, params, HttpMethod.GET,
				new HttpCallback() {
					@Override
					public void onSuccess(
							String response) {
						rightButton.setClickable(true);
						JSONObject json;
						try {
							json = new JSONObject(response);
							// Only a true state closes the screen; otherwise the user stays and
							// can pick again.
							if(json.optBoolean("state")){
								showToast("邀请成功");
								finish();
							}else{
								showToast("邀请失败");
							}
						} catch (JSONException e) {
							// A reply that is not JSON is reported with its own toast, separate
							// from a server-side refusal.
							showToast("邀请结果解析失败");
						}
						
					
					}

					@Override
					public void onFailure(Throwable ex, String error_msg) {
						showToast("邀请失败");
						rightButton.setClickable(true);
					}
				});
		
	}
	
}
