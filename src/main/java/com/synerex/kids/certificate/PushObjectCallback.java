/*
 * Continuation that SplashActivity runs once the left info has loaded for a type-9 notification.
 * It flags the first page's left view for refresh, then fetches that push's objects and hands the
 * reply to a RoleCheckCallback built on itself.
 */
package com.synerex.kids.certificate;

import com.http.request.HttpManager;

import java.util.HashMap;
import java.util.Map;

class PushObjectCallback implements SplashActivity.LoginCallback{
	
	final String pushId;
	
	final SplashActivity activity;
	
	PushObjectCallback(SplashActivity activity, String pushId){
		this.activity = activity;
		this.pushId = pushId;
	}

	@Override
	public void onLoginReady() {
		AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
    	HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
    	Map<String, Object> params = new HashMap<String, Object>();
    	// notificationType is read from the activity at call time, so it reflects whatever
    	// handleNotification last parsed.
    	params.put("notificationType", activity.notificationType);
    	params.put("pId", pushId);
    	HttpManager.getInstance().get(activity, "/v6/push/getObjectList.do", params, new RoleCheckCallback(this));
	}

}
