/*
 * Marks a left-view refresh in the shared action holder, then routes by the current user's role.
 * Role "20" opens UpdateDetailForBaby for a result, passing where the login user sits in the
 * current user's sub-list. Every other role opens UpdateDetailForTeacher through jump.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.UpdateDetailForBaby;
import com.synerex.kids.certificate.ui.UpdateDetailForTeacher;

import java.util.List;

class RoleBasedUpdateClickListener implements View.OnClickListener {
    final FirstPage firstPage;

    RoleBasedUpdateClickListener(FirstPage firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onClick(View v) {
        AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
        if (AppSession
                .getInstance().getCurrentUser().getRoleId()
                .equals("20")) {
            List<UnicmfUser> listUser = AppSession
                    .getInstance().getCurrentUser()
                    .getSubList();
            // 10000 stays as the position when no sub-list entry has the login user's pid.
            int position = 10000;
            // A null or empty sub-list opens nothing at all for role "20".
            if (listUser != null && listUser.size() > 0) {
                // The loop has no break, so the last matching index wins; for example, matches at
                // 0 and 2 give position 2.
                for (int i = 0; i < listUser.size(); i++) {
                    if (listUser.get(i).getPid().equals(AppSession
                            .getInstance().getLoginUser().getPid())) {
                        position = i;
                    }
                }
                Intent title = new Intent(firstPage,
                        UpdateDetailForBaby.class);
                title.putExtra("position", position);
                firstPage.startActivityForResult(title, 0);
            }
        } else {
            firstPage.jump(UpdateDetailForTeacher.class, false);
        }
    }
}
