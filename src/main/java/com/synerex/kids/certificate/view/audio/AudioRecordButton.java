/*
 * Turns a button into a press-and-hold voice recorder. Touches drive a three-state machine
 * (normal, recording, want-to-cancel) that updates the label and the recorder dialog. On release,
 * the AudioSession recording is either discarded or kept and reported to the finish listener.
 * Volume callbacks are forwarded as messages to a RecordHandler, and the long-click listener and
 * RecordRunnable both hold this button. Within this class, recordingActive, touchActive and
 * recordDuration are only read and cleared, so a release acts on whatever those package-visible
 * fields hold by then.
 */
package com.synerex.kids.certificate.view.audio;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.synerex.kids.certificate.R;

public class AudioRecordButton extends Button implements AudioSession.VolumeListener {
    private static final  int STATE_NORMAL = 1;
    private static final  int STATE_RECORDING = 2;
    private static final  int STATE_WANT_TO_CANCEL = 3;
    private  int state = STATE_NORMAL;
    private Context context;
    boolean recordingActive = false;
    float recordDuration = 0f;
    boolean touchActive;
    AudioSession audioSession;
    AudioRecorder recorder;
    public AudioRecordButton(Context context) {
        this(context,null);
    }
    public AudioRecordButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
        recorder=new AudioRecorder(getContext());


        if (isSdCardMounted()) {
        }
        // Recordings are stored in a fixed folder under external storage.
        audioSession = AudioSession.getInstance(Environment.getExternalStorageDirectory()+"/aibaby_audios");

        audioSession.setVolumeListener(this);

        setOnLongClickListener(new RecordLongClickListener(this,context)) ;
    }
    OnRecordFinishedListener finishListener;
    public interface OnRecordFinishedListener{
         void onFinished(float time,String path);
    }
    public void setAudioFinishRecorderListener(OnRecordFinishedListener listener){

        finishListener=listener;
    }
    @Override
    public void onVolumeChanged() {
        // Volume changes are not handled here; each one is posted as MSG_AUDIO_PREPARED, and
        // ACTION_CANCEL removes any still queued.
        handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }
    Runnable record=new RecordRunnable(this);
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    Handler handler=new RecordHandler(this);
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action=event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only switches states once recording is active, so moving out before
                // that changes nothing.
                if (recordingActive) {
                    if (isOutOfBounds(x, y)) {
                        setState(STATE_WANT_TO_CANCEL);
                    } else
                    {
                        setState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // If touchActive is false, the press never became a recording gesture, so only the
                // flags are cleared.
                if( !touchActive){
                   reset();
                   return super.onTouchEvent(event);
                }
                // For example, a recordDuration of 0.4 counts as too short: the session is
                // cancelled and the too-short dialog stays up for 1300 ms before
                // MSG_DIALOG_DISMISS.
                if (!recordingActive || recordDuration < 0.6f) {

                    recorder.showTooShort();
                    audioSession.cancel();
                    handler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);

                } else if (state == STATE_RECORDING ) {

                    // Adds half a second to the reported length to match the 500 ms wait before
                    // release, so 2.0 becomes 2.5.
                    recordDuration+=0.5;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (finishListener!=null){
                        finishListener.onFinished(recordDuration,audioSession.getCurrentFilePath());
                    }
                    recorder.dismissDialog();
                    audioSession.release();
                } else if (state == STATE_WANT_TO_CANCEL) {
                    audioSession.cancel();
                    recorder.dismissDialog();
                }

                // Every branch ends here, so the next press starts in the normal state with a
                // duration of zero.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(MSG_AUDIO_PREPARED);
                recorder.dismissDialog();
                audioSession.release();
                reset();
                break;
        }






        return super.onTouchEvent(event);
    }
    /**
     * recordingActive is cleared before setState, so returning to normal can never reopen the
     * recording dialog.
     */
    final void reset() {
        recordingActive = false;
        setState(STATE_NORMAL);
        touchActive = false;
        recordDuration=0f;

    }

    private boolean isOutOfBounds(int x, int y) {
        // There is no horizontal margin, but there is 60 px vertically. With a height of 100, y =
        // -61 or 161 is outside, while y = -60 or 160 is still inside.
        return x < 0 || x > getWidth() || y < -60 || y > getHeight() + 60;
    }

    private  void setState(int state) {
        // Repeating the current state does nothing, so dialogs are shown only on a transition, not
        // on every move event.
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_NORMAL:
                    setText(R.string.normal);
                    break;
                case STATE_WANT_TO_CANCEL:
                    setText(R.string.want_to_cancle);
                    recorder.showWantToCancel();
                    break;
                case STATE_RECORDING:
                    setText(R.string.recording);
                    // On ACTION_DOWN, recording has not begun yet, so only the label changes.
                    if (recordingActive)
                    recorder.showRecordingDialog();
                    break;
            }
        }
    }



    @Override
    public boolean onPreDraw() {
        return false;
    }

    public static boolean isSdCardMounted() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

}
