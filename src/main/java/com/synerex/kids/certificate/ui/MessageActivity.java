/*
 * Loads the conversation list from the chat endpoint and shows it in a pull-to-refresh list. The
 * teacher and class ids are fixed once in initViews, and access() reuses them for every load: on
 * each resume, on a pull, and when MyApp delivers message 5 to the handler registered in onResume.
 * A successful reply replaces listMsgs wholesale and the adapter redraws from it; a failed reply
 * leaves the previous rows in place.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfChat;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations of a teacher in a class, one row per child whose parents wrote: the signed-in teacher and the
 * current class, or with "isSystem" (a principal reading) the given teacherId and classId, titled teacherName. A
 * row opens that child's chat; a chat push (message 5) reloads the list.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = MessageActivity.class.getSimpleName();
	PullToRefreshListView listView;
	List<UnicmfChat> listMsgs;
	TextView tvTips;
	MsgListAdapter adapter;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private LayoutInflater inflater;
	boolean isSystem;
	String teacherId;
	String classId;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_list_with_title);
		inflater = LayoutInflater.from(this);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// isSystem decides the source of both ids; with neither it nor a login user, teacherId
		// stays null and every load stops at the re-login toast.
		isSystem = getIntent().getBooleanExtra("isSystem", false);
		if (isSystem) {
			teacherId = getIntent().getStringExtra("teacherId");
			classId = getIntent().getStringExtra("classId");
			tvTitle.setText(getIntent().getStringExtra("teacherName"));
		} else if (AppSession.getInstance().getLoginUser() != null) {
			teacherId = AppSession.getInstance().getLoginUser().getPid();
			classId = AppSession.getInstance().getLoginUser().getClassId();
			tvTitle.setText(getResources().getString(R.string.msg_left));
		}
		// Starts empty so the adapter can be set before any load finishes.
		listMsgs = new ArrayList<>();
		tvTips = (TextView) findViewById(R.id.tv_Tips);
		tvTips.setVisibility(View.GONE);
		findViewById(R.id.btnRight).setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.lv);
		adapter = new MsgListAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs on the UI
	 * thread and may touch the list.
	 */
	Handler flushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				access();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		((MyApp) getApplication()).setMessageHandler(flushHandler);
		access();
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
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				access();
			}
		});
	}

	final void access() {
		// Ends the pull indicator first, so it never stays spinning when the checks below stop
		// without a request.
		listView.onRefreshComplete();
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
		} else if (TextUtils.isEmpty(teacherId)) {
			showToast(getResources().getString(R.string.againlogin));
		} else {
			// HttpManager is a shared instance, so the base address is set again before every
			// request rather than once.
			HttpManager.getInstance().setUrl("http://n30.api.sample-host.example");
			Map<String, Object> map = new HashMap<String, Object>();
			// Both ids come from initViews; for a principal they belong to the teacher being read,
			// not the signed-in user.
			map.put("teacherId", teacherId);
			map.put("classId", classId);
			HttpManager.getInstance().get(this, "/v6/chat/getBabyChatList.do", map, new ApiRequest.ResponseCallback() {
				@Override
				public void onCompleted(String response) {
					JSONObject dataObject = ResponseParser.parseResponse(MessageActivity.this, response, true);
					// A null result means ResponseParser rejected the reply; the old rows and the
					// tip's visibility stay as they were.
					if (dataObject != null) {
						// data is parsed as an array of UnicmfChat; a null list is treated as no
						// conversations.
						List<UnicmfChat> list = JSON.parseArray(dataObject.getString("data"), UnicmfChat.class);
						listMsgs.clear();
						if (list != null) {
							listMsgs.addAll(list);
						}
						// The tip shows only when the reply held no rows, for example an empty
						// data array.
						tvTips.setVisibility(listMsgs.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tvName;
		TextView tvLastMsg;
		ImageView ivAvatar;
		TextView tv_msgUnread;
		TextView tv_times;
	}

	class MsgListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listMsgs.size();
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
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Inflated without a parent, so the inflater drops the layout parameters of the
				// item layout's root.
				convertView = inflater.inflate(R.layout.list_msg_item, null);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				viewHolder.tvLastMsg = (TextView) convertView.findViewById(R.id.tvLastMsg);
				viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
				viewHolder.tv_msgUnread = (TextView) convertView.findViewById(R.id.tv_msgUnread);
				viewHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			UnicmfChat msg = listMsgs.get(position);
			viewHolder.tvName.setText(msg.getChatToName());
			viewHolder.tvLastMsg.setText(msg.getContent());
			// The time text comes from ResponseParser.formatTime applied to the raw createTime.
			viewHolder.tv_times.setText(ResponseParser.formatTime(MessageActivity.this, msg.getCreateTime()));
			// The number of the parents' messages the teacher has not read yet.
			boolean unread = msg.getUnreadNum() != null && msg.getUnreadNum() > 0;
			// A null or zero count hides the badge and clears its text; a count of 3 shows "3".
			viewHolder.tv_msgUnread.setVisibility(unread ? View.VISIBLE : View.GONE);
			viewHolder.tv_msgUnread.setText(unread ? String.valueOf(msg.getUnreadNum()) : "");
			// The relative image path is appended to the file host; the default person image shows
			// while loading and on error, cropped to a circle.
			Glide.with(MessageActivity.this).load("http://file.sample-host.example" + msg.getChatToImgUrl())
					.error(R.drawable.people_default).transform(new CircleCropTransformation(MessageActivity.this))
					.placeholder(R.drawable.people_default)
					.into(viewHolder.ivAvatar);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of listMsgs indexes: the pull-to-refresh header comes first.
		UnicmfChat chat = listMsgs.get(position - 1);
		Intent intent = new Intent(MessageActivity.this, MessageChatActivity.class);
		intent.putExtra("babyId", chat.getBabyId());
		intent.putExtra("babyName", chat.getChatToName());
		intent.putExtra("chatToImgUrl", chat.getChatToImgUrl());
		// The system extras pass the same teacher and class on, so the chat screen works with that
		// teacher's conversation instead of the signed-in user's.
		if (isSystem) {
			intent.putExtra("isSystem", true);
			intent.putExtra("teacherId", teacherId);
			intent.putExtra("classId", classId);
		}
		jump(intent, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rlBack) {
			finish();
		}
	}
}
