/*
 * Builds and shows a platform AlertDialog with two buttons. Each button is wrapped so that it
 * dismisses the dialog and then forwards the button constant to the caller's callback. The dialog
 * is shown at once and nothing is returned, so a caller can't close it later from outside.
 */
package com.synerex.kids.certificate.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Confirmation dialogs.
 */
public class DialogUtils {

    /** Told which button was pressed (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public interface ButtonCallback {
        void onClick(int which);
    }

    /**
     * Shows the message with an OK and a cancel button; either closes the dialog and then calls
     * its callback, which may be null.
     */
    public static void alertDialog2Button(Activity activity, String message, String okText,
            final ButtonCallback okCallback, String cancelText, final ButtonCallback cancelCallback) {
        // The activity must still be alive when this is called, since the dialog attaches to its
        // window.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Dismissing before the callback lets the callback open another dialog
                        // without this one still showing.
                        d.dismiss();
                        if (okCallback != null) {
                            okCallback.onClick(which);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (cancelCallback != null) {
                            cancelCallback.onClick(which);
                        }
                    }
                })
                .show();
    }
}
