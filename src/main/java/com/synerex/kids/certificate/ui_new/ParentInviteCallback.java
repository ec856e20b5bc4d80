/*
 * Handles the answer to a parent invitation sent from SearchResult. On rtnCode "1" it either shows
 * a sent toast and sets the shared enabled flag, or, when lastSearchId is exactly 11 characters,
 * opens InviteOk with the target's details; both cases then finish SearchResult. Other codes show
 * rtnMsg, an empty answer shows the generic error, and the action button is re-enabled after each
 * branch.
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

class ParentInviteCallback implements ApiRequest.ResponseCallback {
    final SearchResult searchResult;

    ParentInviteCallback(SearchResult searchResult) {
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
                // For example, an id of 10 characters or a null id takes the toast branch; only a
                // length of exactly 11 selects InviteOk.
                if (!ValidationUtils.isNotEmpty(this.searchResult.lastSearchId) || this.searchResult.lastSearchId.length() != 11) {
                    AppConstants.ActionHolder.enabled = true;
                    this.searchResult.showToast(this.searchResult.getString(R.string.mystr_invite_send_ok));
                } else {
                    Intent intent = new Intent(this.searchResult, InviteOk.class);
                    intent.putExtra("title", this.searchResult.getString(R.string.mystr_str110));
                    intent.putExtra("mobile", this.searchResult.lastSearchId);
                    intent.putExtra("targetName", this.searchResult.remark);
                    intent.putExtra("targetClassname", this.searchResult.applyExtraContent);
                    // Unlike the other invite callbacks, this one also passes inviteExtraContent
                    // as the baby-name extra.
                    intent.putExtra("teaInviteParentBabyname", this.searchResult.inviteExtraContent);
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
