package com.synerex.kids.certificate.ui_new;

import android.view.View;

class SearchResultSearchClickListener implements View.OnClickListener {
    final SearchResult result;

    SearchResultSearchClickListener(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onClick(View v) {
        // This only closes the class dialog and submits nothing.
        this.result.dismissDialog(this.result.classDialog);
    }
}
