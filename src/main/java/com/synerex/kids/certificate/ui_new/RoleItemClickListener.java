/*
 * Item-click handler for SelectRole's role list. The tapped entry from AppSession.contacts becomes
 * the current user, and also the login user when its role id is "13". SelectRole.saveloginSucceed
 * is then called with the isWx intent extra and a RoleLoginCallback that continues routing.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.AppSession;

class RoleItemClickListener implements AdapterView.OnItemClickListener {
    final SelectRole selectRole;

    RoleItemClickListener(SelectRole selectRole) {
        this.selectRole = selectRole;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        this.selectRole.createProgressDialog("\u52a0\u8f7d\u4e2d");
        AppSession.getInstance().setCurrentUser(AppSession.contacts.get(position));
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("13")) {
            AppSession.getInstance().setLoginUser(AppSession.contacts.get(position));
        }
        this.selectRole.saveloginSucceed(AppSession.contacts.get(position), this.selectRole.getIntent().getStringExtra("isWx"), new RoleLoginCallback(this));
    }
}
