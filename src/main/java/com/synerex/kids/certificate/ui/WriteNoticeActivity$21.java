/*
 * Click handler that removes one receiver: the view's tag is its index in selectedReciverList.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

class WriteNoticeActivity$21
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$21(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = ((Integer)paramView.getTag()).intValue();
    this.activity.selectedReciverList.remove(i);
    // The container is cleared and rebuilt through initReciverText only if receivers remain, so
    // removing the last one leaves it empty.
    this.activity.container.removeAllViews();
    if (this.activity.selectedReciverList.size() != 0)
      this.activity.initReciverText();
  }
}
