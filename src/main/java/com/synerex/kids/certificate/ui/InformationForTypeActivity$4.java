/*
 * Response callback for loading the information list. It ends the pull-to-refresh state. On
 * rtnCode "1" it appends the parsed UnicmfMsg items from data to informationList and refreshes the
 * adapter; otherwise it shows an error toast.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMsg;

import java.util.List;

class InformationForTypeActivity$4 implements ApiRequest.ResponseCallback {
    final InformationForTypeActivity this$0;
    final View val$parentView;

    InformationForTypeActivity$4(InformationForTypeActivity this$0, View view) {
        this.this$0 = this$0;
        this.val$parentView = view;
    }

    @Override
    public void onCompleted(String result) {
        // Called first so the refresh ends on every outcome, including an empty response.
        this.this$0.lv.onRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            // On failure paths the parent view is made clickable again when one was given; a null
            // view is skipped.
            if (this.val$parentView != null) {
                this.val$parentView.setClickable(true);
            }
            this.this$0.showToast(this.this$0.getResources().getString(R.string.login_error));
            return;
        }
        JSONObject jsonresult = JSON.parseObject(result);
        if (jsonresult.getString("rtnCode").equals("1")) {
            List<UnicmfMsg> list = JSON.parseArray(jsonresult.getString("data"), UnicmfMsg.class);
            // A missing or empty data array leaves the list and adapter untouched, so a page
            // without items shows nothing new.
            if (list != null && list.size() > 0) {
                this.this$0.informationList.addAll(list);
                this.this$0.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        if (this.val$parentView != null) {
            this.val$parentView.setClickable(true);
        }
        // Any other rtnCode shows the server's own rtnMsg text.
        this.this$0.showToast(jsonresult.getString("rtnMsg"));
    }
}
