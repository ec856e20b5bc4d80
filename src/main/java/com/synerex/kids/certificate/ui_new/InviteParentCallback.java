/*
 * Handles the server reply to a parent invite sent by a teacher. A success code sets the shared
 * ActionHolder.enabled flag, confirms with a toast and finishes the screen. Otherwise it shows
 * rtnMsg, or the login-error text for an empty body.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppConstants.ActionHolder;
import com.synerex.kids.certificate.R;
import com.http.request.ApiRequest.ResponseCallback;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            InviteParentForTeacher

class InviteParentCallback implements ResponseCallback {
    final InviteParentForTeacher activity;

    InviteParentCallback(InviteParentForTeacher inviteparentforteacher) {
        activity = inviteparentforteacher;
    }

    @Override
    public void onCompleted(String s) {
        // An empty body returns here before any JSON parsing.
        if (TextUtils.isEmpty(s)) {
            activity.showToast(activity.getResources().getString(R.string.login_error));
            return;
        }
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
    }
}
