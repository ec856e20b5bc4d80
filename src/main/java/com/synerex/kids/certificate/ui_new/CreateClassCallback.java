/*
 * Handles the create-class answer for CreatClass. On rtnCode "1" it confirms, sets the current
 * user's yuanZhangCreatClassOk flag and the shared refresh action, then closes the screen. On an
 * empty answer or any other code it re-enables the submit button and shows a toast so the user can
 * retry.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;

class CreateClassCallback implements ApiRequest.ResponseCallback {
    final CreatClass createClass;

    CreateClassCallback(CreatClass createClass) {
        this.createClass = createClass;
    }

    @Override
    public void onCompleted(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            this.createClass.submitButton.setClickable(true);
            this.createClass.showToast(this.createClass.getResources().getString(R.string.login_error));
            return;
        }
        JSONObject j = JSON.parseObject(rsp);
        if (j.getString("rtnCode").equals("1")) {
            this.createClass.showToast(this.createClass.getString(R.string.mystr_creat_ok));
            // This changes the session's current user object, so the flag stays set as long as
            // that object is the current user.
            AppSession.getInstance().getCurrentUser().yuanZhangCreatClassOk = true;
            AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW_NOTOPRNMAIN";
            this.createClass.finish();
            return;
        }
        this.createClass.submitButton.setClickable(true);
        this.createClass.showToast(j.getString("rtnMsg"));
    }
}
