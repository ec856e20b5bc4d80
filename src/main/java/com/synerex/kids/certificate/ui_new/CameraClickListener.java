/*
 * Click handler for AddBaby's photo popup that closes the popup and starts the system camera. It
 * asks the camera to write the picture to the avatar URI from ImageUtil, and AddBaby receives the
 * result under request code 1.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ImageUtil;
import com.synerex.kids.certificate.util.ResponseParser;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

class CameraClickListener implements View.OnClickListener {
    final AddBaby addBaby;

    CameraClickListener(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onClick(View v) {
        if (this.addBaby.popup.isShowing()) {
            this.addBaby.popup.dismiss();
        }
        // Without an SD card the camera is not launched and a toast is shown instead.
        if (ChooseMainActivity.isSDCardAvailable()) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", ImageUtil.getAvatarUri());
            intent.putExtra("android.intent.extra.videoQuality", 0);
            this.addBaby.startActivityForResult(intent, 1);
            return;
        }
        this.addBaby.showToast(this.addBaby.getResources().getString(R.string.needsdcard));
    }
}
