/*
 * Click handler for an ExlDoc row: the clicked view's tag holds the ExlDoc, and its index in
 * shiPuList is the child index removed from llContainer.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.ExlDoc;

class WriteNoticeActivity$2
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$2(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    ExlDoc localExlDoc = (ExlDoc)paramView.getTag();
    // The index is read before removal, and it only matches the right view while llContainer
    // children stay in the same order as shiPuList.
    int i = this.activity.shiPuList.indexOf(localExlDoc);
    this.activity.shiPuList.remove(localExlDoc);
    this.activity.llContainer.removeViewAt(i);
  }
}
