/*
 * Loads the child list for SelectRole and decides which child and which sub-entry become active.
 * With rtnCode "1" it replaces SelectRole.userList with the parsed subList, stores the list on the
 * current user, and picks the login user: the entry whose pid matches the existing login user, or
 * the first entry if none matches. It then selects a sub-entry of that login user, preferring the
 * one matching its subPid and otherwise the first. loadLoginMessages runs last whatever the
 * outcome.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ValidationUtils;

class UserListCallback implements ApiRequest.ResponseCallback {
    final SelectRole selectRole;

    UserListCallback(SelectRole selectRole) {
        this.selectRole = selectRole;
    }

    @Override
    public void onCompleted(String rsp) {
        if (!TextUtils.isEmpty(rsp)) {
            JSONObject jsonObject = JSON.parseObject(rsp);
            String rtnCode = jsonObject.getString("rtnCode");
            if (rtnCode.equals("1")) {
                // The list is cleared first, so a "1" answer with an empty subList leaves an empty
                // list rather than the old entries.
                this.selectRole.userList.clear();
                String subListData = jsonObject.getString("subList");
                if (!TextUtils.isEmpty(subListData)) {
                    this.selectRole.userList = JSON.parseArray(subListData, UnicmfUser.class);
                }
                AppSession.getInstance().getCurrentUser().setSubList(this.selectRole.userList);
                // An empty list shows rtnMsg and skips all of the selection below.
                if (this.selectRole.userList == null || this.selectRole.userList.size() <= 0) {
                    this.selectRole.showToast(jsonObject.getString("rtnMsg"));
                } else {
                    // When the shared action holds this value, the first entry is made the login
                    // user before matching, so the loop below selects entry 0, provided it has a
                    // pid.
                    if (AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW_PARENT_ADD_BABY_OK")) {
                        AppSession.getInstance().setLoginUser(this.selectRole.userList.get(0));
                    }
                    UnicmfUser loginUser = new UnicmfUser();
                    boolean isbabyiderror = false;
                    // Matching is by pid. For example, a login pid "7" with entry pids "3" and "7"
                    // marks the second entry as selected and makes it the login user;
                    // isbabyiderror becomes true only on such a match.
                    if (!(AppSession.getInstance().getLoginUser() == null || AppSession.getInstance().getLoginUser().getPid() == null)) {
                        for (UnicmfUser item : this.selectRole.userList) {
                            if (item.getPid() != null && item.getPid().equals(AppSession.getInstance().getLoginUser().getPid())) {
                                item.isSelect = true;
                                isbabyiderror = true;
                                // The sub fields are read from the previous login user before
                                // setLoginUser replaces it, which is why loginUser is built first.
                                String subPid = AppSession.getInstance().getLoginUser().subPid;
                                loginUser = new UnicmfUser();
                                // With no subPid, an empty UnicmfUser is passed to selectSubUser.
                                if (ValidationUtils.isNotEmpty(subPid)) {
                                    loginUser.setPid(AppSession.getInstance().getLoginUser().subPid);
                                    loginUser.setClassId(AppSession.getInstance().getLoginUser().subClassId);
                                    loginUser.setSchoolId(AppSession.getInstance().getLoginUser().subSchoolId);
                                    loginUser.setClassName(AppSession.getInstance().getLoginUser().subClassName);
                                    loginUser.setSchoolName(AppSession.getInstance().getLoginUser().subSchoolName);
                                    loginUser.setSchoolDesc(AppSession.getInstance().getLoginUser().subSchoolDesc);
                                    loginUser.setSchoolLogo(AppSession.getInstance().getLoginUser().subSchoolLogo);
                                    loginUser.setSubList(AppSession.getInstance().getLoginUser().subClassList);
                                }
                                AppSession.getInstance().setLoginUser(item);
                                this.selectRole.selectSubUser(loginUser);
                            }
                        }
                    }
                    // If there was no match, or no prior login user, the first entry becomes
                    // selected and becomes the login user.
                    if (!isbabyiderror) {
                        this.selectRole.userList.get(0).isSelect = true;
                        loginUser = this.selectRole.userList.get(0);
                        AppSession.getInstance().setLoginUser(loginUser);
                        this.selectRole.selectSubUser(loginUser);
                    }
                    // This step works on whichever user is now the login user; with no sub list,
                    // nothing further is selected.
                    if (!(AppSession.getInstance().getLoginUser().getSubList() == null || AppSession.getInstance().getLoginUser().getSubList().size() <= 0)) {
                        AppLogger.error("DataWrapper.getInstance().getUse().subPid:" + AppSession.getInstance().getLoginUser().subPid);
                        boolean isfindsubClassId = false;
                        // Each sub entry whose pid equals the login user's subPid is passed to
                        // selectSubUser; an empty subPid matches none of them.
                        for (UnicmfUser item2 : AppSession.getInstance().getLoginUser().getSubList()) {
                            if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().subPid) && AppSession.getInstance().getLoginUser().subPid.equals(item2.getPid())) {
                                AppLogger.error("item.getPid():" + item2.getPid());
                                this.selectRole.selectSubUser(item2);
                                isfindsubClassId = true;
                            }
                        }
                        // Fallback: the first sub entry is marked selected and passed to
                        // selectSubUser.
                        if (!isfindsubClassId) {
                            ((UnicmfUser) AppSession.getInstance().getLoginUser().getSubList().get(0)).isSelect = true;
                            this.selectRole.selectSubUser((UnicmfUser) AppSession.getInstance().getLoginUser().getSubList().get(0));
                        }
                    }
                }
            } else {
                // Any code other than "1" shows the generic error, not rtnMsg.
                this.selectRole.showToast(this.selectRole.getResources().getString(R.string.login_error));
            }
        }
        // This runs even after an empty answer or a failure, so the next loading step follows in
        // every case.
        this.selectRole.loadLoginMessages();
    }
}
