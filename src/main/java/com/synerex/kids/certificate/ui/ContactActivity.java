/*
 * Shows the contact list of users, reloaded from the local BabyDAO store every time the screen
 * starts. When that store is empty it fetches the list from the server with a POST instead, then
 * shows it and upserts every record back into the store. Both paths sort by pinyin before display.
 * The adapter reads the shared babyList field directly, so any reassignment must be followed by a
 * notify or a new adapter. Tapping a row opens ContactDetailActivity with that User, and the add
 * button opens AddBabyActivity.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Created in initViews and used by the adapter's getView, so initViews must run before any row
	 * is built.
	 */
	private LayoutInflater inflater;
	private RelativeLayout rlBottom;

	private LinearLayout rlBack;
	private TextView tvTitle;
	private ListView lv;
	private ProgressBar pb;

	/**
	 * Shared by the adapter, onItemClick and the network callback; after onStart it is never null,
	 * because an empty or null query result is replaced with an empty list.
	 */
	private List<User> babyList;
	private ContactAdapter adapter;
	private ImageButton btnAdd;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_contact_list);
		initOptions(R.drawable.ic_baby);

		inflater = LayoutInflater.from(this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		rlBottom.setVisibility(View.GONE);
		btnAdd = (ImageButton) findViewById(R.id.btnAdd);
		pb = (ProgressBar) findViewById(R.id.pb);
		lv = (ListView) findViewById(R.id.lv);

		btnAdd.setVisibility(View.VISIBLE);
		tvTitle.setText("通讯录");
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reloading on every start lets records added or edited on other screens appear when the
		// user returns here.
		babyList = BabyDAO.getInstance(this).queryAll();
		// Only an empty local store triggers a network fetch; the empty list makes getCount return
		// 0, and notifying any existing adapter clears stale rows while the request runs.
		if (babyList == null || babyList.size() == 0) {
			babyList = new ArrayList<User>();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getData();
		} else {
			sort(babyList);
			// Reuses the adapter already on the ListView; since it reads babyList by field, a
			// notify is enough after the field was reassigned.
			adapter = (ContactAdapter) lv.getAdapter();
			if (adapter == null) {
				adapter = new ContactAdapter();
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sorts in place, comparing getPinyin values with a Chinese-locale Collator fetched on each
	 * comparison.
	 */
	private void sort(List<User> users) {
		Collections.sort(users, new Comparator<User>() {
			@Override
			public int compare(User o1, User o2) {
				return Collator.getInstance(Locale.CHINESE).compare(
						o1.getPinyin(), o2.getPinyin());
			}
		});
	}

	private void getData() {
		// Offline, no request is sent and the list stays empty.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast("网络不可用，请检查网络后重试");
		} else {
			pb.setVisibility(View.VISIBLE);

			HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase(
					"http://api.kids.example");
			HttpAsyncQueryEngine.createInstance().executeAsync(this,
					"/users/list",
					AppSession.getInstance().getTeahcer().getTeacherParams(),
					HTTPMethod.POST, new HttpAsyncRequest.ProcessReceivedDataCallback() {
						@Override
						public void onCompleted(String data) {
							pb.setVisibility(View.GONE);
							// An empty result takes the failure branch with a toast; a non-empty
							// one is parsed as a JSON array of User.
							String result = CommonUtils.preParseJson(TAG, data);
							if (!TextUtils.isEmpty(result)) {
								AppLogger.error(TAG, result);
								
								List<User> list = JSON.parseArray(result, User.class);
								// An empty or null parsed list leaves the current list in place
								// and shows no message.
								if (list != null && list.size() > 0) {
									babyList = list;
									sort(babyList);
									
									// A new adapter is set because on the first-load path none may
									// exist yet.
									adapter = new ContactAdapter();
									lv.setAdapter(adapter);

									BabyDAO dao = BabyDAO.getInstance(ContactActivity.this);
									// Upserts by id, so repeated fetches update existing rows
									// instead of adding duplicates.
									for (User baby : babyList) {
										if (dao.isExist(baby.getId())) {
											dao.updateRec(baby);
										} else {
											dao.insert(baby);
										}
									}
								}
							} else {
								ToastUtils.show(ContactActivity.this, "获取通讯录失败，请稍候重试");
							}
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes babyList directly, which is the same sorted order the adapter
		// shows.
		User b = babyList.get(position);

		Intent intent = new Intent(this, ContactDetailActivity.class);
		intent.putExtra("baby", b);
		jump(intent, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;

		case R.id.btnAdd:
			jump(AddBabyActivity.class, false);
			break;
		}
	}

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
			ViewHolder holder;

			// Inflates a row only when none is recycled, and caches its child views in a
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.contact_item, null);

				holder.tvBabyNameSex = (TextView) convertView
						.findViewById(R.id.tvBabyNameSex);
				holder.tvClassName = (TextView) convertView
						.findViewById(R.id.tvClassName);
				holder.ivAvatar = (ImageView) convertView
						.findViewById(R.id.ivAvatar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			User b = babyList.get(position);
			String name = b.getName();
			String sex = b.getSex();
			String clsName = b.getClsName();

			// Two spaces separate the name and sex; only sex is passed through convertNull.
			holder.tvBabyNameSex.setText(name + "  "
					+ CommonUtils.convertNull(sex));
			holder.tvClassName.setText(clsName);

			// The photo value is appended to a fixed image base path. When there is no photo, the
			// default icon is set, which also replaces the avatar left on a recycled row.
			if (!TextUtils.isEmpty(b.getPhoto())) {
				mLoader.displayImage("http://files.kids.example/upload/image/"
						+ CommonUtils.convertNull(b.getPhoto()),
						holder.ivAvatar, options);
			} else {
				holder.ivAvatar.setImageResource(R.drawable.ic_baby);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		TextView tvBabyNameSex;
		TextView tvClassName;
		ImageView ivAvatar;
	}
}
