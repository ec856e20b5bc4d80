/*
 * Click handler bound to one voice clip: it removes that Recorder from the activity's mRecordDatas
 * list and then calls addTalk on the activity.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.Recorder;

class WriteNoticeActivity$1
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;
  final Recorder item;

  WriteNoticeActivity$1(WriteNoticeActivity activity, Recorder item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.mRecordDatas.remove(this.item);
    this.activity.addTalk();
  }
}
