/*
 * Click handler that returns the compose screen to status 0, the plain text state, from either the
 * recording or the photo status. While the status is not 0 and clips exist it only shows the vtoc
 * prompt and returns. Otherwise it resets both mode buttons, hides both bottom bars, restores
 * tvContent and applies the same SMS bar rules as the recording toggle.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;

class WriteNoticeActivity$15
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$15(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.closeInput();
    if ((this.activity.noticeStatus != 0) && (this.activity.mRecordDatas.size() > 0))
    {
      this.activity.showTalkWordsStatusDialog(this.activity.getResources().getString(R.string.vtoc));
      return;
    }
    // Already in status 0 leaves nothing to undo, so the click ends after closeInput.
    if (this.activity.noticeStatus != 0)
    {
      this.activity.btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
      this.activity.btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
      this.activity.noticeStatus = 0;
      this.activity.llBottomRadio.setVisibility(8);
      this.activity.llBottomPhoto.setVisibility(8);
      if (AppConstants.cachedPaths.size() > 0)
      {
        this.activity.llSMSBottom.setVisibility(8);
      }
      else if (this.activity.isEditNoticeMode)
      {
        this.activity.llSMSBottom.setVisibility(8);
      }
      else if ((!this.activity.isEditNoticeMode) && (AppConstants.SMS_sendNotice_disableTimes != 3) && (AppConstants.SMS_sendNotice_disableTimes != 8))
      {
        if (AppSession.getInstance().getLoginUser().getIfBack().intValue() == 1)
          this.activity.llSMSBottom.setVisibility(8);
        else
          this.activity.llSMSBottom.setVisibility(0);
      }
      if (AppConstants.SMS_sendNotice_disableTimes == 8)
        this.activity.llSMSBottom.setVisibility(8);
      this.activity.tvContent.setVisibility(0);
      this.activity.lyt_talk.setVisibility(4);
      this.activity.tv_talk_tip.setVisibility(8);
    }
  }
}
