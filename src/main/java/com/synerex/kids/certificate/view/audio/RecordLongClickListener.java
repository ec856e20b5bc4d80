/*
 * Sets the button's touchActive flag and asks its audio session to prepare; the context argument
 * is not kept.
 */
package com.synerex.kids.certificate.view.audio;

import android.content.Context;
import android.view.View;

/**
 * A long press on AudioRecordButton marks the touch as a recording one and starts the recorder.
 */
class RecordLongClickListener implements View.OnLongClickListener {
    final AudioRecordButton button;

    RecordLongClickListener(AudioRecordButton button, Context context) {
        this.button = button;
    }

    @Override
    public boolean onLongClick(View v) {
        button.touchActive = true;
        button.audioSession.prepare();
        // Returning false leaves the long click unconsumed, so the view can go on to its other
        // long-click handling.
        return false;
    }
}
