/*
 * Keeps one Dialog, made the first time showRecordingDialog runs and reused after, plus three view
 * references into it. Every state method goes through showState, which does nothing before that
 * first call; updateVoiceLevel and dismissDialog likewise do nothing without a showing dialog, so
 * they may be called in any order. The dialog cannot be cancelled with the back key, so it closes
 * only through dismissDialog.
 */
package com.synerex.kids.certificate.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

/**
 * The overlay shown while a voice clip is recorded: an icon, the voice level (1 to 8) and a hint.
 * It shows one of three states: recording (slide up to cancel), about to cancel (release to
 * cancel), and too short.
 */
public class DialogManager {

    private final Context context;
    /**
     * Null until the first showRecordingDialog; the three views below are set at the same time.
     */
    private Dialog dialog;
    private TextView iconView;
    private ProgressBar levelView;
    private TextView labelView;

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Shows the overlay in its recording state, making it on first use.
     */
    public void showRecordingDialog() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_recorder);
            dialog.setCancelable(false);
            iconView = (TextView) dialog.findViewById(R.id.recorder_dialog_icon);
            levelView = (ProgressBar) dialog.findViewById(R.id.recorder_dialog_level);
            labelView = (TextView) dialog.findViewById(R.id.recorder_dialog_label);
        }
        showState(R.string.recorder_dialog_icon_recording, R.color.recorder_dialog_recording,
                R.string.recorder_dialog_recording, true);
        // Shown only if not already showing, so a second call while recording just resets the
        // state.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Same state as showRecordingDialog, but this never makes or shows the dialog.
     */
    public void recording() {
        showState(R.string.recorder_dialog_icon_recording, R.color.recorder_dialog_recording,
                R.string.recorder_dialog_recording, true);
    }

    public void wantToCancel() {
        showState(R.string.recorder_dialog_icon_cancel, R.color.recorder_dialog_cancel,
                R.string.recorder_dialog_want_to_cancel, false);
    }

    public void tooShort() {
        showState(R.string.recorder_dialog_icon_too_short, R.color.recorder_dialog_cancel,
                R.string.recorder_dialog_too_short, false);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the voice level, from 1 (quiet) to 8 (loudest).
     */
    public void updateVoiceLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            // The level is passed to the bar unchanged; its range comes from the layout's
            // ProgressBar.
            levelView.setProgress(level);
        }
    }

    private void showState(int iconText, int iconColor, int label, boolean showLevel) {
        // Before the first showRecordingDialog there is nothing to update.
        if (dialog == null) {
            return;
        }
        iconView.setText(iconText);
        iconView.setBackgroundColor(context.getResources().getColor(iconColor));
        // INVISIBLE rather than GONE keeps the bar's space, so the overlay keeps its size between
        // states.
        levelView.setVisibility(showLevel ? View.VISIBLE : View.INVISIBLE);
        labelView.setText(label);
    }
}
