/*
 * Fluent setup of a window's gravity, applied by attach, which stretches the activity's window to
 * full width and pins it to that gravity. The window's height is left as it was.
 */
package com.synerex.kids.certificate.util.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Places a dialog-style screen's window: full width at the chosen edge, for example a panel that
 * rises from the bottom.
 */
public class DialogBuilder {

    private int gravity = Gravity.CENTER;

    public static DialogBuilder create() {
        return new DialogBuilder();
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void attach(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = gravity;
        // Edited attributes take effect only once they are set back on the window.
        window.setAttributes(params);
    }
}
