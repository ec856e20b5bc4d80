/*
 * Keeps the menu pager's indicator dots in step with the selected page. Only onPageSelected does
 * any work.
 */
package com.synerex.kids.certificate.ui_new;

import android.support.v4.view.ViewPager;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPageDataCallback, FirstPage

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final FirstPageDataCallback owner;

    PageIndicatorListener(FirstPageDataCallback firstpagedatacallback) {
        owner = firstpagedatacallback;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // The loop covers dot indexes 0 and 1. Selecting page 1 enables child 1 and disables child
        // 0. A page index of 2 or more disables both.
        for (int j = 0; j < 2; j++) {
            if (j == i) {
                owner.page.pointsLayout.getChildAt(i).setEnabled(true);
            } else {
                owner.page.pointsLayout.getChildAt(j).setEnabled(false);
            }
        }

    }
}
