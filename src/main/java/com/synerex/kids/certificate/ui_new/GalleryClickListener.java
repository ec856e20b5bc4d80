/*
 * Click handler for AddBaby's photo popup that closes the popup and opens the system image picker
 * over external media. AddBaby receives the chosen image under request code 0, which is distinct
 * from the camera's request code 1.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class GalleryClickListener implements View.OnClickListener {
    final AddBaby addBaby;

    GalleryClickListener(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onClick(View v) {
        if (this.addBaby.popup.isShowing()) {
            this.addBaby.popup.dismiss();
        }
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.addBaby.startActivityForResult(intent, 0);
    }
}
