/*
 * Handles the server reply to a baby invite. A success code sets the shared ActionHolder.enabled
 * flag, confirms with a toast and closes the screen. Otherwise it shows rtnMsg, or the login-error
 * text for an empty body.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppConstants.ActionHolder;
import com.synerex.kids.certificate.R;
import com.http.request.ApiRequest.ResponseCallback;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            InviteBaby

class InviteBabyCallback implements ResponseCallback {
    final InviteBaby activity;

    InviteBabyCallback(InviteBaby invitebaby) {
        activity = invitebaby;
    }

    @Override
    public void onCompleted(String s) {
        if (!TextUtils.isEmpty(s)) {
	        JSONObject jsonobject = JSON.parseObject(s);
	        String s1 = jsonobject.getString("rtnCode");
	        jsonobject.getString("rtnMsg");
	        if (s1.equals("1")) {
	            ActionHolder.enabled = true;
	            activity.showToast(activity.getString(R.string.mystr_invite_ok));
	            activity.finish();
	        } else {
	            s = jsonobject.getString("rtnMsg");
	            activity.showToast(s);
	        }
        } else {
            activity.showToast(activity.getResources().getString(R.string.login_error));
        }
        // This runs on every path, so the invite button can be tapped again whatever the outcome.
        activity.btn_invite.setClickable(true);
    }
}
