/*
 * Photo item listener that removes the clicked path from the shared AppConstants.cachedPaths list
 * and refreshes noticePhotosAdapter. With photos left it shows their count and keeps the SMS bar
 * hidden; with none left it clears the count and sets isSendSms when cbSMS is checked.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.adapter.PhotoAdapter;

class WriteNoticeActivity$20
  implements PhotoAdapter.PhotoItemClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$20(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View paramView, int paramInt)
  {
    AppConstants.cachedPaths.remove(paramInt);
    this.activity.noticePhotosAdapter.notifyDataSetChanged();
    if ((AppConstants.cachedPaths != null) && (AppConstants.cachedPaths.size() > 0))
    {
      this.activity.tv_photos_num.setText("" + AppConstants.cachedPaths.size());
      this.activity.llSMSBottom.setVisibility(8);
      return;
    }
    this.activity.tv_photos_num.setText("");
    if (this.activity.cbSMS.isChecked())
      this.activity.isSendSms = true;
  }
}
