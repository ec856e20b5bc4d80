/*
 * Handles the server reply to a teacher invitation sent from InviteTeaForTea. The JSON is parsed,
 * and an rtnCode of "1" sets the shared AppConstants.ActionHolder.enabled flag, shows a success
 * toast and finishes the screen. Any other code shows the server's rtnMsg as a toast, and an empty
 * reply shows a generic error.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.http.request.ApiRequest;

class InviteTeaResponseCallback implements ApiRequest.ResponseCallback {
    final InviteTeaForTea tea;

    InviteTeaResponseCallback(InviteTeaForTea parent) {
        this.tea = parent;
    }

    @Override
    public void onCompleted(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            JSONObject jsonObject = JSON.parseObject(resultJson);
            String rtnCode = jsonObject.getString("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            if (rtnCode.equals("1")) {
                AppConstants.ActionHolder.enabled = true;
                this.tea
                        .showToast(this.tea.getString(R.string.mystr_invite_ok));
                this.tea.finish();
            } else {
                this.tea.showToast(jsonObject.getString("rtnMsg"));
            }
        } else {
            this.tea.showToast(this.tea.getResources().getString(
                    R.string.login_error));
        }
        // The button is made clickable again on every outcome, including success, so a failed or
        // empty reply leaves it usable for a retry.
        this.tea.inviteButton.setClickable(true);
    }
}
