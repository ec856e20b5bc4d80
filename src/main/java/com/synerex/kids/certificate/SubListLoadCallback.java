/*
 * Handles a sub-list reply during login, using a pid and subPid supplied by the caller. The parsed
 * list replaces the activity's userList and the current user's sub-list. The entry matching pid
 * becomes the login user, or the first entry if none matches. The sub-entry matching subPid is
 * saved through saveUserInfo; otherwise the first sub-entry is marked and saved. onLoginReady is
 * called only for a success reply with a non-empty list.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ValidationUtils;

class SubListLoadCallback implements ApiRequest.ResponseCallback {

    final SplashActivity activity;
    final String pid;
    final String subPid;
    final SplashActivity.LoginCallback callback;

    SubListLoadCallback(SplashActivity activity, String pid, String subPid, SplashActivity.LoginCallback callback) {
        this.activity = activity;
        this.pid = pid;
        this.subPid = subPid;
        this.callback = callback;
    }

    @Override
    public void onCompleted(String result) {
        // The loading bar stays visible while the reply is processed and is hidden again on both
        // exit paths below.
        activity.loadingBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            if (rtnCode.equals("1")) {
                // Clearing first means an empty subList leaves userList empty; a non-empty one
                // replaces the list object, which the current user then shares.
                activity.userList.clear();
                String subList = response.getString("subList");
                if (!TextUtils.isEmpty(subList)) {
                    activity.userList = JSON.parseArray(subList, UnicmfUser.class);
                }
                AppSession.getInstance().getCurrentUser().setSubList(activity.userList);
                if (activity.userList != null && activity.userList.size() > 0) {
                    boolean rolematch = false;
                    UnicmfUser u = new UnicmfUser();
                    // The loop does not stop at a match, so with duplicate pids every match is
                    // marked isSelect and the last one becomes the login user.
                    for (UnicmfUser item : activity.userList) {
                        if (item.getPid() != null && item.getPid().equals(pid)) {
                            rolematch = true;
                            item.isSelect = true;
                            u = item;
                            AppSession.getInstance().setLoginUser(u);
                        }

                    }
                    // Only setLoginUser records the chosen role; unlike the sub-entry, it is not
                    // passed to saveUserInfo in this callback.
                    if (!rolematch) {
                        // 没有匹配的角色，默认选择第一个角色
                        activity.userList.get(0).isSelect = true;
                        u = activity.userList.get(0);
                        AppSession.getInstance().setLoginUser(u);
                    }

                    if (AppSession.getInstance().getLoginUser().getSubList() != null && AppSession.getInstance().getLoginUser().getSubList().size() > 0) {
                        boolean bmatch = false;
                        for (UnicmfUser item : AppSession.getInstance().getLoginUser().getSubList()) {
                            // subPid comes from the constructor, not from the login user; for
                            // example, subPid "7" against sub-entries "5" and "7" saves "7", while
                            // a subPid rejected by isNotEmpty falls through to the first
                            // sub-entry.
                            if (ValidationUtils.isNotEmpty(subPid) && subPid.equals(item.getPid())) {
                                bmatch = true;
                                activity.saveUserInfo(item);
                            }
                        }
                        if (!bmatch) {
                            // 没有匹配的子项，默认选择第一个子项
                            AppSession.getInstance().getLoginUser().getSubList().get(0).isSelect = true;
                            activity.saveUserInfo(AppSession.getInstance().getLoginUser().getSubList().get(0));
                        }
                    }

                    // Runs after both selections, including when the login user has no sub-list
                    // and the sub-entry step was skipped.
                    callback.onLoginReady();
                } else {
                    // 列表为空时直接返回
                    activity.loadingBar.setVisibility(View.GONE);
                    // An empty list returns without onLoginReady and without any toast.
                    return;
                }

            } else {
                // Error codes show rtnMsg and also skip onLoginReady.
                activity.showToast(response.getString("rtnMsg"));
            }
        } else {
            activity.showToast(activity.getResources().getString(R.string.login_error));
        }

        activity.loadingBar.setVisibility(View.GONE);
    }
}
