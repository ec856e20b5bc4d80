/*
 * Key handler for the class dialog. Home (keycode 3) dismisses it and consumes the key, and Back
 * (keycode 4) is consumed without closing, so Back leaves the dialog open. Other keys are passed
 * on.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchResultKeyListener implements DialogInterface.OnKeyListener {
    final SearchResult result;

    SearchResultKeyListener(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 3:
                this.result.dismissDialog(this.result.classDialog);
                return true;
            case 4:
                return true;
            default:
                return false;
        }
    }
}
