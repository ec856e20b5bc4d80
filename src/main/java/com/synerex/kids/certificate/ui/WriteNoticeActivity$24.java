package com.synerex.kids.certificate.ui;

import android.view.ViewTreeObserver;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;

/**
 * Layout listener that infers the soft keyboard from the height gap between rlParent and its root
 * view. When the keyboard is up while tvTitleContent lacks focus and isInputClose is false, it
 * drops any recording or photo status back to 0 and hides all bottom bars. When the keyboard is
 * down it clears isInputClose and, in status 0, re-decides the SMS bar from cached photos, edit
 * mode, SMS_sendNotice_disableTimes and getIfBack.
 */
class WriteNoticeActivity$24
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$24(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout()
  {
    // a height difference above 100 means the soft keyboard is showing
    int i = this.activity.rlParent.getRootView().getHeight() - this.activity.rlParent.getHeight();
    if (i > 100)
    {
      // isInputClose, set by the mode handlers, keeps a status they just chose from being undone
      // while the keyboard is still closing.
      if ((!this.activity.tvTitleContent.hasFocus()) && (!this.activity.isInputClose))
      {
        this.activity.btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
        this.activity.btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
        this.activity.lyt_talk.setVisibility(4);
        this.activity.tv_talk_tip.setVisibility(8);
        this.activity.tvContent.setVisibility(0);
        this.activity.noticeStatus = 0;
        this.activity.llBottomRadio.setVisibility(8);
        this.activity.llBottomPhoto.setVisibility(8);
        this.activity.llSMSBottom.setVisibility(8);
      }
    }
    else
    {
      // Cleared once the keyboard is down, so the next time it opens is again treated as a return
      // to text input.
      this.activity.isInputClose = false;
      if (this.activity.noticeStatus == 0)
      {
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
        else
        {
          this.activity.llSMSBottom.setVisibility(8);
        }
        if ((AppConstants.SMS_sendNotice_disableTimes == 8) || (AppConstants.SMS_sendNotice_disableTimes == 3))
          this.activity.llSMSBottom.setVisibility(8);
      }
    }
  }
}
