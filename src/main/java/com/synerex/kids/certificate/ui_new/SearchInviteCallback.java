/*
 * Handles the invite answer for SearchResult. On rtnCode "1", an id that is not exactly 11
 * characters sets the shared enabled flag, result 100 and a sent toast, while an 11-character id
 * opens InviteOk with the target's name and class; either way SearchResult then finishes. Other
 * codes show rtnMsg, an empty answer shows the generic error, and the action button is re-enabled
 * in each case.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;

class SearchInviteCallback implements ApiRequest.ResponseCallback {
    final SearchResult searchResult;

    SearchInviteCallback(SearchResult searchResult) {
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
                if (!ValidationUtils.isNotEmpty(this.searchResult.lastSearchId) || this.searchResult.lastSearchId.length() != 11) {
                    AppConstants.ActionHolder.enabled = true;
                    // setResult runs before finish, so the caller that started this screen for a
                    // result receives 100 only on the toast branch; the InviteOk branch finishes
                    // with no result set here.
                    this.searchResult.setResult(100);
                    this.searchResult.showToast(this.searchResult.getString(R.string.mystr_invite_send_ok));
                } else {
                    Intent intent = new Intent(this.searchResult, InviteOk.class);
                    intent.putExtra("title", this.searchResult.getString(R.string.msg_type2));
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
