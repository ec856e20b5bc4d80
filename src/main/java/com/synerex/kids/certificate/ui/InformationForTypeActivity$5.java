/*
 * Response callback that loads the school list and opens the school selection dialog. It parses
 * classList into UnicmfSchool items, flags the one whose pid equals the captured schoolID as
 * selected and moves it to the front. It then passes the list, the request parameters, the URL and
 * the message to selectSchoolDialog with the setting_select_yuan_tishi prompt. An empty response
 * or a rtnCode other than "1" re-enables the parent view and shows a toast instead.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMsg;
import com.synerex.kids.certificate.bean.UnicmfSchool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InformationForTypeActivity$5 implements ApiRequest.ResponseCallback {
    final InformationForTypeActivity this$0;
    final String val$schoolID;
    final View val$parentView;
    final Map val$par;
    final String val$urls;
    final UnicmfMsg val$msg;

    InformationForTypeActivity$5(InformationForTypeActivity this$0, String str, View view, Map map, String str2, UnicmfMsg unicmfMsg) {
        this.this$0 = this$0;
        this.val$schoolID = str;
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
            List<UnicmfSchool> list = JSON.parseArray(jsonresult.getString("classList"), UnicmfSchool.class);
            if (list != null) {
                UnicmfSchool unicmfSchool = null;
                for (int i = 0; i < list.size(); i++) {
                    // Example: for pids A, B, C with schoolID B, B is flagged 1, taken out, and
                    // later inserted at index 0, giving B, A, C.
                    if (((UnicmfSchool) list.get(i)).getPid().equals(this.val$schoolID)) {
                        unicmfSchool = (UnicmfSchool) list.get(i);
                        ((UnicmfSchool) list.get(i)).setSelect(1);
                        list.remove(i);
                    } else {
                        ((UnicmfSchool) list.get(i)).setSelect(0);
                    }
                }
                // When no pid matches, the list keeps the server order and every entry has select
                // 0.
                if (unicmfSchool != null) {
                    list.add(0, unicmfSchool);
                }
            } else {
                // A missing classList still opens the dialog, with an empty list.
                list = new ArrayList<>();
            }
            // The captured parameters, URL and message are passed on unchanged together with the
            // reordered list.
            this.this$0.selectSchoolDialog(this.val$parentView, this.val$par, this.val$urls, this.val$msg, list, this.this$0.getResources().getString(R.string.setting_select_yuan_tishi));
            return;
        }
        // Failure paths re-enable the parent view, if one was given, so it can be tapped again.
        if (this.val$parentView != null) {
            this.val$parentView.setClickable(true);
        }
        this.this$0.showToast(jsonresult.getString("rtnMsg"));
    }
}
