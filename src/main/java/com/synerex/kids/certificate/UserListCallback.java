/*
 * Interprets the login reply and routes on rtnCode. Code "1" with a uList of exactly one user logs
 * that user in directly through onLoginSucceed; any other count hands the users to SelectRole
 * through the shared AppSession.contacts list. Code "2" reports wrong credentials, inline through
 * TipManager when a message view is given and as a toast otherwise. Code "3" opens the no-user
 * dialog, and other codes show rtnMsg.
 */
package com.synerex.kids.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.TipManager;
import com.synerex.kids.certificate.ui_new.SelectRole;

import java.util.List;

class UserListCallback implements ApiRequest.ResponseCallback {

    final SplashActivity splash;
    final Activity target;
    final String isWx;
    final TextView messageView;
    final Context context;

    UserListCallback(SplashActivity splash, Activity target, String isWx, TextView messageView, Context context) {
        this.splash = splash;
        this.target = target;
        this.isWx = isWx;
        this.messageView = messageView;
        this.context = context;
    }

    @Override
    public void onCompleted(String result) {
        // loadingBar may be null here, so it is checked before hiding.
        if (splash.loadingBar != null) {
            splash.loadingBar.setVisibility(View.GONE);
        }
        AppLogger.error("aaa", "1390===json" + result);
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            if (rtnCode.equals("1")) {
                // 登录成功
                String uList = response.getString("uList");
                if (!TextUtils.isEmpty(uList)) {
                    List<UnicmfUser> items = JSON.parseArray(uList, UnicmfUser.class);
                    int size = (items == null ? 0 : items.size());
                    // Only a size of exactly 1 logs in directly; any other size, including 0,
                    // takes the SelectRole path.
                    if (size == 1) {
                        AppSession.getInstance().setLoginUser(items.get(0));

                        // isWx is passed on unchanged, so the caller's login kind reaches
                        // onLoginSucceed.
                        splash.onLoginSucceed(target, items.get(0), isWx);
                    } else {
                        // contacts is cleared before filling so SelectRole sees only this reply's
                        // users; the intent carries only isWx, and the list travels through the
                        // static field.
                        AppSession.contacts.clear();
                        Intent intent = new Intent(target, SelectRole.class);
                        AppSession.contacts.addAll(items);
                        intent.putExtra("isWx", isWx);

                        // The splash starts SelectRole while target serves only as the intent's
                        // context; neither activity is finished here.
                        splash.startActivity(intent);
                    }
                }
            } else if (rtnCode.equals("2")) {
                // 用户名或者密码输入错误
                if (messageView != null) {
                    TipManager.getInstance().show(target, messageView, splash.getResources().getString(R.string.inputerror));
                } else {
                    splash.showToast(splash.getResources().getString(R.string.inputerror));
                }
            } else if (rtnCode.equals("3")) {
                // Both context and target are handed on so the dialog can restart from target.
                splash.showNoUserDialog(context, target);
            } else {
                // 其他错误
                splash.showToast(response.getString("rtnMsg"));
            }
        } else {
            // 登录出错，服务器返回数据异常
            splash.showToast(splash.getResources().getString(R.string.login_error));
        }
    }
}
