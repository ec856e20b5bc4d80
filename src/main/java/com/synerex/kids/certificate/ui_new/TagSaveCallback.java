/*
 * Handles the tag answer for SelectRole with Gson. A TagBean with rtnCode "1" and non-null data
 * has that data stored under "tag" in SecurePrefs; a failed or empty answer skips the storing.
 * Routing then happens either way: role "13" opens GroupActivity and finishes, and any other role
 * calls SelectRole.loadLeftInfo.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;

import com.google.gson.Gson;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.TagBean;
import com.synerex.kids.certificate.ui.GroupActivity;
import com.synerex.kids.certificate.util.SecurePrefs;

class TagSaveCallback implements ApiRequest.ResponseCallback {
    final SelectRole selectRole;

    TagSaveCallback(SelectRole selectRole) {
        this.selectRole = selectRole;
    }

    @Override
    public void onCompleted(String rsp) {
        TagBean tagBean = new Gson().fromJson(rsp, TagBean.class);
        if (!(tagBean == null || !tagBean.getRtnCode().equals("1") || tagBean.getData() == null)) {
            String t = tagBean.getData();
            new SecurePrefs(this.selectRole).putSecure("tag", t);
        }
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("13")) {
            Intent i = new Intent(this.selectRole, GroupActivity.class);
            this.selectRole.startActivity(i);
            this.selectRole.finish();
            return;
        }
        this.selectRole.loadLeftInfo();
    }
}
