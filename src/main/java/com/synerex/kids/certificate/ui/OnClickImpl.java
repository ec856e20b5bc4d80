/*
 * Subclasses implement only onClick(View); the dialog callback dismisses first, so the view passed
 * belongs to a dialog that is already closing.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;

/**
 * A dialog button listener written as a view click: the clicked dialog closes, then
 * onClick(View) runs with the dialog's window view.
 */
abstract class OnClickImpl implements SweetAlertDialog.OnSweetClickListener {

    public abstract void onClick(View v);

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        onClick(dialog.getWindow().getDecorView());
    }
}
