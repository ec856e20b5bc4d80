/*
 * Handles the reply to a WeChat account check. Code "1" returns the bound account's login name and
 * password; code "0" means the WeChat account is unbound and starts registration with the stored
 * userName, wxCode and openId; other codes show rtnMsg. A bound account logs in by one of two
 * routes, depending on whether it matches the credentials already stored through SpUtil.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.SpUtil;

class WeixinLoginCallback implements ApiRequest.ResponseCallback {

    final SplashActivity activity;
    final String userName;
    final String wxCode;
    final String openId;

    WeixinLoginCallback(SplashActivity activity, String userName, String wxCode, String openId) {
        this.activity = activity;
        this.userName = userName;
        this.wxCode = wxCode;
        this.openId = openId;
    }

    @Override
    public void onCompleted(String result) {
        // Only the reply length is logged, and a null result counts as 0.
        AppLogger.error("aaa", "yanZhengWeiXin=1271==json==length " + (result == null ? 0 : result.length()));
        activity.loadingBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            if (rtnCode.equals("1")) {

                JSONObject data = JSON.parseObject(response.getString("data"));
                String webusername = data.getString("loginName");
                String webpassword = data.getString("loginPwd");
                String bkuser = SpUtil.getString("userName");
                String bkpass = SpUtil.getString("password");
                // The saved login is reused only when both stored values are non-empty and both
                // equal the returned ones; for example, a stored password that differs sends the
                // flow to loginWithPassword.
                if (!TextUtils.isEmpty(bkuser) && !TextUtils.isEmpty(bkpass) && bkuser.equals(webusername) && bkpass.equals(webpassword)) {
                    String userTy = SpUtil.getString("userType");
                    String beforeuserId = SpUtil.getString("userID");
                    AppLogger.error("aaa", "已经绑定过且登录过 验证成功跳到login方法了1299 webusername=" + webusername + "     +userTy==" + userTy + "    userID==" + beforeuserId);
                    // A match reuses the stored userType and userID through loginWithCredentials.
                    activity.loginWithCredentials(webusername, webpassword, userTy, beforeuserId);
                } else {
                    // Otherwise a full password login runs with the activity as both first
                    // arguments, a null third argument and login kind "2".
                    activity.loginWithPassword(activity, activity, null, webusername, webpassword, "2");
                }

            } else if (rtnCode.equals("0")) {
                AppLogger.error("aaa", "未绑定 跳到goNext方法了1311 userNames=" + userName + "    WXcode==" + wxCode);
                activity.sendRegisterMessage(userName, wxCode, openId);
            } else {
                Toast.makeText(activity, response.getString("rtnMsg"), Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(activity, activity.getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
        }
    }
}
