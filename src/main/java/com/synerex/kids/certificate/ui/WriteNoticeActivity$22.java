package com.synerex.kids.certificate.ui;

import android.app.AlertDialog;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.dialog.DateTimePickerDialog;

/**
 * Picker callback that accepts a scheduled send time only if it is not in the past. A valid
 * millisecond value becomes sendTime through getStringDate, is shown in tvSendtime with the
 * notice_list_send suffix, and the time row and normal clock drawable are restored.
 */
class WriteNoticeActivity$22
  implements DateTimePickerDialog.OnDateTimeSetListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$22(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void OnDateTimeSet(AlertDialog paramAlertDialog, long paramLong)
  {
    // A time equal to now passes; any earlier instant shows after_time and keeps the previous
    // sendTime.
    if (paramLong < System.currentTimeMillis())
    {
      this.activity.showToast(this.activity.getResources().getString(R.string.after_time));
      return;
    }
    this.activity.sendTime = WriteNoticeActivity.getStringDate(paramLong);
    this.activity.tvSendtime.setText(ResponseParser.formatTime(this.activity.sendTime) + this.activity.getResources().getString(R.string.notice_list_send));
    this.activity.layout_time.setVisibility(0);
    this.activity.btTimeingClock.setBackgroundResource(R.drawable.ic_clock);
  }
}
