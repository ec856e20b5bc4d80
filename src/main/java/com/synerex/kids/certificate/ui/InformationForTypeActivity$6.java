/*
 * Response callback that loads the class list and opens the class selection dialog. It parses
 * classList into UnicmfClass items, flags the one whose pid equals the captured classId with 1 and
 * the others with 0, and moves the match to the front. The list, request parameters, URL and
 * message then go to selectClassDialog. An empty response or a rtnCode other than "1" re-enables
 * the parent view and shows a toast.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InformationForTypeActivity$6 implements ApiRequest.ResponseCallback {
    final InformationForTypeActivity this$0;
    final String val$classId;
    final View val$parentView;
    final Map val$par;
    final String val$urls;
    final UnicmfMsg val$msg;

    InformationForTypeActivity$6(InformationForTypeActivity this$0, String str, View view, Map map, String str2, UnicmfMsg unicmfMsg) {
        this.this$0 = this$0;
        this.val$classId = str;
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
            List<UnicmfClass> list = JSON.parseArray(jsonresult.getString("classList"), UnicmfClass.class);
            // A null or empty classList is replaced by a new empty list, so the dialog still
            // opens, with no rows.
            if (list == null || list.size() <= 0) {
                list = new ArrayList<>();
            } else {
                UnicmfClass unicmfClass = null;
                for (int i = 0; i < list.size(); i++) {
                    // Example: pids 7, 9, 11 with classId 11 give the order 11, 7, 9, with class
                    // 11 flagged 1 and 7 and 9 flagged 0.
                    if (((UnicmfClass) list.get(i)).getPid().equals(this.val$classId)) {
                        unicmfClass = (UnicmfClass) list.get(i);
                        ((UnicmfClass) list.get(i)).setSelect(1);
                        list.remove(i);
                    } else {
                        ((UnicmfClass) list.get(i)).setSelect(0);
                    }
                }
                if (unicmfClass != null) {
                    list.add(0, unicmfClass);
                }
            }
            // Unlike the school flow, this call passes the setting_select_class_tishi3 prompt and
            // an extra int argument of 0.
            this.this$0.selectClassDialog(this.val$parentView, this.val$par, this.val$urls, this.val$msg, list, this.this$0.getResources().getString(R.string.setting_select_class_tishi3), 0);
            return;
        }
        // Failure paths re-enable the parent view, if one was given, so it can be tapped again.
        if (this.val$parentView != null) {
            this.val$parentView.setClickable(true);
        }
        this.this$0.showToast(jsonresult.getString("rtnMsg"));
    }
}
