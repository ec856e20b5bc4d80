/*
 * Handles a tap on a row's apply-class control. It marks the shared ActionHolder.action as
 * APPLY_CLASS, selects that row's user on the first page, then opens AddUser titled with the
 * add-class string.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppConstants.ActionHolder;
import com.synerex.kids.certificate.R;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class ApplyClassClickListener implements android.view.View.OnClickListener {
    final com.synerex.kids.certificate.ui_new.FirstPage.UserListAdapter owner;
    /**
     * The adapter row index is captured when the listener is built, so each row's listener keeps
     * its own position.
     */
    final int position;

    ApplyClassClickListener(com.synerex.kids.certificate.ui_new.FirstPage.UserListAdapter userlistadapter, int i) {
        owner = userlistadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        ActionHolder.action = "APPLY_CLASS";
        owner.page.selectUser(position);
        Intent intent = new Intent(owner.page, AddUser.class);
        intent.putExtra("title", owner.page.getString(R.string.mystr_add_class));
        owner.page.startActivity(intent);
    }
}
