/*
 * Opens NewNoticeDetailActivity for the message that NoticeFetchCallback fetched, once login is
 * ready. The ctype extra is chosen from the activity's notificationType. For type 5 the title is
 * rebuilt from the start and end dates. The screen opens only while a login user exists, and it is
 * told whether the current user is a parent.
 */
package com.synerex.kids.certificate;

import android.content.Intent;
import android.text.TextUtils;

import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.ui.NewNoticeDetailActivity;

class OpenNoticeDetailAction implements SplashActivity.LoginCallback {
    final NoticeFetchCallback callback;
    final UnicmfMessage message;

    OpenNoticeDetailAction(NoticeFetchCallback callback, UnicmfMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onLoginReady() {
        AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
        Intent i = new Intent(callback.activity, NewNoticeDetailActivity.class);

        // Types without a branch here, such as 6 or 7, get no ctype extra.
        if (callback.activity.notificationType == 1) {
            i.putExtra("ctype", "school");// 通知
        } else if (callback.activity.notificationType == 2) {
            i.putExtra("ctype", "class");// 消息
        } else if (callback.activity.notificationType == 3) {
            i.putExtra("ctype", "recruit");// 招聘
        } else if (callback.activity.notificationType == 4) {
            i.putExtra("ctype", "plan");// 计划
        } else if (callback.activity.notificationType == 5) {
            i.putExtra("ctype", "diet");// 菜谱
            String dtitle = "";
            // Both times must be non-empty, otherwise the message keeps its own title. The title
            // is changed on the message object before it is put into the intent, so the detail
            // screen shows the date range.
            if (!TextUtils.isEmpty(message.getStartTime()) && !TextUtils.isEmpty(message.getEndTime())) {
                dtitle = SplashActivity.formatDate(message.getStartTime()) + "-" + SplashActivity.formatDate(message.getEndTime()) + callback.activity.getResources().getString(R.string.diet);
                message.setTitle(dtitle);
            }
        } else if (callback.activity.notificationType == 8) {
            i.putExtra("ctype", "group");// 小组通知
        }

        // The presence check uses the login user, but the role is read from the current user.
        if (AppSession.getInstance().getLoginUser() != null) {
            // Role id "20" sets isParent to true; every other role sets it to false.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                i.putExtra("isParent", true);
            } else {
                i.putExtra("isParent", false);
            }
            i.putExtra("currentUserType", AppSession.getInstance().getCurrentUser().getRoleId());
            i.putExtra("notice", message);
            i.putExtra("pid", message.getPid());
            i.putExtra("msgStatus", message.getMsgStatus());
            i.putExtra("isBackMain", true);
            callback.activity.startActivity(i);
        }
    }
}
