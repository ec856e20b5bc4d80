/*
 * Shows one prompt at a time in a given TextView and hides it after SHOW_MILLIS through a handler
 * on the main looper, so the hide always runs on the UI thread. The single instance keeps the
 * pending hide task; each show cancels it, runs it at once to hide the previous prompt, then
 * schedules a new one.
 */
package com.synerex.kids.certificate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a prompt in a form's own prompt line (login, register, forgot password) and hides it
 * again after {@link #SHOW_MILLIS}. A newer prompt restarts the time.
 */
public class TipManager {

    public static final long SHOW_MILLIS = 3000;

    private static TipManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Hides the prompt shown last; a newer prompt hides it at once. */
    private Runnable hideTask;

    private TipManager() {
    }

    public static synchronized TipManager getInstance() {
        if (instance == null) {
            instance = new TipManager();
        }
        return instance;
    }

    public void show(Context context, final TextView promptView, String text) {
        if (promptView == null) {
            return;
        }
        // Running the old task right away clears the earlier prompt, even when it sits in another
        // view.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask.run();
        }
        promptView.setText(text);
        promptView.setVisibility(View.VISIBLE);
        hideTask = new Runnable() {
            @Override
            public void run() {
                promptView.setVisibility(View.INVISIBLE);
            }
        };
        handler.postDelayed(hideTask, SHOW_MILLIS);
    }
}
