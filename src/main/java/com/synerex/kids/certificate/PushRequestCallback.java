/*
 * Login callback that, once login is ready, stores the refresh action and requests the push object
 * list for pushType and pushId. PushResponseHandler receives the response. params keeps the push's
 * graId, parId and chiId for that handler.
 */
package com.synerex.kids.certificate;

import com.http.request.HttpManager;

import java.util.HashMap;
import java.util.Map;

class PushRequestCallback implements SplashActivity.LoginCallback {

	final MyApp app;
	final Map params;
	final int pushType;
	final String pushId;

	PushRequestCallback(MyApp app, int pushType, String pushId, Map map) {
		this.app = app;
		this.pushType = pushType;
		this.pushId = pushId;
		this.params = map;
	}

	@Override
	public void onLoginReady() {
		AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
		// Changes the base URL of the shared HttpManager before making the request.
		HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("notificationType", pushType);
		params.put("pId", pushId);
		HttpManager.getInstance().get(this.app.getApplicationContext(),
		"/v6/push/getObjectList.do", params, new PushResponseHandler(this));
	}
}
