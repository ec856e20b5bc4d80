/*
 * Shows a paged list of history records (school, class and role, date range) for either the
 * current user or one entry of that user's sub-list, chosen by intent extras. initViews binds the
 * list, and accessNetwork fetches pages over HTTP. Its callback splits each reply between
 * historyList, which the adapter displays, and tempList, which buffers the next batch. Reaching
 * the bottom of the list moves the buffer into historyList and requests the following page of
 * five, so one batch is always fetched ahead. Pull-to-refresh resets this paging state and reloads
 * from the first page.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.PageHelper;
import com.synerex.kids.certificate.bean.UnicmfHistoryRecord;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}
	PullToRefreshListView lv;
	/**
	 * Starts as 2 because the first request, page 1 of size 10, covers what two pages of five
	 * would. Later size-5 requests then continue from page 3 (items 11 to 15), so the offsets line
	 * up.
	 */
	public int curPageNum = 2;
	HistoryAdapter historyAdapter;
	List<UnicmfHistoryRecord> historyList = new ArrayList<UnicmfHistoryRecord>();
	/**
	 * Records already fetched but not yet shown; the scroll listener appends them to historyList
	 * when the user reaches the end.
	 */
	List<UnicmfHistoryRecord> tempList = new ArrayList<UnicmfHistoryRecord>();

	private LinearLayout rlBack;
	private TextView tvTitle;
	private LayoutInflater inflater;
	private UnicmfUser cur;
	private PopupWindow bottomPop;
	/**
	 * 100 is the sentinel for no index in the intent.
	 */
	public int position = 100;

	@Override
	public void initViews() {
		setContentView(R.layout.acitvity_history_main);
		if (getIntent().getBooleanExtra("isbaby", false)) {
			position = getIntent().getIntExtra("position", 100);
			// With no index supplied, initialization stops here with cur still null, so nothing is
			// bound or fetched.
			if (position == 100) {
				return;
			}
			// Uses the sub-list entry at the passed index instead of the signed-in user.
			cur = AppSession.getInstance().getCurrentUser().getSubList().get(position);
		} else {
			cur = AppSession.getInstance().getCurrentUser();
		}

		if (cur != null) {
			inflater = LayoutInflater.from(this);
			rlBack = (LinearLayout) findViewById(R.id.rlBack);
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(getString(R.string.contacts));

			lv = (PullToRefreshListView) findViewById(R.id.lv_main);
			historyAdapter = new HistoryAdapter();
			lv.setAdapter(historyAdapter);

			if (TextUtils.isEmpty(cur.getName()))
				tvTitle.setText(getResources().getString(R.string.baby_detail_dangan));
			else
				tvTitle.setText(cur.getName() + getResources().getString(R.string.baby_detail_dangan));
			
			lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					if (!NetworkUtils.isNetworkAvailable(HistoryActivity.this)){
						showToast(getResources().getString(R.string.login_error));
						lv.onRefreshComplete();
					} else {
						// Resetting to 2 makes the callback treat the reply as a first load again,
						// showing five records and buffering the rest.
						curPageNum = 2;
						tempList.clear();
						historyList.clear();
						accessNetwork(1, 10);
						// Notifying now shows the emptied list before the reply arrives.
						historyAdapter.notifyDataSetChanged();
					}
				}
			});

			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				boolean isLastRow = false;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Acts only when scrolling stops with the last row visible.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

							if (tempList.size() == 0) {
								showToast(getResources().getString(R.string.havenot_data));
							} else {
								// Index of the first appended row; the list scrolls there so the
								// new records come into view.
								int firstNew = historyList.size();
								// A full buffer of five suggests more data, so the next page is
								// requested and will land in tempList. A smaller buffer is the
								// last batch: no request follows, tempList stays empty, and the
								// next bottom reach shows the no-data toast.
								if(tempList.size() >=5){
									
									historyList.addAll(tempList);
									tempList.clear();
									curPageNum++;
									accessNetwork(curPageNum, 5);
								}else{
									historyList.addAll(tempList);
									tempList.clear();
								}
								lv.setSelection(firstNew);
								historyAdapter.notifyDataSetChanged();
							}
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
			accessNetwork(1, 10);
		}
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
		}
	}

	/**
	 * Reads historyList directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder = null;
			// Inflates a row only when no recycled view is given, caching its text views in a
			// ListViewHolder tag.
			if (convertView == null) {
				holder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.addressbook_history_item, null);
				holder.tv_history1 = (TextView) convertView.findViewById(R.id.tv_history1);// 学校
				holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);// 班级
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);// 时间

				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}

			UnicmfHistoryRecord record = historyList.get(position);
			holder.tv_history1.setText(record.getSchoolName());

			// Joins class and role with two spaces when both exist, otherwise shows whichever one
			// is present.
			if (!TextUtils.isEmpty(record.getClassName()) && !TextUtils.isEmpty(record.getRoleName())) {
				holder.tv_username.setText(record.getClassName() + "  " + record.getRoleName());
			} else if (TextUtils.isEmpty(record.getClassName()) && !TextUtils.isEmpty(record.getRoleName())) {
				holder.tv_username.setText(record.getRoleName());
			} else if (!TextUtils.isEmpty(record.getClassName()) && TextUtils.isEmpty(record.getRoleName())) {
				holder.tv_username.setText(record.getClassName());
			}

			if (!TextUtils.isEmpty(record.getFromTime()) && !TextUtils.isEmpty(record.getEndTime())) {
				// Each time string is cut to its first ten characters, so non-empty values must be
				// at least that long.
				holder.tv_date.setText(record.getFromTime().substring(0, 10) + "--" + record.getEndTime().substring(0, 10));
			} else if (TextUtils.isEmpty(record.getFromTime()) && !TextUtils.isEmpty(record.getEndTime())) {
				holder.tv_date.setText(record.getEndTime().substring(0, 10));
			} else if (!TextUtils.isEmpty(record.getFromTime()) && TextUtils.isEmpty(record.getEndTime())) {
				holder.tv_date.setText(record.getFromTime().substring(0, 10));
			}

			return convertView;
		}
	}

	class ListViewHolder {
		TextView tv_history1;// 学校
		TextView tv_username;// 班级、角色
		TextView tv_date;// 时间
	}

	/**
	 * Fetches one page for cur's pid. The callback decides where records go from curPageNum, not
	 * pageNo, so callers set curPageNum first. Without a network it only shows a toast and ends
	 * the refresh indicator.
	 */
	final void accessNetwork(int pageNo, int pageSize) {
		if (!NetworkUtils.isNetworkAvailable(HistoryActivity.this)) {
			showToast(getResources().getString(R.string.login_error));
			lv.onRefreshComplete();
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-records.example");

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", cur.getPid());
			params.put("pageNo", pageNo);
			params.put("pageSize", pageSize);

			HttpManager.getInstance().get(this, "/v6/address/getHistoryList.do", params, new ApiRequest.ResponseCallback() {
				@Override
				public void onCompleted(String response) {
					// Ends the pull-to-refresh indicator on every reply, failures included.
					lv.onRefreshComplete();
					if (!TextUtils.isEmpty(response)) {
						JSONObject jsonrpc = JSON.parseObject(response);
						// rtnCode "1" marks success; any other code shows the server's rtnMsg.
						if (jsonrpc.getString("rtnCode").equals("1")) {
							List<UnicmfHistoryRecord> tempHisList = new ArrayList<UnicmfHistoryRecord>();
							PageHelper<UnicmfHistoryRecord> result = JSON.parseObject(jsonrpc.getString("data"), new TypeReference<PageHelper<UnicmfHistoryRecord>>() {
							});
							// An empty or missing list changes nothing, so the buffer stays as the
							// scroll listener left it.
							if (result != null && result.getList() != null && result.getList().size() != 0) {
								tempHisList.addAll(result.getList());
								if (curPageNum == 2) {
									tempList.clear();
									historyList.clear();
									// First load: of up to ten records, say 8, the first 5 are
									// shown and 3 buffered. With 5 or fewer, all are shown and
									// nothing is buffered.
									if (tempHisList.size() <= 5) {
										historyList.addAll(tempHisList);
									} else {
										historyList.addAll(tempHisList.subList(0, 5));
										tempList.addAll(tempHisList.subList(5, tempHisList.size()));
									}
								} else {

									// Later pages go only into the buffer, replacing it; they
									// appear on the next bottom reach.
									tempList.clear();
									tempList.addAll(tempHisList);
								}
								historyAdapter.notifyDataSetChanged();

							}
						} else {
							showToast(jsonrpc.getString("rtnMsg"));
						}
					} else {
						showToast(getResources().getString(R.string.login_error));
					}
				}
			});
		}
	}

}
