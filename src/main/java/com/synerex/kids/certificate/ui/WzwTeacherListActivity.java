/*
 * Shows a list of users for the logged-in user's school, chosen by the integer "dateType" extra (1
 * or 2), which sets the title, the request type and which detail screen a tap opens. initViews
 * builds the views and the DateAdapter over the shared dateList, and onStart calls accessNetwork
 * each time the screen becomes visible. The response callback clears dateList, fills it from the
 * parsed JSON array and notifies the adapter. Type 0 sends no request and ignores taps.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.a.b_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无职务老师列表
 */
public class WzwTeacherListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Backing list read directly by DateAdapter; only the network callback changes it, always
	 * clearing it before refilling.
	 */
	List<UnicmfUser> dateList;

	DateAdapter dateAdapter;
	/**
	 * Read from the "dateType" extra in initViews; 0, the default when the extra is absent,
	 * disables loading and item clicks.
	 */
	int currentType = 0;
	private ListView lv_main;
	private LinearLayout rlBack;
	private TextView tvTitle;
	ProgressBar pb;
	private String TAG = "WzwTeacherListActivity";
	/**
	 * Created in initViews; getView inflates rows with it, so the adapter needs initViews to have
	 * run first.
	 */
	private LayoutInflater inflater;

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
		setContentView(R.layout.acitvity_list);
		initOptions(R.drawable.img_default);
		Intent intent = getIntent();
		currentType = intent.getIntExtra("dateType", 0);
		inflater = LayoutInflater.from(this);
		/* 初始控件信息 */
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setVisibility(View.GONE);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lv_main = (ListView) findViewById(R.id.lv_main);
		// 设置title
		if (currentType == 1) {
			// Any type other than 1 or 2 leaves the layout's default title.
			tvTitle.setText(getResources().getString(R.string.nozhiwu_tea));
		} else if (currentType == 2) {
			tvTitle.setText(getResources().getString(R.string.noclass_stu));
		}

		dateList = new ArrayList<UnicmfUser>();
		dateAdapter = new DateAdapter();
		lv_main.setAdapter(dateAdapter);

		// Type 1 opens the teacher detail screen and type 2 the baby detail screen, passing the
		// tapped UnicmfUser as a Serializable extra and the position minus one as "position".
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (currentType != 0) {
					// 界面跳转
					if (currentType == 1) {
						Intent intent = new Intent(WzwTeacherListActivity.this, AddressBookDetailTeacher.class);
						intent.putExtra("user", (Serializable) dateList.get(position));
						intent.putExtra("position", position - 1);
						startActivity(intent);
					} else if (currentType == 2) {
						Intent intent = new Intent(WzwTeacherListActivity.this, AddressBookDetailBaby.class);
						intent.putExtra("user", (Serializable) dateList.get(position));
						intent.putExtra("position", position - 1);
						startActivity(intent);
					}
				}

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running here rather than once in initViews makes the list reload whenever the activity
		// returns to the foreground, for example after closing a detail screen.
		accessNetwork();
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
	 * 网络请求
	 */
	private void accessNetwork() {
		// Offline, nothing is requested and whatever rows were loaded earlier stay on screen.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		// Sets the base address on the shared HttpManager before the relative path below is
		// requested.
		HttpManager.getInstance().setUrl("http://n30.api.school.example");
		pb.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<>();
		UnicmfUser userRoId = AppSession.getInstance().getLoginUser();
		if (currentType != 0) {
			map.put("type", currentType);
			// The school id comes from the session's login user, so a logged-in user is required
			// here.
			map.put("schoolId", userRoId.getSchoolId());
			HttpManager.getInstance().get(this, "/v6/address/getWuAdress.do", map,
					new ApiRequest.ResponseCallback() {

						@Override
						public void onCompleted(String result) {
							pb.setVisibility(View.GONE);
							// Emptying the list before parsing means any later early return, such
							// as an empty body, empty data or an empty array, leaves an empty list
							// rather than stale rows.
							dateList.clear();
							dateAdapter.notifyDataSetChanged();
							if (TextUtils.isEmpty(result)) {
								return;
							}
							JSONObject jsonObject = JSON.parseObject(result);
							if (jsonObject.getString("rtnCode").equals("1")) {
								String data = jsonObject.getString("data");
								if (TextUtils.isEmpty(data)) {
									showToast(jsonObject.getString("rtnMsg"));
								} else {
									List<UnicmfUser> users = JSON.parseArray(data, UnicmfUser.class);
									// Treats a null parse result like an empty array, so a data
									// value of "[]" gives size 0 and leaves the list empty.
									int size = users == null ? 0 : users.size();
									if (size == 0) {
										return;
									} else {
										dateList.addAll(users);
										dateAdapter.notifyDataSetChanged();
									}
								}
							} else {
								// Any rtnCode other than "1" is reported with the generic error
								// string and rtnMsg is not shown.
								showToast(getResources().getString(R.string.login_error));
							}
						}
					});
		}
	}


	class DateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dateList.size();
		}

		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder pattern: the row's child views are looked up once and cached in the tag
			// of the recycled row view.
			ListViewHolder holder = null;
			if (convertView == null) {
				holder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.new_activity_addressbook_class_item, null);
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
			// The selection checkbox is always hidden in this list.
			holder.cb_select.setVisibility(View.GONE);

			// A fixed drawable is loaded first, so a recycled row whose role matches neither
			// branch below does not keep the previous user's icon.
			mLoader.displayImage("drawable://2130837882", holder.riv_userIcon, options);
			holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.riv_userIcon.setVisibility(View.VISIBLE);
			holder.tv_username.setVisibility(View.VISIBLE);
			holder.tv_zhiwu.setVisibility(View.VISIBLE);
			holder.tv_phone.setVisibility(View.VISIBLE);
			holder.phone.setVisibility(View.VISIBLE);
			holder.riv_userIcon.setOval(true);

			UnicmfUser dateListBean = dateList.get(position);

			// Roles "1" and "4" get the ic_teach placeholder and roles "8" and "10" get ic_baby.
			// The shared options field is replaced on each call, so it also affects the fixed
			// image loaded for the next row.
			if (dateListBean.getRole().equals("1") || dateListBean.getRole().equals("4")) {
				// 老师
				if (MyApp.sdkVersion < 11) {
					// MyApp.sdkVersion below 11 selects the legacy display options builder.
					options = MyApp.buildLegacyDisplayOptions(R.drawable.ic_teach);
				} else {
					options = MyApp.buildDisplayOptions(R.drawable.ic_teach);
				}

				// The user's icon path is appended to the file host to form the image address.
				mLoader.displayImage("http://file.school.example" + dateListBean.getIcon(), holder.riv_userIcon, options);
				holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			} else if (dateListBean.getRole().equals("8") || dateListBean.getRole().equals("10")) {
				// 学生
				if (MyApp.sdkVersion < 11) {
					options = MyApp.buildLegacyDisplayOptions(R.drawable.ic_baby);
				} else {
					options = MyApp.buildDisplayOptions(R.drawable.ic_baby);
				}
				ImageLoader.getInstance().displayImage("http://file.school.example" + dateListBean.getIcon(), holder.riv_userIcon,
						options);
				holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			if (!TextUtils.isEmpty(dateListBean.getName())) {
				holder.tv_username.setText(dateListBean.getName());
			}
			holder.tv_zhiwu.setText(
					AppSession.getRoleName(WzwTeacherListActivity.this, dateListBean.getRoName(), dateListBean.getRoleId(), false));
			if (TextUtils.isEmpty(dateListBean.getLoginTime())) { // 未激活用户
				holder.tv_jihuo.setVisibility(View.VISIBLE);
			} else {
				// Hidden explicitly because a recycled row may have shown the marker for an
				// earlier user.
				holder.tv_jihuo.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(dateListBean.getPhone())) {
				holder.tv_phone.setText(dateListBean.getPhone());
			}
			return convertView;
		};
	}

	/**
	 * Holds the row's child views; it is stored as the tag of the row view and read back when a
	 * row is reused.
	 */
	private class ListViewHolder {
		private TextView tv_username, tv_zhiwu, tv_jihuo, tv_phone, phone;
		RoundedImageView riv_userIcon;
		private CheckBox cb_select;
	}
}
