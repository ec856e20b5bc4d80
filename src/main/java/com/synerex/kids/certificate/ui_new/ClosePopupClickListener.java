/*
 * Dismisses the first page's popup window when it is showing; a tap on a hidden popup does
 * nothing.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class ClosePopupClickListener implements android.view.View.OnClickListener {
    final FirstPage page;

    ClosePopupClickListener(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void onClick(View view) {
        if (page.popupWindow.isShowing())
            page.popupWindow.dismiss();
    }
}
