/*
 * Closes the birthday popup when it is open, then copies the activity's stored birthday string
 * into the birthday text view, so the view shows the chosen value.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            AddBaby

class AddBabyClickListener implements android.view.View.OnClickListener {
    final AddBaby activity;

    AddBabyClickListener(AddBaby addbaby) {
        activity = addbaby;
    }

    @Override
    public void onClick(View view) {
        // The null check covers the case where the popup was never built.
        if (activity.popup != null && activity.popup.isShowing())
            activity.popup.dismiss();
        activity.birthdayView.setText(activity.birthday);
    }
}
