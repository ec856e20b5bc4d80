/*
 * Handles the push object list response. On rtnCode "1" it reads data as a UnicmfMessage. If the
 * current user's pid is among the comma-separated msgTo receivers and the push carried both parId
 * and chiId, it forwards with a RegistrationRedirectCallback. Any other rtnCode shows rtnMsg, and
 * an empty response shows the login-error toast.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfMessage;

import java.util.Arrays;
import java.util.List;

class PushResponseHandler implements ApiRequest.ResponseCallback {

	final PushRequestCallback parent;

	PushResponseHandler(PushRequestCallback requestCallback) {
		this.parent = requestCallback;
	}

	@Override
	public void onCompleted(String response) {
		if (!TextUtils.isEmpty(response)) {
			JSONObject obj = JSON.parseObject(response);
			String code = obj.getString("rtnCode");
			if (code.equals("1")) {
				UnicmfMessage msg = obj.getObject("data",
						UnicmfMessage.class);
				if (msg != null) {
					String msgTo = msg.getMsgTo();
					// An empty msgTo splits into one empty element, which ends handling silently.
					String[] receiverList = msgTo.split(",");
					if (receiverList == null
							|| (receiverList.length == 1 && TextUtils
									.isEmpty(receiverList[0]))) {
						return;
					}
					List<String> receivers = Arrays.asList(receiverList);
					String pid = AppSession.getInstance().getCurrentUser()
							.getPid();
					
					if (receivers != null && receivers.contains(pid)) {
					String graId = (String) this.parent.params
								.get("graId");
						String parId = (String) this.parent.params
								.get("parId");
						String chiId = (String) this.parent.params
								.get("chiId");
						// Both ids must be present; otherwise nothing happens, even for a listed
						// receiver.
						if (!TextUtils.isEmpty(parId)
								&& !TextUtils.isEmpty(chiId)) {
							this.parent.app.forwardToCallback(parId, chiId,
											new RegistrationRedirectCallback(
													this));
						}
					}
				}
			} else {
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(this.parent.app
						.getApplicationContext(), obj
						.getString("rtnMsg"), 0).show();
			}

		} else {
			Toast.makeText(this.parent.app.getApplicationContext(),
					this.parent.app.getResources().getString(
							R.string.login_error), 0).show();
		}
	}
}
