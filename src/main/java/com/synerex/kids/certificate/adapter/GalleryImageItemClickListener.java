/*
 * Opens the image viewer from a thumbnail in a post's horizontal strip. UploadAdapter calls
 * onItemClick with the tapped index. The listener builds the same extras as the single-image
 * opener (URL list from the post's uploads, post id, description, praise and comment figures,
 * babyId) but uses the tapped index as the starting position.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.bean.PhotoBean_New;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.ui.BigImageActivity;

import java.util.ArrayList;
import java.util.List;

class GalleryImageItemClickListener implements UploadAdapter.OnItemClickListener {
    final GalleryAdapter adapter;
    final List photoList;
    final PhotoBean_New photo;

    GalleryImageItemClickListener(GalleryAdapter adapter, List photoList, PhotoBean_New photo) {
        this.adapter = adapter;
        this.photoList = photoList;
        this.photo = photo;
    }

    public void onItemClick(View view, int position) {
        Intent intentBig = new Intent(adapter.activity, BigImageActivity.class);
        List urls = new ArrayList();
        for (UnicmfUpload bean : (List<UnicmfUpload>) photoList)
            urls.add(bean.getImgHurl());
        intentBig.putStringArrayListExtra("urls", (ArrayList) urls);
        intentBig.putExtra("isShowPingLun", true);
        intentBig.putExtra("babyId", adapter.babyId);
        intentBig.putExtra("beanId", photo.pid);
        intentBig.putExtra("description", photo.description);
        // Tapping the third thumbnail gives position 2, and since urls keeps upload order, the
        // viewer opens on urls[2].
        intentBig.putExtra("position", position);
        intentBig.putExtra("praiseCount", photo.praiseCount);
        intentBig.putExtra("commentCount", photo.commentCount);
        intentBig.putExtra("praiseFlag", photo.praiseFlag);
        // Same request code 99 as the other viewer openers, so results arrive at the same activity
        // callback.
        adapter.activity.startActivityForResult(intentBig, 99);
    }
}
