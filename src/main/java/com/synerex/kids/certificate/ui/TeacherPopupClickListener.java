/*
 * Handles a tap on the contacts entry in the teacher popup. It closes the popup held in the
 * activity's bottomPop, then opens AddressBookClassDetailForTActivity for the user's class,
 * passing the class id, the class name and isShowSpl set to true.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.view.View;

class TeacherPopupClickListener implements View.OnClickListener {
    final TeacherPopupRunnable owner;

    TeacherPopupClickListener(TeacherPopupRunnable o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dissmissDialog(owner.activity.bottomPop);
        Intent intent = new Intent(owner.activity,
                AddressBookClassDetailForTActivity.class);
        intent.putExtra("classId", owner.activity.user.getClassId());
        intent.putExtra("className", owner.activity.user.getClassName());
        intent.putExtra("isShowSpl", true);
        owner.activity.startActivity(intent);

    }
}
