/*
 * Shows the logged-in school's teacher chat threads as a pull-to-refresh list and opens a thread
 * when a row is tapped. onRaflash resets state and calls access for the first 40 rows. The
 * response callback shows up to 20 of them in listMsgs and holds the rest in cacheList. Scrolling
 * to the bottom moves the cached rows into view and, when a full page of 20 was cached, requests
 * the next page of 20 into the cache, so rows are fetched one page ahead of display. pageNumber,
 * listMsgs and cacheList are shared by the scroll listener, the response callback and the adapter.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.TeacherChatBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivityForSys extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private String TAG = MessageActivityForSys.class.getSimpleName();
	DisplayMetrics displayMetrics;
	PullToRefreshListView listView;
	List<TeacherChatBean> listMsgs;
	TextView tvTips;
	MsgListAdapter adapter;
	UnicmfUser currUser;
	private Button btnRight;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private LayoutInflater inflater;
	List<TeacherChatBean> cacheList;
	/**
	 * Page size for scrolling loads; the first load asks for two pages (40 rows) at once.
	 */
	private static final int MSGPAGESIZE = 20;
	/**
	 * Last page number requested at size MSGPAGESIZE. It starts at 2 because the first 40 rows
	 * equal pages 1 and 2. The response callback also checks for the value 2 to tell the first
	 * load from later ones.
	 */
	int pageNumber;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_list_with_title);
		inflater = LayoutInflater.from(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.main_msglist));
		currUser = AppSession.getInstance().getLoginUser();
		listMsgs = new ArrayList<>();
		cacheList = new ArrayList<>();
		pageNumber = 2;
		tvTips = (TextView)findViewById(R.id.tv_Tips);
		tvTips.setVisibility(View.GONE);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.lv);
		adapter = new MsgListAdapter();
		listView.setAdapter(adapter);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTips.getLayoutParams();
		// Pushes the empty-list tip down a fifth of the screen height, e.g. 384 px on a 1920 px
		// tall display.
		layoutParams.topMargin = displayMetrics.heightPixels / 5;
		tvTips.setLayoutParams(layoutParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt from page 1 every time the activity resumes, including on return
		// from a thread.
		onRaflash();
		//umeng
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//umeng
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		listView.setOnRefreshListener(new com.synerex.kids.certificate.view.PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(!NetworkUtils.isNetworkAvailable(MessageActivityForSys.this)){
					showToast(getResources().getString(R.string.not_net));
					// An offline pull only stops the refresh indicator; the rows already shown
					// stay.
					listView.onRefreshComplete();
				}else{
					onRaflash();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						if (view.getLastVisiblePosition() == view.getCount()-1) {//最后一个且没动了
							// Reaching the bottom with nothing cached means the last response
							// brought no further rows.
							if (cacheList.size() == 0) {
								showToast(getResources().getString(R.string.havenot_data));
							} else {
								// A full cached page suggests more rows on the server, so the next
								// page is requested while the cached rows are shown. For example,
								// after the first load pageNumber goes from 2 to 3 and asks for
								// rows 41–60. A short cache is shown without a further request.
								if (cacheList.size() >= MSGPAGESIZE) {
									pageNumber += 1;
									access(pageNumber, MSGPAGESIZE);
								}
								// The old row count becomes the selection, so the view lands on
								// the first newly appended row.
								int shownCount = listMsgs.size();
								listMsgs.addAll(cacheList);
								cacheList.clear();
								listView.setSelection(shownCount);
								adapter.notifyDataSetChanged();
							}
						}
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	final void access(final int pageNo, final int pageSize) {
		// Stops the pull indicator before anything else, so it also ends when offline or when the
		// login check fails.
		listView.onRefreshComplete();
		if(!NetworkUtils.isNetworkAvailable(this)){
			showToast(getResources().getString(R.string.not_net));
		}else{
			createProgressDialog("加载中...");
			HttpManager.getInstance().setUrl("https://api.kidscert.example");
			Map<String , Object> map = new HashMap<String, Object>();
			// Without a logged-in user that has a pid, no request is sent and the dialog is closed
			// at once.
			if (AppSession.getInstance().getLoginUser() == null || TextUtils.isEmpty(AppSession.getInstance().getLoginUser().getPid())) {
				showToast(getResources().getString(R.string.againlogin));
				cancelProgressDialog();
			} else {
				map.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
				map.put("pageNo", pageNo);
				map.put("pageSize", pageSize);
				HttpManager.getInstance().get(this, "/v6/chat/getTeacherChatList.do", map, new ApiRequest.ResponseCallback() {
					@Override
					public void onCompleted(String response) {
						listView.onRefreshComplete();
						JSONObject dataObject = ResponseParser.parseResponse(MessageActivityForSys.this, response, true);
						if (dataObject != null) {
							// The rows sit under data.list in the parsed payload.
							List<TeacherChatBean> list = JSON.parseArray(JSON.parseObject(dataObject.getString("data")).getString("list"), TeacherChatBean.class);
							if (list != null && list.size() > 0) {
								// First load of up to 40 rows: for example, 35 rows put 20 on
								// screen and 15 in cacheList. Later loads replace the cache, which
								// the scroll handler has already emptied into listMsgs.
								if (pageNumber == 2) {
									if (list.size() <= MSGPAGESIZE) {
										listMsgs.addAll(list);
									} else {
										listMsgs.addAll(list.subList(0, MSGPAGESIZE));
										cacheList.addAll(list.subList(MSGPAGESIZE, list.size()));
									}
								} else {
									cacheList.clear();
									cacheList.addAll(list);
								}
								if(listMsgs.isEmpty()){
									tvTips.setVisibility(View.VISIBLE);
								}else {
									tvTips.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							} else {
								tvTips.setVisibility(View.VISIBLE);
							}
						}
						// Runs on every response, including when ResponseParser returns null.
						cancelProgressDialog();
					}
				});
			}
		}

	}

	private class ViewHolder{
		TextView tvName;
		TextView tvTime;
		TextView tvLastMsg;
		ImageView ivAvatar;
		TextView tv_msgUnread;
		TextView tv_times;
	}

	/**
	 * Counts only listMsgs, so cached rows are not shown until the scroll handler moves them in.
	 */
	class MsgListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listMsgs == null ? 0 : listMsgs.size();
		}

		@Override
		public Object getItem(int position) {
			return listMsgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are inflated once, and their child views are kept in a ViewHolder tag for
			// reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_msg_item, null);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				viewHolder.tvLastMsg = (TextView) convertView.findViewById(R.id.tvLastMsg);
				viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
				viewHolder.tv_msgUnread = (TextView) convertView.findViewById(R.id.tv_msgUnread);
				viewHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows are reset here: the unread badge is hidden and the time label shown.
			viewHolder.tv_msgUnread.setVisibility(View.GONE);
			viewHolder.tv_times.setVisibility(View.VISIBLE);

			TeacherChatBean msg = listMsgs.get(position);
			viewHolder.tvName.setText(msg.getTeacherName());
			viewHolder.tvTime.setText(msg.getClassName());
			viewHolder.tv_times.setText(ResponseParser.formatTime(MessageActivityForSys.this, msg.getLastTime()));
			// Row text is the prefix string, then the chat count, then the suffix string.
			viewHolder.tvLastMsg.setText(getResources().getString(R.string.mess_totle) + msg.getChatNum() + getResources().getString(R.string.mess));
			String url = msg.getIconUrl();
			// iconUrl is a path appended to the file host. While loading or on failure the default
			// person image is shown, and the image is cropped to a circle.
			String finalUrl = "https://file.kidscert.example" + url;
			Glide.with(MessageActivityForSys.this).load(finalUrl)

					.error(R.drawable.people_default).transform(new CircleCropTransformation(MessageActivityForSys.this))
					.placeholder(R.drawable.people_default)
					.into(viewHolder.ivAvatar);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is one ahead of the listMsgs index, so one is subtracted before
			// the lookup.
			TeacherChatBean teacherChatBean = listMsgs.get(position-1);
			Intent intent = new Intent(MessageActivityForSys.this, MessageActivity.class);
			// Opens the thread in system mode with the teacher and class taken from the tapped
			// row.
			intent.putExtra("isSystem", true);
			intent.putExtra("teacherId", teacherChatBean.getTeacherId());
			intent.putExtra("classId", teacherChatBean.getClassId());
			intent.putExtra("className", teacherChatBean.getClassName());
			intent.putExtra("teacherName", teacherChatBean.getTeacherName());
			jump(intent, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		// btnRight is hidden in initViews, so this branch runs only if the button is made visible.
		case R.id.btnRight:
			Intent intent = new Intent(MessageActivityForSys.this,AddressBookClassDetailForTActivity.class);
			intent.putExtra("gobackmsg",true);
			intent.putExtra("classId",AppSession.getInstance().getLoginUser().getClassId());
			intent.putExtra("className",AppSession.getInstance().getLoginUser().getClassName());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	public void onRaflash() {
		pageNumber = 2;
		// Requests 40 rows as page 1, then empties both lists so the callback rebuilds them from
		// nothing. pageNumber is reset to 2 so that the callback takes its first-load branch.
		access(1, 40);
		cacheList.clear();
		listMsgs.clear();
		adapter.notifyDataSetChanged();
	}
}
