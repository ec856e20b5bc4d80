/*
 * Forwards a share tap to the gallery activity's getBabyShareUrl with the post this row was bound
 * to. The class does nothing else.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

import com.synerex.kids.certificate.bean.PhotoBean_New;

class ShareClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final PhotoBean_New photo;

    ShareClickListener(GalleryAdapter adapter, PhotoBean_New photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    public void onClick(View v) {
        adapter.activity.getBabyShareUrl(photo);
    }
}
