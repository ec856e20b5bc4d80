/*
 * Response callback for the delete-all request. When rtnCode is "1", it confirms with a toast,
 * empties informationList and swaps the list view for the no-messages tip. Otherwise it shows the
 * server's rtnMsg, or a generic error toast when the body is empty or null.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;

class InformationForTypeActivity$2 implements ApiRequest.ResponseCallback {
	final InformationForTypeActivity this$0;

	InformationForTypeActivity$2(InformationForTypeActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onCompleted(String json) {
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = JSON.parseObject(json);
			if (jsonObject.getString("rtnCode").equals("1")) {
				this$0.showToast(this$0.getString(R.string.del_all_msg_seccess));
				this$0.informationList.clear();
				// The tip is shown and the list hidden, so the screen does not present an empty
				// list.
				this$0.tvTips.setVisibility(View.VISIBLE);
				this$0.tvTips.setText(this$0.getResources().getString(R.string.no_msg));
				this$0.lv.setVisibility(View.GONE);
				// The adapter is notified after the clear so it stops showing the removed rows.
				this$0.adapter.notifyDataSetChanged();
			} else {
				this$0.showToast(jsonObject.getString("rtnMsg"));
			}
		} else {
			this$0.showToast(this$0.getResources().getString(R.string.login_error));
		}
	}
}
