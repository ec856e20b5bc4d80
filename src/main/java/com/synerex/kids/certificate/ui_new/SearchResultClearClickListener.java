/*
 * Closes the class dialog, clears applyExtraContent, and calls applyJoinSchool with a null class
 * id.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

class SearchResultClearClickListener implements View.OnClickListener {
    final SearchResult result;

    SearchResultClearClickListener(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onClick(View v) {
        this.result.dismissDialog(this.result.classDialog);
        this.result.applyExtraContent = "";
        this.result.applyJoinSchool(null);
    }
}
