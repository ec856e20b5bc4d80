/*
 * Loop for a background thread: every 100 ms it adds 0.1 to the button's recordDuration and sends
 * MSG_VOICE_CHANGED to the button's handler, which reads the voice level on that handler's thread;
 * it ends when recordingActive turns false or the thread is interrupted.
 */
package com.synerex.kids.certificate.view.audio;

/**
 * While AudioRecordButton records, counts the recorded time in tenths of a second and asks for a
 * voice level update at each tick.
 */
class RecordRunnable implements Runnable {
    final AudioRecordButton button;

    RecordRunnable(AudioRecordButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        while (button.recordingActive) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            // Ten ticks add up to about 1.0 second of recordDuration.
            button.recordDuration += 0.1f;
            button.handler.sendEmptyMessage(RecordHandler.MSG_VOICE_CHANGED);
        }
    }
}
