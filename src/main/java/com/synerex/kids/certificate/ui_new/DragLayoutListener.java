/*
 * Reacts to the FirstPage side drawer's drag events. When the drawer closes, it hides the page's
 * leftViewAddDescText. On every drag offset, it puts the page's shared webSettings into
 * single-column layout with overview mode. Drag start does nothing.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.webkit.WebSettings;

import com.synerex.kids.certificate.view.slide_left.DragLayout;

class DragLayoutListener implements DragLayout.DragListener {
    final FirstPage firstPage;

    DragLayoutListener(FirstPage firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragClosed() {
        firstPage.leftViewAddDescText.setVisibility(View.GONE);

    }

    @Override
    public void onDragOffset(float percent) {
        // Both branches apply the same settings, so the layout is single-column at every offset,
        // whether fully open (percent 1) or not.
        if (percent == 1) {
            firstPage.webSettings
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            firstPage.webSettings.setLoadWithOverviewMode(true);
        } else {
            firstPage.webSettings
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            firstPage.webSettings.setLoadWithOverviewMode(true);
        }

    }
}
