/*
 * Dialog confirm handler that switches the notice form between its two modes. It sets
 * noticeStatus, the two mode button backgrounds and which bottom panels are visible, and clears
 * the content of the mode being left.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog.OnSweetClickListener;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;

class WriteNoticeActivity$30 implements OnSweetClickListener {
    final WriteNoticeActivity activity;

    WriteNoticeActivity$30(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetalertdialog) {
        sweetalertdialog.dismiss();
        // Switches between the voice notice (1) and the photo notice (2)
        if (activity.noticeStatus != 1) {
            // The shared cached photo paths are cleared before initBottomPhotos, so the photo
            // strip is rebuilt empty. The typed text is also cleared.
            AppConstants.cachedPaths.clear();
            activity.initBottomPhotos();
            activity.tvContent.setText("");

            activity.btRadio.setBackgroundResource(R.drawable.notice_sendnotice_radio);
            activity.btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
            activity.noticeStatus = 1;
            activity.llBottomRadio.setVisibility(View.VISIBLE);
            activity.llBottomPhoto.setVisibility(View.GONE);
            activity.llSMSBottom.setVisibility(View.GONE);
            activity.tvContent.setVisibility(View.GONE);
            activity.lyt_talk.setVisibility(View.VISIBLE);
            activity.tv_talk_tip.setVisibility(View.VISIBLE);
        } else if (activity.noticeStatus != 2) {
            activity.tvContent.setVisibility(View.VISIBLE);
            // Recorded audio entries are dropped when moving to photo mode.
            activity.mRecordDatas.clear();
            activity.noticeStatus = 2;
            activity.btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_photo);
            activity.btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
            activity.initBottomPhotos();
            activity.llBottomRadio.setVisibility(View.GONE);
            activity.llBottomPhoto.setVisibility(View.VISIBLE);
            activity.llSMSBottom.setVisibility(View.GONE);
            // The talk layout is made INVISIBLE, so it keeps its space, while tv_talk_tip is
            // removed with GONE.
            activity.lyt_talk.setVisibility(View.INVISIBLE);
            activity.tv_talk_tip.setVisibility(View.GONE);
        }
    }
}
