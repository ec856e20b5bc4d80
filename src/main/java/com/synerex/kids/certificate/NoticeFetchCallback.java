/*
 * Handles the response to a notice request and, if the current user is a recipient, hands the
 * parsed UnicmfMessage to OpenNoticeDetailAction. That action runs only after
 * SplashActivity.loadLeftInfoThen calls back. An empty response shows the login-error toast. Any
 * rtnCode other than "1" shows the server's rtnMsg.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.Arrays;
import java.util.List;

class NoticeFetchCallback implements ApiRequest.ResponseCallback {
    final SplashActivity activity;
    final String targetPid;
    final UnicmfUser user;
    final String requestKey;

    NoticeFetchCallback(SplashActivity activity, String targetPid, UnicmfUser user, String requestKey) {
        this.activity = activity;
        this.targetPid = targetPid;
        this.user = user;
        this.requestKey = requestKey;
    }

    @Override
    public void onCompleted(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            if (result.getString("rtnCode").equals("1")) {
                // An rtnCode of "1" with no data key, or with null data, does nothing.
                if (result.containsKey("data")) {
                    UnicmfMessage data = result.getObject("data", UnicmfMessage.class);
                    if(data == null){
                        return;
                    }
                    // For notice types 1 and 5, the current user's pid must equal targetPid. For
                    // all other types, the user's pid must be one of the comma-separated msgTo
                    // entries, matched as a whole entry: "7,12,30" accepts "12" but not "1".
                    if (activity.notificationType == 1 || activity.notificationType == 5) {
                        if(!AppSession.getInstance().getCurrentUser().getPid().equals(targetPid)){
                            return;
                        }
                    } else {
                        String[] eIds = data.getMsgTo().split(",");
                        if(eIds == null){
                            return;
                        }
                        List<String> idList = Arrays.asList(eIds);
                        String currentUserId = user.getPid();
                        if(idList == null || !idList.contains(currentUserId)){
                            return;
                        }
                    }
                    // The callback itself is passed so that the action can reach the activity and
                    // its notificationType.
                    activity.loadLeftInfoThen(targetPid, requestKey, new OpenNoticeDetailAction(this, data));
                }
            } else {
                Toast.makeText(activity, result.getString("rtnMsg"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
