/*
 * Handles the server reply to an invitation sent from InviteYuanZhang. On rtnCode "1" it sets
 * AppConstants.ActionHolder.enabled, opens InviteOk with the phone and name read back from the
 * screen's fields, and finishes the screen. A failure code shows the server's rtnMsg, and an empty
 * reply shows a generic error.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.http.request.ApiRequest;

class InviteYuanResponseCallback implements ApiRequest.ResponseCallback {
    final InviteYuanZhang zhang;

    InviteYuanResponseCallback(InviteYuanZhang parent) {
        this.zhang = parent;
    }

    @Override
    public void onCompleted(String responseJson) {
        if (!TextUtils.isEmpty(responseJson)) {
            JSONObject jsonObject = JSON.parseObject(responseJson);
            String rtnCode = jsonObject.getString("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            if (rtnCode.equals("1")) {
                AppConstants.ActionHolder.enabled = true;
                Intent intent = new Intent(this.zhang,
                        InviteOk.class);
                // The title and class-name extras are passed as empty strings here, so only the
                // mobile and target name carry real values.
                intent.putExtra("title", "");
                intent.putExtra("mobile", this.zhang.phoneEdit.getText()
                        .toString());
                intent.putExtra("targetName", this.zhang.nameEdit
                        .getText().toString());
                intent.putExtra("targetClassname", "");
                this.zhang.startActivity(intent);
                this.zhang.finish();
            } else {
                this.zhang.showToast(jsonObject.getString("rtnMsg"));
            }
        } else {
            this.zhang.showToast(this.zhang.getResources().getString(
                    R.string.login_error));
        }
        // The button is re-enabled whatever the outcome, so the user can try again after an error.
        this.zhang.inviteButton.setClickable(true);
    }
}
