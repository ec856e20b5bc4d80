/*
 * Click handler that toggles the compose screen between status 2, which shows the photo bar, and
 * status 0, the plain text state. It calls showEditExlMode first, and refuses the switch while a
 * status other than 2 still holds voice clips, showing a prompt instead. noticeStatus,
 * isInputClose and the bottom bars are shared with the other mode handlers and the layout
 * listener, so each branch sets every bar's visibility explicitly.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;

class WriteNoticeActivity$13
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$13(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.showEditExlMode();
    // Any clip in mRecordDatas blocks the switch: status 1 with one clip shows the ptov prompt and
    // leaves noticeStatus unchanged.
    if ((this.activity.noticeStatus != 2) && (this.activity.mRecordDatas.size() > 0))
    {
      this.activity.showTalkWordsStatusDialog(this.activity.getResources().getString(R.string.ptov));
      this.activity.closeInput();
    }
    else
    {
      if (this.activity.noticeStatus != 2)
      {
        // Set before the keyboard closes so the layout listener, seeing the keyboard still up,
        // does not drop noticeStatus back to 0.
        this.activity.isInputClose = true;
        this.activity.noticeStatus = 2;
        if (this.activity.tvContent.getVisibility() == 8)
          this.activity.tvContent.setVisibility(0);
        this.activity.btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_photo);
        this.activity.btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
        this.activity.initBottomPhotos();
        this.activity.llBottomRadio.setVisibility(8);
        this.activity.llBottomPhoto.setVisibility(0);
        this.activity.llSMSBottom.setVisibility(8);
        this.activity.lyt_talk.setVisibility(8);
        this.activity.tv_talk_tip.setVisibility(8);
      }
      else if (this.activity.noticeStatus == 2)
      {
        this.activity.tvContent.setVisibility(0);
        this.activity.btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
        this.activity.btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
        this.activity.noticeStatus = 0;
        this.activity.llBottomRadio.setVisibility(8);
        this.activity.llBottomPhoto.setVisibility(8);
        // With photos cached the SMS bar stays hidden; otherwise it shows only outside edit mode,
        // when SMS_sendNotice_disableTimes is neither 3 nor 8 and the login user's getIfBack is
        // not 1.
        if (AppConstants.cachedPaths.size() > 0)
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
        if ((AppConstants.SMS_sendNotice_disableTimes == 8) || (AppConstants.SMS_sendNotice_disableTimes == 3))
          this.activity.llSMSBottom.setVisibility(8);
        // 4 is View.INVISIBLE: the talk area is not drawn but keeps its space.
        this.activity.lyt_talk.setVisibility(4);
        this.activity.tv_talk_tip.setVisibility(8);
      }
      this.activity.closeInput();
    }
  }
}
