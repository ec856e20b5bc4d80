/*
 * Timer loop run on mRecordThread while recordState is 1: every 100 ms it adds 0.1 to recodeTime
 * and posts 273 for a level update. Past 60 seconds it sets recordState to 0, posts 275 to save
 * the clip and shows a limit toast; the continue then ends the loop because the condition fails.
 */
package com.synerex.kids.certificate.ui;

import com.synerex.kids.certificate.R;

class WriteNoticeActivity$17
  implements Runnable
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$17(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    while (this.activity.recordState == 1)
    {
      try
      {
        Thread.sleep(100L);
        this.activity.recodeTime += 0.1F;
        // stop the recording once it passes sixty seconds
        if (this.activity.recodeTime > 60.0F)
        {
          this.activity.recordState = 0;
          this.activity.mhandlerRecord.sendEmptyMessage(275);
          this.activity.showToast(this.activity.getResources().getString(R.string.maxluyin) + 60 + this.activity.getResources().getString(R.string.miao));
          continue;
        }
        this.activity.mhandlerRecord.sendEmptyMessage(273);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }
}
