/*
 * Response callback that loads UnicmfUser entries from subList and opens the baby selection
 * dialog. When a babyId was captured, the matching entry is flagged 1 and moved to the front. On
 * success an extra UnicmfUser with type 1 is added at the end before selectBabyDialog receives the
 * list with the captured parameters, URL and message.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMsg;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InformationForTypeActivity$8 implements ApiRequest.ResponseCallback {
    final InformationForTypeActivity this$0;
    final String val$babyId;
    final View val$parentView;
    final Map val$par;
    final String val$urls;
    final UnicmfMsg val$msg;

    InformationForTypeActivity$8(InformationForTypeActivity this$0, String str, View view, Map map, String str2, UnicmfMsg unicmfMsg) {
        this.this$0 = this$0;
        this.val$babyId = str;
        this.val$parentView = view;
        this.val$par = map;
        this.val$urls = str2;
        this.val$msg = unicmfMsg;
    }

    @Override
    public void onCompleted(String result) {
        if (TextUtils.isEmpty(result)) {
            if (this.val$parentView != null) {
                this.val$parentView.setClickable(true);
            }
            this.this$0.showToast(this.this$0.getResources().getString(R.string.login_error));
            return;
        }
        JSONObject jsonresult = JSON.parseObject(result);
        if (jsonresult.getString("rtnCode").equals("1")) {
            String subList = jsonresult.getString("subList");
            new ArrayList<>();
            List<UnicmfUser> list = JSON.parseArray(subList, UnicmfUser.class);
            UnicmfUser unicmfUser;
            int i;
            // With an empty babyId, the server order is kept and no flags are changed here.
            if (!TextUtils.isEmpty(this.val$babyId)) {
                unicmfUser = null;
                for (i = 0; i < list.size(); i++) {
                    // Example: pids p1, p2, p3 with babyId p3 give the order p3, p1, p2, with p3
                    // flagged 1; entries that don't match keep their parsed select value.
                    if (((UnicmfUser) list.get(i)).getPid().equals(this.val$babyId)) {
                        ((UnicmfUser) list.get(i)).setSelect(1);
                        unicmfUser = (UnicmfUser) list.get(i);
                        list.remove(i);
                    }
                }
                if (unicmfUser != null) {
                    list.add(0, unicmfUser);
                }
            }
            // The appended entry carries only type 1 and no pid, and it sits after every real
            // entry.
            unicmfUser = new UnicmfUser();
            unicmfUser.setType(1);
            list.add(unicmfUser);
            this.this$0.selectBabyDialog(this.val$parentView, this.val$par, this.val$urls, this.val$msg, list);
            return;
        }
        // Failure paths re-enable the parent view, if one was given, and show the server's rtnMsg.
        if (this.val$parentView != null) {
            this.val$parentView.setClickable(true);
        }
        this.this$0.showToast(jsonresult.getString("rtnMsg"));
    }
}
