/*
 * Handles a school search reply for SearchResult. It first hides the action button and class-name
 * field. Then, on rtnCode "1" with non-empty data and ifPhone, it parses data as a UnicmfUser
 * (ifPhone "1") or as a UnicmfSchool (any other value), stores lastSearchId and remark, and shows
 * the school result view and the action button. Failure codes and empty replies show a toast and
 * the type hint.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfSchool;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.http.request.ApiRequest;

class SearchResultSchoolCallback implements ApiRequest.ResponseCallback {
    final SearchResult result;

    SearchResultSchoolCallback(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onCompleted(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            JSONObject jsonObject = JSON.parseObject(resultJson);
            String rtnCode = jsonObject.getString("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            // These are reset first so views from an earlier search do not stay visible when this
            // reply fails.
            this.result.actionButton.setVisibility(View.GONE);
            this.result.classNameEdit.setVisibility(View.GONE);
            if (rtnCode.equals("1")) {
                String ifPhone = jsonObject.getString("ifPhone");
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    if (ValidationUtils.isNotEmpty(ifPhone)) {
                        if (ifPhone.equals("1")) {
                            this.result.user = JSON.parseObject(data, UnicmfUser.class);
                            // The class-name field is made visible only for a user hit, not for a
                            // school hit.
                            this.result.classNameEdit.setVisibility(View.VISIBLE);
                            this.result.lastSearchId = this.result.user.getLoginName();
                            this.result.remark = this.result.user.getCnName();
                        } else {
                            this.result.school = JSON.parseObject(data, UnicmfSchool.class);
                            // The school id comes from the public loginName field, read directly
                            // rather than through a getter.
                            this.result.lastSearchId = this.result.school.loginName;
                            this.result.remark = this.result.school.getCnName();
                        }
                        this.result.showSchoolResult();
                        this.result.actionButton.setVisibility(View.VISIBLE);
                        // Role "4" replaces the field's hint with the name-entry hint, whichever
                        // kind of hit was found.
                        if (AppSession.getInstance()
                                .getCurrentUser()
                                .getRoleId()
                                .equals("4")) {
                            this.result.classNameEdit
                                    .setHint(this.result
                                            .getString(R.string.mystr_input_yuan_name_hint));
                        }
                    }
                } else if (ValidationUtils.isNotEmpty(ifPhone)
                        && ifPhone.equals("1")) {
                    // Empty data with ifPhone "1" shows the school-leader not-found view; any
                    // other ifPhone gets the type hint below.
                    this.result.showNotFoundSchoolLeader();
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
        // The progress dialog is cancelled on success, failure and empty replies alike.
        this.result.cancelProgressDialog();
    }
}
