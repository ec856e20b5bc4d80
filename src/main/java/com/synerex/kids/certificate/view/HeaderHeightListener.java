/*
 * Records the list's header height once, after the first layout pass, then removes itself so it
 * runs only once.
 */
package com.synerex.kids.certificate.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderHeightListener(XListView xListView) {
        listView = xListView;
    }

    public void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        // Unregistering here stops later layouts from overwriting headerHeight.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
