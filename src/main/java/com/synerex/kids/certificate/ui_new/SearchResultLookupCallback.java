/*
 * Handles a search reply for SearchResult by filling its user or classInfo, lastSearchId and
 * remark, then choosing which result view to show. When ifPhone is "1", data is parsed as a
 * UnicmfUser, and any other non-empty ifPhone parses it as a UnicmfClass. The progress dialog is
 * cancelled at the end of every path.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.http.request.ApiRequest;

class SearchResultLookupCallback implements ApiRequest.ResponseCallback {
    final SearchResult result;

    SearchResultLookupCallback(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onCompleted(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            JSONObject jsonObject = JSON.parseObject(resultJson);
            String rtnCode = jsonObject.getString("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            // Both views are hidden before branching, so a failure or empty reply does not leave
            // the previous result's button or field showing from this method.
            this.result.actionButton.setVisibility(View.GONE);
            this.result.classNameEdit.setVisibility(View.GONE);
            if (rtnCode.equals("1")) {
                String ifPhone = jsonObject.getString("ifPhone");
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    // When data is present but ifPhone is empty, nothing is parsed, no result view
                    // is chosen and both views stay hidden.
                    if (ValidationUtils.isNotEmpty(ifPhone)) {
                        if (ifPhone.equals("1")) {
                            this.result.user = JSON.parseObject(data, UnicmfUser.class);
                            // Only a user hit makes the class-name field visible again.
                            this.result.classNameEdit.setVisibility(View.VISIBLE);
                            this.result.lastSearchId = this.result.user.getLoginName();
                            this.result.remark = this.result.user.getCnName();
                        } else {
                            this.result.classInfo = JSON.parseObject(data, UnicmfClass.class);
                            // For a class hit, the id kept is classInfo.getLoginTime() and remark
                            // holds the class name.
                            this.result.lastSearchId = this.result.classInfo.getLoginTime();
                            this.result.remark = this.result.classInfo.getName();
                        }
                        // searchType 1 selects the class result view, and every other type shows
                        // the school view, whichever kind of object was parsed.
                        if (this.result.searchType == 1) {
                            this.result.showClassResult();
                        } else {
                            this.result.showSchoolResult();
                        }
                        this.result.actionButton.setVisibility(View.VISIBLE);
                        // Only for role "4" is the class-name hint swapped for the name-entry
                        // hint.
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
                    // Empty data with ifPhone "1" shows the teacher not-found view for roles "20"
                    // and "4" only; for other roles this branch changes nothing visible.
                    if (AppSession
                            .getInstance()
                            .getCurrentUser()
                            .getRoleId()
                            .equals("20")) {
                        this.result.showNotFoundTeacher();
                    } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                        this.result.showNotFoundTeacher();
                    }
                } else {
                    // Empty data with ifPhone missing or not "1" falls back to the type hint.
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
        // This runs after every branch, including server errors and empty replies.
        this.result.cancelProgressDialog();
    }
}
