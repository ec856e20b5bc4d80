/*
 * Handles the server reply that decides which screen follows the splash screen. Every branch
 * starts exactly one activity and then finishes SplashActivity. A success reply with flag 1 opens
 * InformationForTypeActivity; any other flag opens FirstPage. A failed or empty reply shows a
 * toast first and still opens FirstPage.
 */
package com.synerex.kids.certificate;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.ui.InformationForTypeActivity;
import com.synerex.kids.certificate.ui_new.FirstPage;

class RouteCallback implements ApiRequest.ResponseCallback {

    final SplashActivity activity;

    RouteCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            // fastjson's getIntValue yields 0 for a missing key, so an absent flag goes to
            // FirstPage.
            int flag = response.getIntValue("flag");
            int type = response.getIntValue("type");
            if (rtnCode.equals("1")) {
                // For example, rtnCode "1", flag 1 and type 3 open InformationForTypeActivity with
                // msgType 3.
                if (flag == 1) {
                    Intent mIntent = new Intent(activity, InformationForTypeActivity.class);
                    mIntent.putExtra("msgType", type);
                    mIntent.putExtra("backFirstPage", "1");
                    activity.startActivity(mIntent);
                } else {
                    Intent intent = new Intent(activity, FirstPage.class);
                    activity.startActivity(intent);
                }
                // This one call finishes the splash activity for both success branches.
                activity.finish();
            } else {
                // The server's rtnMsg is shown, but navigation still continues to FirstPage.
                activity.showToast(response.getString("rtnMsg"));
                Intent intent = new Intent(activity, FirstPage.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            // A null or empty result shows the login_error string instead of a server message.
            activity.showToast(activity.getResources().getString(R.string.login_error));
            Intent intent = new Intent(activity, FirstPage.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
