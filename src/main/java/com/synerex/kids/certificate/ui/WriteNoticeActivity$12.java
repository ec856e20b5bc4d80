/*
 * Click handler that clears a scheduled send time: it empties sendTime and tvSendtime, switches
 * the clock button to its cancel drawable and hides the time row.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.R;

class WriteNoticeActivity$12
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$12(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.sendTime = "";
    this.activity.tvSendtime.setText("");
    this.activity.btTimeingClock.setBackgroundResource(R.drawable.ic_clock_cancel);
    // 8 is View.GONE, so the time row takes no space once the schedule is cleared.
    this.activity.layout_time.setVisibility(8);
  }
}
