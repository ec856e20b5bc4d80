/*
 * Response callback tied to an anchor view: success clears informationList and reloads it through
 * getDateForNet, while any failure re-enables the anchor and shows a toast.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;

class InformationForTypeActivity$22 implements ApiRequest.ResponseCallback {
	final InformationForTypeActivity this$0;
	final View val$anchorView;

	InformationForTypeActivity$22(InformationForTypeActivity this$0, View view) {
		this.this$0 = this$0;
		this.val$anchorView = view;
	}

	@Override
	public void onCompleted(String json) {
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = JSON.parseObject(json);
			if (jsonObject.getString("rtnCode").equals("1")) {
				this$0.informationList.clear();
				// The anchor is handed on to getDateForNet here instead of being re-enabled.
				this$0.getDateForNet(val$anchorView);
			} else {
				// The anchor may be null; each failure branch re-enables it when present, so the
				// user can tap again.
				if (val$anchorView != null) {
					val$anchorView.setClickable(true);
				}
				this$0.showToast(jsonObject.getString("rtnMsg"));
			}
		} else {

			if (val$anchorView != null) {
				val$anchorView.setClickable(true);
			}
			this$0.showToast(this$0.getResources().getString(R.string.login_error));
		}
	}
}
