/*
 * Subclass of DialogManager that only adds two public names, forwarding to its wantToCancel and
 * tooShort.
 */
package com.synerex.kids.certificate.view.audio;

import android.content.Context;

import com.synerex.kids.certificate.view.dialog.DialogManager;

/**
 * The recording overlay of AudioRecordButton: DialogManager's, under the names the button calls.
 */
public class AudioRecorder extends DialogManager {

    public AudioRecorder(Context context) {
        super(context);
    }

    public void showWantToCancel() {
        wantToCancel();
    }

    public void showTooShort() {
        tooShort();
    }
}
