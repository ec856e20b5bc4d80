/*
 * Closes selectDlg and opens AddClassForNewUserActivity. The pending request travels through the
 * static AppSession.sharedParams map rather than as Intent extras.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.UnicmfMsg;

import java.util.HashMap;
import java.util.Map;

class InformationForTypeActivity$17 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final Map val$params;
	final String val$urls;
	final UnicmfMsg val$msg;
	final String val$title;
	final int val$type;

	InformationForTypeActivity$17(InformationForTypeActivity this$0, Map map, String s,
			UnicmfMsg msg, String title, int type) {
		this.this$0 = this$0;
		this.val$params = map;
		this.val$urls = s;
		this.val$msg = msg;
		this.val$title = title;
		this.val$type = type;
	}

	@Override
	public void onClick(View view) {
		this$0.dissmissDialog(this$0.selectDlg);
		// A fresh map replaces any earlier one, so values left by a previous screen are dropped.
		// The started activity reads the keys params, urls, msg, title, type and isInformation
		// from this shared map.
		AppSession.sharedParams = new HashMap<String, Object>();
		AppSession.sharedParams.put("params", val$params);
		AppSession.sharedParams.put("urls", val$urls);
		AppSession.sharedParams.put("msg", val$msg);
		AppSession.sharedParams.put("title", val$title);
		AppSession.sharedParams.put("type", val$type);
		AppSession.sharedParams.put("isInformation", true);
		Intent intent = new Intent(this$0, AddClassForNewUserActivity.class);
		// Request code 0 identifies this launch when its result comes back to the activity.
		this$0.startActivityForResult(intent, 0);
	}
}
