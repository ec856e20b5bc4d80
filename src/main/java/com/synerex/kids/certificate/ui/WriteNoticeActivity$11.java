/*
 * Click handler that always calls closeInput, then calls showDialog only when isEditNoticeMode is
 * false.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

class WriteNoticeActivity$11
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$11(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.closeInput();
    if (!this.activity.isEditNoticeMode)
      this.activity.showDialog();
  }
}
