/*
 * Handles the class-list answer for SearchResult. A non-"1" rtnCode shows rtnMsg. A "1" with a
 * classList string parses it into SearchResult.classList, clears each item's selection and opens
 * the class picker. A "1" whose classList is missing or empty does nothing, and an empty raw
 * answer shows the generic error toast.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.util.ValidationUtils;

/**
 * Loads classes for SearchResult and shows the picker. An empty parsed list goes to
 * applyJoinSchool with no class.
 */
class ClassListCallback implements ApiRequest.ResponseCallback {
    final SearchResult searchResult;

    ClassListCallback(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onCompleted(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            this.searchResult.showToast(this.searchResult.getResources().getString(R.string.login_error));
            return;
        }
        JSONObject rspObj = JSON.parseObject(rsp);
        String rtnCode = rspObj.getString("rtnCode");
        // The value read here is discarded; rtnMsg is read again below only when it is shown.
        rspObj.getString("rtnMsg");
        String classList = rspObj.getString("classList");
        if (!rtnCode.equals("1")) {
            this.searchResult.showToast(rspObj.getString("rtnMsg"));
        } else if (ValidationUtils.isNotEmpty(classList)) {
            // The list on SearchResult is replaced, not merged with earlier results.
            this.searchResult.classList = JSON.parseArray(classList, UnicmfClass.class);
            if (this.searchResult.classList.size() > 0) {
                // Resetting select to 0 makes the picker open with nothing chosen, even if the
                // server sent a select value.
                for (UnicmfClass item : this.searchResult.classList) {
                    item.setSelect(0);
                }
                this.searchResult.showClassPicker(this.searchResult.classList);
                return;
            }
            this.searchResult.applyJoinSchool(null);
        }
    }
}
