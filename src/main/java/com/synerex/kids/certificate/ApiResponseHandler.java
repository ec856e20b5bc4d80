/*
 * Checks every API response body before normal handling and returns true when it acts on the JSON
 * rtnCode. "100" or "500" signs the user out and reopens the login screen, and "400" shows a
 * forced-update dialog built from the remark and url fields. An empty body or any other code
 * returns false. The static MyApp.enabled flag is shared across responses, so only the first
 * sign-out response clears state and navigates.
 */
package com.synerex.kids.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.RequestFilter;
import com.synerex.kids.certificate.ui.LoginActivity;
import com.synerex.kids.certificate.util.SpUtil;

class ApiResponseHandler implements RequestFilter {

	final MyApp app;

	ApiResponseHandler(MyApp app) {
		this.app = app;
	}

	@Override
	public boolean accept(Context context, String result) {
		boolean return_1 = false;
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = JSON.parseObject(result);
			String rtnCode = jsonObject.getString("rtnCode");
			String rtnMsg = jsonObject.getString("rtnMsg");
			if ((rtnCode.equals("100")) || (rtnCode.equals("500"))) {
				// The flag is cleared before anything else runs, so later "100"/"500" responses
				// still return true but skip a second logout. Nothing here sets the flag back.
				if (MyApp.enabled) {
					MyApp.enabled = false;
					// Stored credentials, the session user, the login flag and the push alias are
					// all dropped before the login screen starts, so nothing of the old login is
					// left when it opens.
					SpUtil.remove2("tag");
					AppSession.getInstance().setLoginUser(null);
					AppSession.getInstance().setLoggedIn(false);
					SpUtil.remove2("password");
					SpUtil.remove2("userType");
					SpUtil.remove2("userID");
					this.app.removePushAlias();
					MyApp.getInstance().finishFirstPages();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("clearPwd", true);
					intent.putExtra("showDialog", true);
					intent.putExtra("rtnMsg", rtnMsg);
					// Starts the login screen with extras that ask it to clear the password and
					// show rtnMsg in a dialog. It then finishes the current screen, which needs
					// context to be an Activity.
					context.startActivity(intent);
					((Activity) context).finish();
				}
				return_1 = true;
			} else if ((rtnCode.equals("400"))) {
				String remark = jsonObject.getString("remark");
				String url = jsonObject.getString("url");
				this.app.showForceUpdateDialog(remark, url, context);
				return_1 = true;
			}
		}
		return return_1;
	}
}
