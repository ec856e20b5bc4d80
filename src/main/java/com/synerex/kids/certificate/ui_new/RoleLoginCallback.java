/*
 * Callback passed to saveloginSucceed that, when called back, sends SelectRole on to
 * routeAfterLogin through the click listener that created it.
 */
package com.synerex.kids.certificate.ui_new;

import com.synerex.kids.certificate.ui.BaseActivity;

class RoleLoginCallback implements BaseActivity.AftersaveloginSucceedCallBack {
    final RoleItemClickListener clickListener;

    RoleLoginCallback(RoleItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void callBack() {
        this.clickListener.selectRole.routeAfterLogin();
    }
}
