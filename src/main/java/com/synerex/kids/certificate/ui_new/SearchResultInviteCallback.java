/*
 * Handles the reply to an invite request made from SearchResult. On rtnCode "1" with an
 * 11-character lastSearchId, it opens InviteOk with a title, that id as the mobile, remark as the
 * target name and applyExtraContent as the class name. With any other id it sets
 * AppConstants.ActionHolder.enabled and shows a sent toast. Both success paths finish the screen.
 * A failure code shows rtnMsg, and an empty reply shows a generic error.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.http.request.ApiRequest;

class SearchResultInviteCallback implements ApiRequest.ResponseCallback {
    final SearchResult result;

    SearchResultInviteCallback(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onCompleted(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            JSONObject jsonObject = JSON.parseObject(resultJson);
            String rtnCode = jsonObject.getString("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            if (rtnCode.equals("1")) {
                // Only the length decides between the two success paths: exactly 11 characters
                // opens InviteOk, and any other non-empty or empty id takes the toast path.
                if (ValidationUtils.isNotEmpty(this.result.lastSearchId)
                        && this.result.lastSearchId.length() == 11) {
                    Intent intent = new Intent(this.result,
                            InviteOk.class);
                    intent.putExtra("title", this.result
                            .getString(R.string.msg_type4));
                    intent.putExtra("mobile", this.result.lastSearchId);
                    intent.putExtra("targetName", this.result.remark);
                    intent.putExtra("targetClassname",
                            this.result.applyExtraContent);
                    this.result.startActivity(intent);
                } else {
                    // The shared enabled flag is set on this branch only, not on the InviteOk
                    // path.
                    AppConstants.ActionHolder.enabled = true;
                    this.result.showToast(this.result
                            .getString(R.string.mystr_invite_send_ok));
                }
                // finish is called after startActivity, so InviteOk opens and this screen closes
                // behind it.
                this.result.finish();
            } else {
                this.result.showToast(jsonObject.getString("rtnMsg"));
            }
        } else {
            this.result.showToast(this.result.getResources().getString(
                    R.string.login_error));
        }
    }
}
