/*
 * Click handler that toggles status 1, which shows the recording bar and talk area and hides the
 * text field, against status 0. Entering status 1 is refused while photos are cached or tvContent
 * holds text, and a prompt picked from those two conditions is shown instead. Leaving status 1
 * restores the text field and re-decides the SMS bar from cached photos, edit mode,
 * SMS_sendNotice_disableTimes and the login user's getIfBack value.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;

class WriteNoticeActivity$14
  implements View.OnClickListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$14(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    // The content check applies only when the status is not already 1, so leaving status 1 is
    // never blocked.
    if ((this.activity.noticeStatus != 1) && ((AppConstants.cachedPaths.size() > 0) || (ValidationUtils.isNotEmpty(this.activity.tvContent.getText().toString()))))
    {
      this.activity.closeInput();
      String str;
      // Photos plus text pick vtop; photos alone or text alone both end at volost, since the last
      // two branches load the same string.
      if ((AppConstants.cachedPaths.size() > 0) && (ValidationUtils.isNotEmpty(this.activity.tvContent.getText().toString())))
        str = this.activity.getResources().getString(R.string.vtop);
      else if (AppConstants.cachedPaths.size() > 0)
        str = this.activity.getResources().getString(R.string.volost);
      else
        str = this.activity.getResources().getString(R.string.volost);
      this.activity.showTalkWordsStatusDialog(str);
    }
    else
    {
      if (this.activity.noticeStatus != 1)
      {
        // Marks the keyboard close as intended so the layout listener does not reset noticeStatus
        // to 0 while the keyboard is still up.
        this.activity.isInputClose = true;
        this.activity.btRadio.setBackgroundResource(R.drawable.notice_sendnotice_radio);
        this.activity.btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
        this.activity.noticeStatus = 1;
        this.activity.llBottomRadio.setVisibility(0);
        this.activity.llBottomPhoto.setVisibility(8);
        this.activity.llSMSBottom.setVisibility(8);
        // 8 is View.GONE, so the text field is removed from the layout while recording.
        this.activity.tvContent.setVisibility(8);
        this.activity.lyt_talk.setVisibility(0);
        this.activity.tv_talk_tip.setVisibility(0);
      }
      else if (this.activity.noticeStatus == 1)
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
        // Only value 8 is forced hidden here; with value 3 the branch above is skipped and the bar
        // keeps its current visibility.
        if (AppConstants.SMS_sendNotice_disableTimes == 8)
          this.activity.llSMSBottom.setVisibility(8);
        this.activity.tvContent.setVisibility(0);
        this.activity.lyt_talk.setVisibility(4);
        this.activity.tv_talk_tip.setVisibility(8);
      }
      this.activity.closeInput();
    }
  }
}
