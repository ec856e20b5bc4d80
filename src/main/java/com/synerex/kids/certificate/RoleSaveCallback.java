/*
 * Runs after a selected role's login data has been saved, passing that same user to
 * SplashActivity's handleNotification through the RoleSelectCallback that created it.
 */
package com.synerex.kids.certificate;

import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BaseActivity;

class RoleSaveCallback implements BaseActivity.AftersaveloginSucceedCallBack {

    final RoleSelectCallback parent;
    final UnicmfUser user;

    RoleSaveCallback(RoleSelectCallback parent, UnicmfUser user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void callBack() {
        parent.activity.handleNotification(user);
    }
}
