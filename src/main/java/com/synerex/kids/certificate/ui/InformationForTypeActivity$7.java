/*
 * Response callback that decides whether a request needs a class choice first. When no classes
 * come back, it sends the request at once through processingRequest. Otherwise it clears every
 * class's select flag and opens selectDialog with the captured parameters, URL, message and title.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfMsg;

import java.util.List;
import java.util.Map;

class InformationForTypeActivity$7 implements ApiRequest.ResponseCallback {
    final InformationForTypeActivity this$0;
    final View val$parentView;
    final Map val$para;
    final String val$urls;
    final UnicmfMsg val$msg;
    final String val$title;

    InformationForTypeActivity$7(InformationForTypeActivity this$0, View view, Map map, String str, UnicmfMsg unicmfMsg, String str2) {
        this.this$0 = this$0;
        this.val$parentView = view;
        this.val$para = map;
        this.val$urls = str;
        this.val$msg = unicmfMsg;
        this.val$title = str2;
    }

    @Override
    public void onCompleted(String result) {
        // An empty body gets the same login_error toast as in the other callbacks.
        if (TextUtils.isEmpty(result)) {
            if (this.val$parentView != null) {
                this.val$parentView.setClickable(true);
            }
            this.this$0.showToast(this.this$0.getResources().getString(R.string.login_error));
            return;
        }
        JSONObject jsonresult = JSON.parseObject(result);
        if (jsonresult.getString("rtnCode").equals("1")) {
            List<UnicmfClass> list = JSON.parseArray(jsonresult.getString("classList"), UnicmfClass.class);
            // A null or empty classList means there is nothing to choose, so the captured
            // parameters are sent unchanged.
            if (list == null || list.size() <= 0) {
                this.this$0.processingRequest(this.val$parentView, this.val$para, this.val$urls);
                return;
            }
            // All flags start at 0 here, unlike the school and class flows, so no entry is
            // preselected.
            for (int i = 0; i < list.size(); i++) {
                ((UnicmfClass) list.get(i)).setSelect(0);
            }
            this.this$0.selectDialog(this.val$parentView, this.val$para, this.val$urls, this.val$msg, list, this.val$title);
            return;
        }
        // Failure paths re-enable the parent view, if one was given, so it can be tapped again.
        if (this.val$parentView != null) {
            this.val$parentView.setClickable(true);
        }
        this.this$0.showToast(jsonresult.getString("rtnMsg"));
    }
}
