/*
 * Handles a tap on a message action by choosing an accept endpoint from the current user's role id
 * and the message type. It also decides whether the activity must first ask for a school, class or
 * child before that endpoint is used. Each branch sends the message pid with status "0", and the
 * network work itself is left to methods of the adapter's activity. Message types not matched
 * under a role send nothing.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMsg;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息处理
 */

class MessageActionListener implements View.OnClickListener{

	
		/**
		 * Each listener is bound to one adapter and one message, and both are read on every click.
		 */
		final InformationForTypeActivity.MessageAdapter adapter;
		final UnicmfMsg msg;
		MessageActionListener(InformationForTypeActivity.MessageAdapter adapter, UnicmfMsg msg) {
			super();
			this.adapter = adapter;
			this.msg = msg;
		}
		@Override
		public void onClick(View view) {
			// The view is made unclickable at entry and clickable again at the end of this same
			// call, so this covers only the synchronous part of the handling.
			view.setClickable(false);
			Map<String, Object> params = new HashMap<String, Object>();
			// For roles "1" and "2", type 4 goes straight to acceptOrRejectMsg5 when the message
			// has a school id; otherwise the school is checked first, with a prompt. Type 7 goes
			// straight to acceptOrRejectMsg6.
			if (adapter.activity.user.getRoleId().equals("2")||adapter.activity.user.getRoleId().equals("1")) {
				if (msg.getType().intValue() == 4) {
					params.put("pid", msg.getPid());
					params.put("status", "0");
					if(!TextUtils.isEmpty(msg.getSchoolId())){
						adapter.activity.processingRequest(view, params, "/v6/msg/acceptOrRejectMsg5.do");
					}
					else{
						adapter.activity.getSchoolIsIn(view, params, "/v6/msg/acceptOrRejectMsg5.do", msg, adapter.activity.getResources().getString(R.string.setting_select_yuan_tishi),null);
					}

				}
				else if (msg.getType().intValue() == 7) {
					params.put("pid", msg.getPid());
					params.put("status", "0");
					adapter.activity.processingRequest(view, params, "/v6/msg/acceptOrRejectMsg6.do");
				}
			} else if (adapter.activity.user.getRoleId().equals("4")) {
				// For role "4", count is the number of sub-users, or 0 when the list is null, and
				// it decides whether a class must be picked first.
				int count = 0;

				if (adapter.activity.user.getSubList() == null) {
					count = 0;
				} else {
					count = adapter.activity.user.getSubList().size();
				}
				if (msg.getType().intValue() == 5) {
					params.put("pid", msg.getPid());
					params.put("status", "0");
					if (count != 0) {
						adapter.activity.getClassIsIn(view, params, "/v6/msg/acceptOrRejectMsg2.do", msg, adapter.activity.getResources()
								.getString(R.string.setting_select_class_tishi));
					} else {
						adapter.activity.processingRequest(view, params, "/v6/msg/acceptOrRejectMsg2.do");
					}

				} else if (msg.getType().intValue() == 1) {
					params.put("pid", msg.getPid());
					params.put("status", "0");
					if (count != 0) {
						List<UnicmfUser> mList = new ArrayList<UnicmfUser>();
						// Resets every sub-user's select flag to 0 and keeps only sub-users
						// without a school id whose class id differs from the message's. Example:
						// sub-users in classes A and B, neither with a school id, and a message
						// for class A leave only B for the dialog.
						for (int i = 0; i < adapter.activity.user.getSubList().size(); i++) {
							// 列表选中状态
							adapter.activity.user.getSubList().get(i).setSelect(0);
							//过滤
							if(TextUtils.isEmpty(adapter.activity.user.getSubList().get(i).getSchoolId())){
								if(!msg.getClassId().equals(adapter.activity.user.getSubList().get(i).getClassId())){
									mList.add(adapter.activity.user.getSubList().get(i));
								}
							}
						}
						adapter.activity.selectClassDialogForT(view, params, "/v6/msg/acceptOrRejectMsg3.do", msg, mList, adapter.activity.getResources().getString(R.string.setting_select_class_tishi2));
					} else {
						adapter.activity.processingRequest(view, params, "/v6/msg/acceptOrRejectMsg3.do");
					}

				} else if (msg.getType().intValue() == 2) {
					params.put("pid", msg.getPid());
					params.put("status", "0");
					// Type 2 asks for a class only when the message carries none.
					if(TextUtils.isEmpty(msg.getClassId())){
						adapter.activity.getClassIsIn2(view, params, "/v6/msg/acceptOrRejectMsg4.do", msg, adapter.activity.getResources()
								.getString(R.string.setting_select_class_tishi3),null);
					}
					else{
						adapter.activity.processingRequest(view, params, "/v6/msg/acceptOrRejectMsg4.do");
					}
				}
			} else if (adapter.activity.user.getRoleId().equals("20")) {
				if (msg.getType().intValue() == 1) {
					params.put("pid", msg.getPid());
					params.put("status", "0");
					params.put("toRoleId", msg.getToRoleId());
					// For role "20", type 1 also sends toRoleId. A target role of "8" is accepted
					// directly; any other target first goes through getbabyInfo with the message's
					// class id.
					if (msg.getToRoleId().equals("8")) {
						adapter.activity.processingRequest(view, params, "/v6/msg/acceptOrRejectMsg1.do");
					} else {
						adapter.activity.getbabyInfo(view, params, "/v6/msg/acceptOrRejectMsg1.do", msg, msg.getClassId(),null);
					}
				}
			}
			view.setClickable(true);
		}
		
	}
