/*
 * Handles the teacher-invite answer for SearchResult. On rtnCode "1", an id that is not exactly 11
 * characters only shows a sent toast, while an 11-character id opens InviteOk titled for a teacher
 * invitation with the target's name and class; both cases then finish SearchResult. Other codes
 * show rtnMsg, an empty answer shows the generic error, and the action button is re-enabled after
 * each branch.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;

class TeacherInviteCallback implements ApiRequest.ResponseCallback {
    final SearchResult searchResult;

    TeacherInviteCallback(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onCompleted(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            this.searchResult.showToast(this.searchResult.getResources().getString(R.string.login_error));
        } else {
            JSONObject rspObj = JSON.parseObject(rsp);
            String rtnCode = rspObj.getString("rtnCode");
            rspObj.getString("rtnMsg");
            if (rtnCode.equals("1")) {
                // Unlike the parent and search invite callbacks, this branch sets neither
                // ActionHolder.enabled nor a result code; for example, an empty id just shows the
                // toast and closes the screen.
                if (!ValidationUtils.isNotEmpty(this.searchResult.lastSearchId) || this.searchResult.lastSearchId.length() != 11) {
                    this.searchResult.showToast(this.searchResult.getString(R.string.mystr_invite_send_ok));
                } else {
                    Intent intent = new Intent(this.searchResult, InviteOk.class);
                    intent.putExtra("title", this.searchResult.getString(R.string.yaoqing_teacher));
                    intent.putExtra("mobile", this.searchResult.lastSearchId);
                    intent.putExtra("targetName", this.searchResult.remark);
                    intent.putExtra("targetClassname", this.searchResult.applyExtraContent);
                    this.searchResult.startActivity(intent);
                }
                this.searchResult.finish();
            } else {
                this.searchResult.showToast(rspObj.getString("rtnMsg"));
            }
        }
        this.searchResult.actionButton.setClickable(true);
    }
}
