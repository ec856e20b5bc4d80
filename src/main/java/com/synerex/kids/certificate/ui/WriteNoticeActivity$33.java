/*
 * Handles the server reply to editing an existing notice. On rtnCode "1" it shows
 * update_notice_secc and returns RESULT_OK with sendNoticeOk true before finishing. On other
 * outcomes it shows rtnMsg or modify_error. Every path re-enables sending and shows tvRight again
 * in place of pbRight.
 */
package com.synerex.kids.certificate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest.ResponseCallback;
import com.synerex.kids.certificate.R;

class WriteNoticeActivity$33 implements ResponseCallback {
	final WriteNoticeActivity activity;

	WriteNoticeActivity$33(WriteNoticeActivity writenoticeactivity) {
		activity = writenoticeactivity;
	}

	@Override
	public void onCompleted(String s) {
		activity.pb.dismiss();
		if (!TextUtils.isEmpty(s)) {
			JSONObject all = JSON.parseObject(s);
			if (all.getString("rtnCode").equals("1")) {
				activity.showToast(activity.getResources().getString(
						R.string.update_notice_secc));

				Intent intent = new Intent();
				Bundle b = new Bundle();
				// Uses the same extra as the send path, so the caller handles an edit the same way
				// as a new send.
				b.putBoolean("sendNoticeOk", true);
				intent.putExtras(b);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				activity.showToast(all.getString("rtnMsg"));
			}
		} else {
			activity.showToast(activity.getResources().getString(
					R.string.modify_error));
		}

		// Runs on every path, including after finish().
		activity.isCanSendNotice = true;
		activity.pbRight.setVisibility(View.GONE);
		activity.tvRight.setVisibility(View.VISIBLE);
	}
}
