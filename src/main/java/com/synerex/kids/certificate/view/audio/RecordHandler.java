/*
 * Turns three message codes, sent from other threads such as RecordRunnable's ticks, into changes
 * on the button's recorder overlay and recording state, run on the thread that owns this handler.
 * The prepared message shows the overlay, sets the button's recordingActive flag and starts the
 * button's record runnable on a new thread; RecordRunnable sends MSG_VOICE_CHANGED while that flag
 * stays set.
 */
package com.synerex.kids.certificate.view.audio;

import android.os.Handler;
import android.os.Message;

/**
 * AudioRecordButton's messages on the UI thread: the recorder has started (show the overlay and
 * start timing), the voice level changed, and the overlay may go.
 */
class RecordHandler extends Handler {
    /**
     * Only the what field is read, so any arg or obj in a message is ignored.
     */
    static final int MSG_AUDIO_PREPARED = 0x110;
    static final int MSG_VOICE_CHANGED = 0x111;
    static final int MSG_DIALOG_DISMISS = 0x112;

    final AudioRecordButton button;

    RecordHandler(AudioRecordButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUDIO_PREPARED:
                button.recorder.showRecordingDialog();
                // Set before the thread starts, so a loop that runs while recordingActive is true,
                // as RecordRunnable's does, does not end at once.
                button.recordingActive = true;
                new Thread(button.record).start();
                break;
            case MSG_VOICE_CHANGED:
                button.recorder.updateVoiceLevel(button.audioSession.getVoiceLevel(7));
                break;
            case MSG_DIALOG_DISMISS:
                button.recorder.dismissDialog();
                break;
        }
    }
}
