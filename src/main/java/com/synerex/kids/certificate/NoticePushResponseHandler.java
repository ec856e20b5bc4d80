/*
 * Handles the response to a notice request. On rtnCode "1" it reads data as a UnicmfMessage and
 * checks that the current user should see it before passing a NoticeDetailNavigator to
 * app.forwardToCallback. params carries graId, parId and chiId, and type picks the check. A null
 * message shows a data-error toast, and any other rtnCode shows rtnMsg.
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
import java.util.Map;

class NoticePushResponseHandler implements ApiRequest.ResponseCallback {

	final MyApp app;
	final Map params;
	final int type;

	NoticePushResponseHandler(MyApp app, Map map, int type) {
		this.app = app;
		this.params = map;
		this.type = type;
	}

	@Override
	public void onCompleted(String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject.getString("rtnCode").equals("1")) {
				if (jsonObject.containsKey("data")) {
					UnicmfMessage message = (UnicmfMessage) jsonObject
							.getObject("data", UnicmfMessage.class);
					if (message == null) {
						Toast.makeText(
								this.app.getApplicationContext(),
								this.app.getResources()
										.getString(R.string.data_error),
								Toast.LENGTH_SHORT).show();
					} else {
						String graId = (String) this.params.get("graId");
						String parId = (String) this.params.get("parId");
						String chiId = (String) this.params.get("chiId");
						String pid = AppSession.getInstance()
								.getCurrentUser().getPid();
						// Types 1 and 5 are addressed by graId alone. A graId that differs from
						// the user's pid drops the notice without any message.
						if ((this.type == 1) || (this.type == 5)) {
							if (!graId.equals(pid)) {
								return;
							}
						} else {
							String msgTo = message.getMsgTo();
							String msgFrom = message
									.getMsgFrom();
							// msgTo is a comma list of pids. An empty msgTo splits into one empty
							// element, which counts as having no receivers.
							String[] receiverList = msgTo.split(",");
							if (receiverList == null
									|| (receiverList.length == 1 && TextUtils
											.isEmpty(receiverList[0]))) {
								return;
							}
							List<String> receivers = Arrays
									.asList(receiverList);
							if (receivers == null) {
								return;
							}
							// The user passes if listed as a receiver or if they are the sender;
							// for example, msgTo "a,b" with pid "b" passes.
							if (!receivers.contains(pid)
									&& !msgFrom.equals(pid)) {
								return;
							}
						}
						// The navigator is handed over together with parId and chiId instead of
						// being run here.
						this.app.forwardToCallback(parId, chiId,
								new NoticeDetailNavigator(this,
										message));
					}
				}
			} else {
				Toast.makeText(this.app.getApplicationContext(),
						jsonObject.getString("rtnMsg"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
