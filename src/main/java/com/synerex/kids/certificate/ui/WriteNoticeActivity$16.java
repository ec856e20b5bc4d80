package com.synerex.kids.certificate.ui;

import android.view.MotionEvent;
import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.AudioRecorder;
import com.synerex.kids.certificate.util.ToastUtils;

import java.io.IOException;

/**
 * Touch handler for the hold-to-record button. A press checks for an SD card and a limit of 10
 * clips, creates an AudioRecorder named after the current clip count, sets recordState to 1 and
 * posts 272 so the handler starts the timer thread. Moves update moveState through wantToCancel,
 * and release or cancel either drops the clip, stops it as too short, or posts 275 to save it. It
 * always returns false.
 */
class WriteNoticeActivity$16
  implements View.OnTouchListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$16(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    switch (paramMotionEvent.getAction())
    {
    // Action 0 is MotionEvent.ACTION_DOWN.
    case 0:
      if (!WriteNoticeActivity.isSDCardAvailable())
      {
        ToastUtils.show(this.activity, this.activity.getResources().getString(R.string.needsdcard));
        break;
      }
      // The count comes from the adapter, so with 10 clips listed a press only shows the maxvo
      // message with 10 and records nothing.
      if (this.activity.mAdapterRecord.getCount() >= 10)
      {
        ToastUtils.show(this.activity, this.activity.getResources().getString(R.string.maxvo) + 10 + this.activity.getResources().getString(R.string.msg_tiao));
        break;
      }
      // recordState 1 keeps a second press from creating another recorder while one is running.
      if (this.activity.recordState != 1)
      {
        this.activity.mAudioRecorder = new AudioRecorder("" + this.activity.mRecordDatas.size());
        this.activity.recordState = 1;
        this.activity.changeState(2);
        try
        {
          // 272 is posted before start(), so if start throws, the pending message is removed and
          // the state is rolled back to 0 and view state 1.
          this.activity.mhandlerRecord.sendEmptyMessage(272);
          this.activity.mAudioRecorder.start();
          this.activity.mDialogManager.recording();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
          this.activity.mhandlerRecord.removeMessages(272);
          this.activity.recordState = 0;
          this.activity.changeState(1);
        }
      }
      break;
    // 1 and 3 are ACTION_UP and ACTION_CANCEL, and both end the recording the same way.
    case 1:
    case 3:
      if (this.activity.recordState == 1)
      {
        this.activity.recordState = 0;
        // moveState false means the finger was outside the cancel area on release, so the clip is
        // either too short or kept.
        if (!this.activity.moveState)
        {
          // recordings shorter than two seconds are discarded
          if (this.activity.recodeTime < 2.0F)
          {
            this.activity.mDialogManager.tooShort();
            // 274 dismisses the too-short dialog one second later.
            this.activity.mhandlerRecord.sendEmptyMessageDelayed(274, 1000L);
            this.activity.mAudioRecorder.stop();
          }
          else if (this.activity.mCurrentState == 2)
          {
            this.activity.mhandlerRecord.sendEmptyMessage(275);
          }
        }
        else
        {
          // In the cancel path the recorder is stopped but nothing is posted, so no Recorder is
          // added.
          if (this.activity.mCurrentState == 3)
            this.activity.mDialogManager.dismissDialog();
          this.activity.mAudioRecorder.stop();
        }
        this.activity.changeState(1);
        this.activity.moveState = false;
      }
      break;
    // Action 2 is ACTION_MOVE; each move re-checks the finger position and switches between view
    // states 3 and 2.
    case 2:
      if (this.activity.recordState == 1)
      {
        if (this.activity.wantToCancel(this.activity.btBottomRadio, i, j))
        {
          this.activity.moveState = true;
          this.activity.changeState(3);
          break;
        }
        this.activity.moveState = false;
        this.activity.changeState(2);
      }
      break;
    default:
      break;
    }
    return false;
  }
}
