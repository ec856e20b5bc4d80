/*
 * Forwards a tap on a post's praise button to the gallery activity's giveZan with the post bound
 * to that row. The class does nothing else.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

import com.synerex.kids.certificate.bean.PhotoBean_New;

class ZanClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final PhotoBean_New photo;

    ZanClickListener(GalleryAdapter adapter, PhotoBean_New photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    public void onClick(View v) {
        adapter.activity.giveZan(photo);
    }
}
