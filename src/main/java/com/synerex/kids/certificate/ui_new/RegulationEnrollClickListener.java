/*
 * Closes FirstPage's popup if it is open, then starts RegulationEnrollmentActivity with the
 * schoolId of the login user and a fixed "type" of "2".
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.ui.RegulationEnrollmentActivity;

class RegulationEnrollClickListener implements View.OnClickListener {
    final FirstPage firstPage;

    RegulationEnrollClickListener(FirstPage firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onClick(View arg0) {
        if (firstPage.popupWindow.isShowing()) {
            firstPage.popupWindow.dismiss();
        }
        Intent gotoAddRegulation = new Intent(firstPage,
                RegulationEnrollmentActivity.class);
        // The school comes from getLoginUser, so a login user must be set in AppSession before
        // this is clicked.
        gotoAddRegulation.putExtra("schoolId", AppSession
                .getInstance().getLoginUser().getSchoolId());
        gotoAddRegulation.putExtra("type", "2");
        firstPage.startActivity(gotoAddRegulation);
    }
}
