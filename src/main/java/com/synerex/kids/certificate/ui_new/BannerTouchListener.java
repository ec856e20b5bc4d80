/*
 * Records where the finger touched a banner, so BannerClickListener can check the tap position
 * afterwards.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.MotionEvent;
import android.view.View;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class BannerTouchListener implements android.view.View.OnTouchListener {
    final com.synerex.kids.certificate.ui_new.FirstPage.BannerPagerAdapter owner;

    BannerTouchListener(com.synerex.kids.certificate.ui_new.FirstPage.BannerPagerAdapter bannerpageradapter) {
        owner = bannerpageradapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // The raw X and Y are stored in the page's savedTabIndex and savedPageIndex fields. The
        // click handler reads savedPageIndex as the touch Y.
        owner.page.savedTabIndex = (int)motionevent.getX();
        owner.page.savedPageIndex = (int)motionevent.getY();
        // Returning false leaves the event unconsumed, so the view's click listener still runs
        // after this.
        return false;
    }
}
