/*
 * Handler that runs the recording steps posted by the touch handler and the timer loop, so dialog,
 * thread and list changes happen on the handler's own thread in the order the messages arrive.
 */
package com.synerex.kids.certificate.ui;

import android.os.Handler;
import android.os.Message;

import com.synerex.kids.certificate.adapter.RecorderAdapter;
import com.synerex.kids.certificate.bean.Recorder;

class WriteNoticeActivity$18 extends Handler
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$18(WriteNoticeActivity activity)
  {
    super();
    this.activity = activity;
  }

  // 272: recording started, 273: voice level update, 274: dismiss dialog, 275: recording finished
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 272:
      this.activity.recodeTime = 0.0F;
      this.activity.mDialogManager.showRecordingDialog();
      this.activity.mRecordThread = new Thread(this.activity.mGetVoiceLevelRunnable);
      this.activity.mRecordThread.start();
      break;
    case 273:
      this.activity.mDialogManager.updateVoiceLevel(this.activity.getVoiceValue());
      break;
    case 274:
      this.activity.mDialogManager.dismissDialog();
      break;
    case 275:
      // Adds half a second before the recorder stops, so a clip timed at 12.3 is stored as 12.8.
      this.activity.recodeTime = (float)(0.5D + this.activity.recodeTime);
      try
      {
        Thread.sleep(500L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      this.activity.mAudioRecorder.stop();
      // Interrupting the timer thread ends its sleep; the loop then exits because recordState is
      // already 0 on both paths that post 275.
      this.activity.mRecordThread.interrupt();
      // A clip stopped at the limit is clamped: 60.1 plus 0.5 gives 60.6, stored as 60.
      if (this.activity.recodeTime > 60.0F)
        this.activity.recodeTime = 60.0F;
      // Order is the list size plus one, so the first clip gets 1; the comparator sorts on this
      // field.
      Recorder localRecorder = new Recorder(this.activity.recodeTime, this.activity.getAmrPath(), this.activity.mRecordDatas.size() + 1);
      this.activity.mRecordDatas.add(localRecorder);
      // The list view gets a new adapter built over the updated mRecordDatas rather than a change
      // notification.
      this.activity.mAdapterRecord = new RecorderAdapter(this.activity, this.activity.mRecordDatas);
      this.activity.mlistview.setAdapter(this.activity.mAdapterRecord);
      this.activity.mDialogManager.dismissDialog();
      break;
    default:
      break;
    }
  }
}
