/*
 * Processes the role-list reply for a known pid and logs in again as the matching role. The first
 * uList entry whose pid equals the stored pid is checked with loginFilter; if accepted, it is
 * saved through saveloginSucceed with flag "1", and RoleSaveCallback then hands it to
 * handleNotification. Missing keys end silently, and codes other than "1" show rtnMsg only when
 * the reply has one.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.List;

class RoleSelectCallback implements ApiRequest.ResponseCallback {

    final SplashActivity activity;
    final String pid;

    RoleSelectCallback(SplashActivity activity, String pid) {
        this.activity = activity;
        this.pid = pid;
    }

    @Override
    public void onCompleted(String result) {
        // The loading bar is hidden first so it goes away on every path, including the return
        // inside the loop.
        activity.loadingBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            if (response.containsKey("rtnCode")) {
                String rtnCode = response.getString("rtnCode");
                if (rtnCode.equals("1")) {
                    if (response.containsKey("uList")) {
                        String uList = response.getString("uList");
                        if (!TextUtils.isEmpty(uList)) {
                            List<UnicmfUser> items = JSON.parseArray(uList, UnicmfUser.class);
                            int size = (items == null ? 0 : items.size());
                            for (int i = 0; i < size; i++) {
                                // Equality is tested on the stored pid, and the loop returns at
                                // the first match, so a later entry with the same pid is never
                                // reached.
                                if (pid.equals(items.get(i).getPid())) {
                                    UnicmfUser u = items.get(i);
                                    if (activity.loginFilter(u)) {
                                        activity.saveloginSucceed(u, "1", new RoleSaveCallback(this, u));
                                    }
                                    // Returning here, whether or not loginFilter accepted the
                                    // user, keeps the update-role toast below from appearing once
                                    // the pid was found.
                                    return;
                                }
                            }

                            if ("y".equals("y")) {
                                // Reached when no entry in uList has the requested pid; the user
                                // is asked to update the role.
                                activity.showToast(activity.getString(R.string.updaterole));
                            }
                        }
                    }
                } else {
                    if (response.containsKey("rtnMsg")) {
                        activity.showToast(response.getString("rtnMsg"));
                    }
                }
            }
        } else {
            // 登录出错，服务器返回数据异常
            activity.showToast(activity.getResources().getString(R.string.login_getrole_error));
        }
    }
}
