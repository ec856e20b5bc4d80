/*
 * Handles the server reply to sending a new notice. On rtnCode "1" it parses data into a
 * UnicmfMessage and shows a success message, which includes the earned score for role "4" users
 * with a positive score. It then returns RESULT_OK with sendNoticeOk true and finishes. On every
 * outcome it re-enables sending and shows tvRight again in place of pbRight.
 */
package com.synerex.kids.certificate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest.ResponseCallback;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMessage;

class WriteNoticeActivity$31 implements ResponseCallback {
    final WriteNoticeActivity activity;

    WriteNoticeActivity$31(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void onCompleted(String s) {
        // pb is dismissed before the reply is inspected, so it closes on every path.
        activity.pb.dismiss();
        if (!TextUtils.isEmpty(s)) {
            JSONObject all = JSON.parseObject(s);
            if (all.getString("rtnCode").equals("1")) {
                // The data field is read as a string and parsed again into the bean.
                UnicmfMessage noti = JSON.parseObject(
                        all.getString("data"), UnicmfMessage.class);
                // Role "4" users are shown the score earned by the notice
                if (AppSession.getInstance().getLoginUser().getRoleId()
                        .equals("4")) {
                    // A score of zero or less falls back to the plain success message.
                    if (noti.getScore() > 0) {
                        AppSession.showIntegralToast(
                                activity,
                                activity.getResources().getString(R.string.tost_notifi)
                                        + noti.getScore());
                    } else {
                        activity.showToast(activity.getResources().getString(
                                R.string.notice_seccess));
                    }
                } else {
                    activity.showToast(activity.getResources().getString(
                            R.string.notice_seccess));
                }
                // The caller receives sendNoticeOk = true with RESULT_OK, then the activity
                // finishes.
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putBoolean("sendNoticeOk", true);
                intent.putExtras(b);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // A failure leaves the activity open and shows the server's rtnMsg.
                activity.showToast(all.getString("rtnMsg"));
            }
        } else {
            activity.showToast(activity.getResources().getString(R.string.notice_error));
        }

        // This runs after finish() as well, so the header state is reset on every path.
        activity.isCanSendNotice = true;
        activity.pbRight.setVisibility(View.GONE);
        activity.tvRight.setVisibility(View.VISIBLE);
    }
}
