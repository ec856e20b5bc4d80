/*
 * Starts loading more items in the owning XListView when the footer view is clicked.
 */
package com.synerex.kids.certificate.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView xListView) {
        listView = xListView;
    }

    public void onClick(View v) {
        listView.startLoadMore();
    }
}
