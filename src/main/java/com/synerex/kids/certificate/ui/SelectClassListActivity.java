/*
 * Lists the classes of the logged-in user's school and returns the tapped one to the caller.
 * initViews attaches an empty adapter and starts the request at once. On success the callback
 * refills classList, shows tvTips only when the list is empty, and refreshes the adapter, which
 * reads classList directly. A tap returns the UnicmfClass under "class" with RESULT_OK. The back
 * bar finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.http.request.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择本园的一个班级，选中的班级以"class"返回
 */
public class SelectClassListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView tvTips;
	private ListView lv_class;
	private LayoutInflater inflater;
	/**
	 * Shared by the adapter and onItemClick: a list position is also the index into this list.
	 */
	List<UnicmfClass> classList = new ArrayList<UnicmfClass>();
	ClassListAdapter adapter;
	private String TAG = "SelectClassListActivity";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_select_class_list);
		inflater = LayoutInflater.from(this);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.sc_select_class));
		tvTips = (TextView) findViewById(R.id.tvTips);
		lv_class = (ListView) findViewById(R.id.lv_class);
		adapter = new ClassListAdapter();
		lv_class.setAdapter(adapter);
		accessNetwork();
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		lv_class.setOnItemClickListener(this);
	}

	private void accessNetwork() {
		// Without a network only a toast shows, and the list stays empty.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
		Map<String, Object> map = new HashMap<String, Object>();
		// The school comes from the session's logged-in user, and the server answers with that
		// school's classes.
		map.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
		HttpManager.getInstance().get(this, "/v6/address/getClassList.do", map, new ApiRequest.ResponseCallback() {

			@Override
			public void onCompleted(String json) {
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = JSON.parseObject(json);
					// "1" marks success. Any other code shows the server's rtnMsg and leaves the
					// current list as it was.
					if ("1".equals(jsonObject.getString("rtnCode"))) {
						// Cleared only after a successful answer, so a failed reload keeps the
						// earlier classes.
						classList.clear();
						String data = jsonObject.getString("data");
						if (!TextUtils.isEmpty(data)) {
							// data is a JSON array of UnicmfClass. A missing or empty field leaves
							// the list empty, which makes tvTips visible.
							classList.addAll(JSON.parseArray(data, UnicmfClass.class));
						}
						tvTips.setVisibility(classList.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						showToast(jsonObject.getString("rtnMsg"));
					}
				} else {
					// An empty response body is reported with the login-error text.
					showToast(getResources().getString(R.string.login_error));
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The class travels as an Intent extra, so UnicmfClass must be Serializable or Parcelable.
		intent.putExtra("class", classList.get(position));
		setResult(RESULT_OK, intent);
		finish();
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

	class ClassListAdapter extends BaseAdapter {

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
			// The position serves as the id, so ids refer to the current order only.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated only when none is offered, and the class name
			// is set on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.select_class_list_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_className)).setText(classList.get(position).getName());
			return convertView;
		}
	}
}
