/*
 * Handler that maps message 0 to addOneTalk and message 1 to sendNotice on the activity; any other
 * code is ignored.
 */
package com.synerex.kids.certificate.ui;

import android.os.Handler;
import android.os.Message;

class WriteNoticeActivity$19 extends Handler
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$19(WriteNoticeActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      this.activity.addOneTalk();
      break;
    case 1:
      this.activity.sendNotice();
      break;
    default:
      break;
    }
  }
}
