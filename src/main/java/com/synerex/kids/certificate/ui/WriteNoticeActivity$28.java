/*
 * Checks the account's remaining SMS balance before a notice is sent or edited. It estimates how
 * many messages the notice needs for all selected receivers and compares that with smsCount minus
 * smsUsed from the response. If the balance is too small, a confirm dialog sends the notice with
 * isSendSms set to false. Otherwise a choice dialog shows the numbers and either cancels or sends.
 * In both cases the send calls editNotice when isEditNoticeMode is set and sendNoticeData
 * otherwise.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest.ResponseCallback;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog.OnSweetClickListener;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;

class WriteNoticeActivity$28 implements ResponseCallback {
    final WriteNoticeActivity activity;

    WriteNoticeActivity$28(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void onCompleted(String result) {
        // pb is dismissed first, so it is gone on every path, including the dialog paths.
        activity.pb.dismiss();
        if (!TextUtils.isEmpty(result)) {
            JSONObject all = JSON.parseObject(result);
            if (all.getString("rtnCode").equals("1")) {
                int smsUsed = all.getInteger("smsUsed");
                int smsCount = all.getInteger("smsCount");
                // Remaining balance, for example smsCount 500 and smsUsed 120 give lenfth 380.
                int lenfth = smsCount - smsUsed;
                // Counts the characters of the content text, a "\r\n" separator and the logged-in
                // user's school name.
                int zifushu = (activity.tvContent.getText().toString()
                        + "\r\n" + AppSession.getInstance().getLoginUser()
                        .getSchoolName()).length();
                // A fixed 42 characters is added to that count before it is split into messages.
                int tiaosu = zifushu + 42;

                // Messages needed per recipient, 70 characters per message
                int tiaoshu = ((tiaosu % 70 == 0) ? (tiaosu / 70)
                        : (tiaosu / 70 + 1));
                // Reset to zero before summing so that a repeated check does not add to an earlier
                // total.
                activity.smsAllCount = 0;
                for (int j = 0; j < activity.selectedReciverList.size(); j++) {
                    // A receiver with a userId counts as one recipient. A receiver with a classId
                    // adds its classStudentsCount. A receiver with both adds both.
                    if (ValidationUtils.isNotEmpty(activity.selectedReciverList
                            .get(j).userId)) {
                        activity.smsAllCount = activity.smsAllCount + 1;
                    }
                    if (ValidationUtils.isNotEmpty(activity.selectedReciverList
                            .get(j).classId)) {
                        activity.smsAllCount = activity.smsAllCount
                                + activity.selectedReciverList.get(j).classStudentsCount;
                    }
                }

                // Example: tiaosu 150 gives tiaoshu 150/70 + 1 = 3, and 10 recipients then need
                // moneyAll 30; tiaosu 140 would give exactly 2.
                int moneyAll = activity.smsAllCount * tiaoshu;

                // A need equal to the balance is allowed and takes the normal confirmation path.
                if (moneyAll > lenfth) {
                    // Not enough SMS left: the notice is sent without SMS
                    OnSweetClickListener confirmListener = new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // SMS is switched off before sending, so the notice goes without it.
                            activity.isSendSms = false;
                            if (activity.isEditNoticeMode) {
                                activity.editNotice();
                            } else {
                                activity.sendNoticeData();
                            }
                        }
                    };
                    activity.showConfirmDialogLisener(
                            activity.getResources().getString(R.string.tishi),
                            activity.getResources().getString(R.string.not_money_noti),
                            activity.getResources().getString(R.string.determine),
                            confirmListener);
                    // Stops here so the choice dialog below is not shown as well.
                    return;
                }

                // The prompt shows the available count lenfth and the needed count moneyAll
                // between fixed resource strings.
                String message = activity.getResources().getString(
                        R.string.msg_keyong)
                        + lenfth
                        + activity.getResources().getString(R.string.msg_tiao)
                        + activity.getResources().getString(R.string.msg_noti)
                        + moneyAll
                        + activity.getResources().getString(R.string.msg_issend2);

                OnSweetClickListener onSweetClickListener = new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The cancel choice restores the header views and re-enables sending
                        // without sending anything.
                        activity.pb.dismiss();
                        activity.pbRight.setVisibility(View.GONE);
                        activity.tvRight.setVisibility(View.VISIBLE);
                        activity.isCanSendNotice = true;
                        sweetAlertDialog.dismiss();
                    }
                };
                OnSweetClickListener onSweetClickListener2 = new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The confirm choice keeps isSendSms as it is and sends in edit or new
                        // mode.
                        sweetAlertDialog.dismiss();
                        if (activity.isEditNoticeMode) {
                            activity.editNotice();
                        } else {
                            activity.sendNoticeData();
                        }
                    }
                };
                activity.showChooseDialog(
                        activity.getResources().getString(R.string.tishi),
                        message,
                        activity.getResources().getString(R.string.cancel),
                        activity.getResources().getString(R.string.determine),
                        onSweetClickListener, onSweetClickListener2);
            } else {
                // An error response re-enables sending but leaves pbRight and tvRight as they are.
                activity.isCanSendNotice = true;
                activity.showToast(activity.getResources().getString(R.string.msg_error));
            }
        } else {
            activity.isCanSendNotice = true;
            activity.showToast(activity.getResources().getString(R.string.msg_error));
        }
    }
}
