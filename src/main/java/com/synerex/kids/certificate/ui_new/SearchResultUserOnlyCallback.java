/*
 * Handles a teacher search reply for SearchResult. For any non-empty ifPhone, data is parsed as a
 * UnicmfUser, its login and display names go into lastSearchId and remark, and the teacher result
 * view and action button are shown. Empty data with ifPhone "1" shows the keyword not-found view,
 * and other empty-data cases show the type hint.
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

class SearchResultUserOnlyCallback implements ApiRequest.ResponseCallback {
    final SearchResult result;

    SearchResultUserOnlyCallback(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onCompleted(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            JSONObject jsonObject = JSON.parseObject(resultJson);
            String rtnCode = jsonObject.getString("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            // Unlike the other search replies, this one shows the class-name field again on no
            // path.
            this.result.actionButton.setVisibility(View.GONE);
            this.result.classNameEdit.setVisibility(View.GONE);
            if (rtnCode.equals("1")) {
                String ifPhone = jsonObject.getString("ifPhone");
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    if (ValidationUtils.isNotEmpty(ifPhone)) {
                        // Both branches do the same work, so ifPhone only has to be non-empty
                        // here.
                        if (ifPhone.equals("1")) {
                            this.result.user = JSON.parseObject(data, UnicmfUser.class);
                            this.result.lastSearchId = this.result.user.getLoginName();
                            this.result.remark = this.result.user.getCnName();
                        } else {
                            this.result.user = JSON.parseObject(data, UnicmfUser.class);
                            this.result.lastSearchId = this.result.user.getLoginName();
                            this.result.remark = this.result.user.getCnName();
                        }
                        this.result.showTeacherResult();
                        this.result.actionButton.setVisibility(View.VISIBLE);
                    }
                } else if (ValidationUtils.isNotEmpty(ifPhone)
                        && ifPhone.equals("1")) {
                    this.result.showNotFoundByKeyword();
                } else {
                    this.result.showTypeHint();
                }
            } else {
                // A code other than "1" shows the server's rtnMsg and then the type hint.
                this.result.showToast(jsonObject.getString("rtnMsg"));
                this.result.showTypeHint();
            }
        } else {
            this.result.showToast(this.result.getResources().getString(
                    R.string.login_error));
            this.result.showTypeHint();
        }
        // The dialog is cancelled on every path, after any view changes.
        this.result.cancelProgressDialog();
    }
}
