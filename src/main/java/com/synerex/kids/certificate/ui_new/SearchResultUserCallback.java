/*
 * Handles the reply when SearchResult searches for a baby user. Both ifPhone branches parse data
 * as a UnicmfUser and store its login and display names. They differ only in searchBabyById and in
 * whether the class-name field is shown. A hit shows the invite-baby view and the action button,
 * empty data with ifPhone "1" shows the baby not-found view, and other cases show the type hint.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.http.request.ApiRequest;

class SearchResultUserCallback implements ApiRequest.ResponseCallback {
    final SearchResult result;

    SearchResultUserCallback(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onCompleted(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            JSONObject jsonObject = JSON.parseObject(resultJson);
            String rtnCode = jsonObject.getString("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            // Both views start hidden, so a failed search does not leave an earlier result's
            // button showing.
            this.result.actionButton.setVisibility(View.GONE);
            this.result.classNameEdit.setVisibility(View.GONE);
            if (rtnCode.equals("1")) {
                String ifPhone = jsonObject.getString("ifPhone");
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    // Non-empty data with an empty ifPhone parses nothing and leaves both views
                    // hidden.
                    if (ValidationUtils.isNotEmpty(ifPhone)) {
                        if (ifPhone.equals("1")) {
                            this.result.user = JSON.parseObject(data, UnicmfUser.class);
                            // Only the ifPhone "1" branch shows the class-name field again.
                            this.result.classNameEdit.setVisibility(View.VISIBLE);
                            this.result.lastSearchId = this.result.user.getLoginName();
                            this.result.remark = this.result.user.getCnName();
                            // The flag records which branch matched: false for ifPhone "1" and
                            // true for any other value.
                            this.result.user.searchBabyById = false;
                        } else {
                            this.result.user = JSON.parseObject(data, UnicmfUser.class);
                            this.result.lastSearchId = this.result.user.getLoginName();
                            this.result.remark = this.result.user.getCnName();
                            this.result.user.searchBabyById = true;
                        }
                        this.result.showInviteBabyResult();
                        this.result.actionButton.setVisibility(View.VISIBLE);
                    }
                } else if (ValidationUtils.isNotEmpty(ifPhone)
                        && ifPhone.equals("1")) {
                    this.result.showNotFoundBaby();
                } else {
                    this.result.showTypeHint();
                }
            } else {
                this.result.showToast(jsonObject.getString("rtnMsg"));
                this.result.showTypeHint();
            }
        } else {
            this.result.showToast(this.result.getResources().getString(
                    R.string.login_error));
            this.result.showTypeHint();
        }
        // This is reached on every path, so the progress dialog closes even after an error.
        this.result.cancelProgressDialog();
    }
}
