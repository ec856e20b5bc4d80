/*
 * Rebuilds the login state from a sub-list reply: the parsed subList replaces the activity's
 * userList and becomes the current user's sub-list. It then chooses the login user, preferring the
 * entry whose pid equals the current login user's pid and falling back to the first entry. It
 * chooses a sub-entry the same way, using the login user's subPid. Choices are marked with
 * isSelect and stored through saveUserInfo, and loadLoginMessages runs at the end whatever the
 * reply.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ValidationUtils;

class SubListCallback implements ApiRequest.ResponseCallback {

    final SplashActivity activity;

    SubListCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            if (rtnCode.equals("1")) {
                // Clearing before parsing means an empty subList leaves userList empty instead of
                // holding the previous entries; a non-empty one replaces the list object outright.
                activity.userList.clear();
                String subList = response.getString("subList");
                if (!TextUtils.isEmpty(subList)) {
                    activity.userList = JSON.parseArray(subList, UnicmfUser.class);
                }
                // The current user's sub-list is set to the same list object userList now refers
                // to, so later isSelect changes are visible through both.
                AppSession.getInstance().getCurrentUser().setSubList(activity.userList);
                if (activity.userList != null && activity.userList.size() > 0) {
                    // After the add-child action, the login user is reset to the first entry, so
                    // the matching loop below selects at least that entry.
                    if (AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW_PARENT_ADD_BABY_OK")) {
                        //直接获取userlist第一个数据
                        AppSession.getInstance().setLoginUser(activity.userList.get(0));
                    }
                    boolean rolematch = false;
                    UnicmfUser u = new UnicmfUser();
                    if (AppSession.getInstance().getLoginUser() != null && AppSession.getInstance().getLoginUser().getPid() != null) {
                        for (UnicmfUser item : activity.userList) {
                            if (item.getPid() != null && item.getPid().equals(AppSession.getInstance().getLoginUser().getPid())) {
                                rolematch = true;
                                item.isSelect = true;
                                // The sub fields are read from the previous login user before it
                                // is replaced below; when isNotEmpty rejects subPid, u stays a
                                // blank UnicmfUser and that blank record is what saveUserInfo
                                // receives.
                                String upid = AppSession.getInstance().getLoginUser().subPid;
                                u = new UnicmfUser();

                                if (ValidationUtils.isNotEmpty(upid)) {
                                    u.setPid(AppSession.getInstance().getLoginUser().subPid);
                                    u.setClassId(AppSession.getInstance().getLoginUser().subClassId);
                                    u.setSchoolId(AppSession.getInstance().getLoginUser().subSchoolId);
                                    u.setClassName(AppSession.getInstance().getLoginUser().subClassName);
                                    u.setSchoolName(AppSession.getInstance().getLoginUser().subSchoolName);
                                    u.setSchoolDesc(AppSession.getInstance().getLoginUser().subSchoolDesc);
                                    u.setSchoolLogo(AppSession.getInstance().getLoginUser().subSchoolLogo);
                                    u.setSubList(AppSession.getInstance().getLoginUser().subClassList);
                                }

                                // The loop does not break, so every entry with that pid is marked
                                // and saved in turn, and the last one ends as the login user.
                                AppSession.getInstance().setLoginUser(item);
                                activity.saveUserInfo(u);
                            }
                        }
                    }
                    // Also reached when there was no login user or it had no pid, because the loop
                    // is then skipped.
                    if (!rolematch) {
                        // 没有匹配的角色，默认选择第一个角色
                        activity.userList.get(0).isSelect = true;
                        u = activity.userList.get(0);
                        AppSession.getInstance().setLoginUser(u);
                        activity.saveUserInfo(u);
                    }

                    // This step reads the login user chosen above, so its sub-list and subPid come
                    // from the entry just selected, not from the previous login user.
                    if (AppSession.getInstance().getLoginUser().getSubList() != null && AppSession.getInstance().getLoginUser().getSubList().size() > 0) {
                        AppLogger.error("DataWrapper.getInstance().getUse().subPid:" + AppSession.getInstance().getLoginUser().subPid);
                        boolean bmatch = false;
                        for (UnicmfUser item : AppSession.getInstance().getLoginUser().getSubList()) {
                            // Example: subPid "7" with sub-entries "5" and "7" saves the "7"
                            // entry; a subPid rejected by isNotEmpty matches nothing, so the first
                            // sub-entry is chosen below.
                            if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().subPid) && AppSession.getInstance().getLoginUser().subPid.equals(item.getPid())) {
                                AppLogger.error("item.getPid():" + item.getPid());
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

                } else {
                    // A success reply with an empty user list shows the server's rtnMsg.
                    activity.showToast(response.getString("rtnMsg"));
                }

            } else {
                // Error codes show login_error rather than the server's rtnMsg.
                activity.showToast(activity.getResources().getString(R.string.login_error));
            }
        }
        // Runs even for an empty body or an error code, so the splash flow always goes on to
        // message loading.
        activity.loadLoginMessages();
    }
}
