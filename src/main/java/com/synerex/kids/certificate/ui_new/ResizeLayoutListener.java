/*
 * Global-layout callback that caps FirstPage's userListView at targetHeight pixels. After each
 * layout pass, a taller list gets its RelativeLayout params height set to targetHeight.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FirstPage firstPage;
    final int targetHeight;

    ResizeLayoutListener(FirstPage firstPage, int targetHeight) {
        this.firstPage = firstPage;
        this.targetHeight = targetHeight;
    }

    @Override
    public void onGlobalLayout() {
        // Only shrinks the list; a list at or below targetHeight keeps its own height.
        if (firstPage.userListView.getHeight() > targetHeight) {
            // The cast requires userListView to sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams userListParams = (RelativeLayout.LayoutParams) firstPage.userListView
                    .getLayoutParams();
            userListParams
                    .height = targetHeight;
            firstPage.userListView.setLayoutParams(userListParams);
        }
    }
}
