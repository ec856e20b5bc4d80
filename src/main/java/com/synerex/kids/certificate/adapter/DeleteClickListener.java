/*
 * Deletes a gallery post by calling the gallery activity's delPost with the row position captured
 * when the row was bound. The second argument is the adapter's babyId, except when the post's
 * roleId is "20" or "8", in which case an empty string is passed.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

import com.synerex.kids.certificate.bean.PhotoBean_New;

class DeleteClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final PhotoBean_New photo;
    final int position;

    DeleteClickListener(GalleryAdapter adapter, PhotoBean_New photo, int position) {
        this.adapter = adapter;
        this.photo = photo;
        this.position = position;
    }

    public void onClick(View v) {
        // roleId must be non-null here, since equals is called on it.
        if (photo.roleId.equals("20") || photo.roleId.equals("8"))
            adapter.activity.delPost(position, "");
        else
            adapter.activity.delPost(position, adapter.babyId);
    }
}
