/*
 * Shows the signed-in user's submitted feedback as a paged list fetched from the server, with a
 * button that opens WriteFeedbackActivity to write a new entry. Pages of ten UnicmfChat items are
 * requested with the current user's pid, page number and page size, and each accepted reply is
 * appended to itemList, which FeedbackAdapter renders. Resuming the screen or pulling down resets
 * to page 1 and clears the lists, while scrolling to the bottom asks for the next page. The
 * pull-to-refresh spinner is stopped both when the network check fails and when a reply arrives.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfChat;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助与反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout rlBack;
	LinearLayout llContent;
	private TextView tvTitle;
	TextView tvTips;
	private ImageButton btnAdd;
	PullToRefreshListView lv;
	private LayoutInflater inflater;
	FeedbackAdapter adapter;
	private boolean reload = false;
	/**
	 * Backing list for FeedbackAdapter; it grows only by appending server pages and is emptied by
	 * refreshDate.
	 */
	List<UnicmfChat> itemList;
	List<UnicmfChat> cacheList;
	/**
	 * Last page requested, counted from 1; refreshDate resets it and the scroll listener advances
	 * it before each further request.
	 */
	int pageNumber = 1;

	private String TAG = "FeedBackActivity";


	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt from page 1 each time the screen comes back to the front, for
		// example after WriteFeedbackActivity closes.
		refreshDate();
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
		setContentView(R.layout.activity_feedback_list);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		llContent = (LinearLayout) findViewById(R.id.llContent);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTips = (TextView) findViewById(R.id.tvTips);
		tvTitle.setText(getResources().getString(R.string.feedback));
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		itemList = new ArrayList<UnicmfChat>();
		cacheList = new ArrayList<UnicmfChat>();
		adapter = new FeedbackAdapter();
		lv.setAdapter(adapter);
		btnAdd = (ImageButton) findViewById(R.id.btnAdd);
		btnAdd.setVisibility(View.VISIBLE);
		btnAdd.setBackgroundResource(R.drawable.btn_write_selector);
		inflater = LayoutInflater.from(this);
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshDate();
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:

					break;
				case SCROLL_STATE_IDLE:
					// Fires only when scrolling stops with the last row visible; e.g. with ten
					// rows loaded, stopping at the bottom requests page 2 with size 10, and the
					// next stop there requests page 3.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// An empty list is taken as a failed first load, so a toast is shown
						// instead of asking for a further page.
						if (itemList.size() > 0) {
							pageNumber++;
							getDataFromServer(pageNumber, 10);
							adapter.notifyDataSetChanged();
						} else {
							showToast(getResources().getString(R.string.not_net));
						}
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:

					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	protected void refreshDate() {

		// Resets paging so the next reply counts as the first page; the lists are then emptied and
		// the adapter notified so the old rows disappear.
		pageNumber = 1;
		getDataFromServer(pageNumber, 10);
		cacheList.clear();
		itemList.clear();
		adapter.notifyDataSetChanged();

	}

	final void getDataFromServer(final int pageNo, int pageSize) {

		// With no network the request is skipped, and the refresh spinner is stopped here because
		// no reply callback will run.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			lv.onRefreshComplete();
			return;
		}
		HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
		Map<String, Object> map = new HashMap<String, Object>();
		// Requires a current user; the query carries its pid together with the page number and
		// size.
		map.put("userId", AppSession.getInstance().getCurrentUser().getPid());
		map.put("pageNo", pageNo);
		map.put("pageSize", pageSize);
		HttpManager.getInstance().request(this, "/v6/chat/getFeedBackList.do",
				map, HttpMethod.GET, new ApiRequest.ResponseCallback() {
					@Override
					public void onCompleted(String result) {
						lv.onRefreshComplete();// 获取数据完成便刷新完成
						JSONObject object = ResponseParser.parseResponse(
								FeedBackActivity.this, result,true);
						// A null result from parseResponse adds nothing; otherwise the page's rows
						// are read from the list array inside the data object.
						if (object != null) {
							JSONObject object2 = JSON.parseObject(object
									.getString("data"));
							List<UnicmfChat> tList = null;
							tList = JSON.parseArray(object2.getString("list"),
									UnicmfChat.class);
							// An empty or missing page leaves itemList and the views unchanged, so
							// paging past the end adds no rows.
							if (tList != null && tList.size() > 0) {
								itemList.addAll(tList);
								if (itemList.size() > 0) {
									llContent.setVisibility(View.VISIBLE);
								} else {
									tvTips.setVisibility(View.VISIBLE);
									llContent.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
				});

	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			reload = data.getBooleanExtra("reload", false);
		}
	}

	// 点击事件！！
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.btnAdd:
			Intent intent = new Intent(FeedBackActivity.this,
					WriteFeedbackActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class FeedbackAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows itemList directly, so each notifyDataSetChanged after an
			// append shows the new rows.
			return itemList == null ? 0 : itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when no old view is offered for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.feedback_list_item,
						null);
				holder.tvQuestion = (TextView) convertView
						.findViewById(R.id.tvQuestion);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.ll_answer = (LinearLayout) convertView
						.findViewById(R.id.ll_answer);
				holder.tv_answer = (TextView) convertView
						.findViewById(R.id.tv_answer);
				holder.tv_answerTime = (TextView) convertView
						.findViewById(R.id.tv_answerTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UnicmfChat uc = itemList.get(position);
			holder.tvQuestion.setText(uc.getContent());
			holder.tvTime.setText(uc.getCreateTime());
			// The answer block is always hidden, so only the question text and its time are shown.
			holder.ll_answer.setVisibility(View.GONE);
			return convertView;
		}
	}

	private class ViewHolder {
		TextView tvQuestion;// 问题
		TextView tvTime;// 问题时间
		TextView tv_answer;// 回答
		TextView tv_answerTime;// 回答时间
		LinearLayout ll_answer;
	}
}
