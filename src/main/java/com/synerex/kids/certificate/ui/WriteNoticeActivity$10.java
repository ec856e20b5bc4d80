/*
 * Click handler that always calls closeInput first, then opens the popup through showPop only
 * while photosFull returns false.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

class WriteNoticeActivity$10
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$10(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.closeInput();
    if (!this.activity.photosFull())
      this.activity.showPop();
  }
}
