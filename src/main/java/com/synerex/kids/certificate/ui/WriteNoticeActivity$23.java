package com.synerex.kids.certificate.ui;

import android.content.DialogInterface;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ResponseParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dialog button handler that builds a send time from five wheel values as year-month-day
 * hour:minute:00 and parses it with the pattern yyyy-MM-dd HH:mm:ss. A parse failure returns
 * without cancelling the dialog; a past time shows after_time; otherwise sendTime, tvSendtime and
 * the clock row are set. Both of these last two paths then cancel the dialog.
 */
class WriteNoticeActivity$23
  implements DialogInterface.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$23(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(this.activity.yearWheel.getCurrentItemValue()).append("-").append(this.activity.monthWheel.getCurrentItemValue()).append("-").append(this.activity.dayWheel.getCurrentItemValue());
    localStringBuffer.append(" ");
    // Seconds are fixed at 00; single-digit month, day or hour values still parse, since the
    // pattern's numeric fields accept one digit.
    localStringBuffer.append(this.activity.hourWheel.getCurrentItemValue()).append(":").append(this.activity.minuteWheel.getCurrentItemValue()).append(":00");
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date localDate;
    try
    {
      localDate = localSimpleDateFormat.parse(localStringBuffer.toString());
    }
    catch (ParseException localParseException)
    {
      localParseException.printStackTrace();
      return;
    }
    if (localDate.getTime() < System.currentTimeMillis())
    {
      this.activity.showToast(this.activity.getResources().getString(R.string.after_time));
    }
    else
    {
      // sendTime stores the built string as typed, not a reformatted copy of the parsed Date.
      this.activity.sendTime = localStringBuffer.toString();
      this.activity.tvSendtime.setText(ResponseParser.formatTime(this.activity.sendTime) + this.activity.getResources().getString(R.string.notice_list_send));
      this.activity.layout_time.setVisibility(0);
      this.activity.btTimeingClock.setBackgroundResource(R.drawable.ic_clock);
    }
    paramDialogInterface.cancel();
  }
}
