/*
 * Builds the same viewer intent as the single-image opener, but it is bound to a post's comment
 * button. It carries the URL list from the post's uploads, the post id, the description, the
 * praise and comment figures and babyId. It also adds a "pinglun" flag set to true and opens on
 * the first image.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.bean.PhotoBean_New;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.ui.BigImageActivity;

import java.util.ArrayList;
import java.util.List;

class BigImageWithCommentClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final List photoList;
    final PhotoBean_New photo;

    BigImageWithCommentClickListener(GalleryAdapter adapter, List photoList, PhotoBean_New photo) {
        this.adapter = adapter;
        this.photoList = photoList;
        this.photo = photo;
    }

    public void onClick(View v) {
        Intent intentBig = new Intent(adapter.activity, BigImageActivity.class);
        List urls = new ArrayList();
        for (UnicmfUpload bean : (List<UnicmfUpload>) photoList)
            urls.add(bean.getImgHurl());
        intentBig.putStringArrayListExtra("urls", (ArrayList) urls);
        intentBig.putExtra("isShowPingLun", true);
        intentBig.putExtra("babyId", adapter.babyId);
        intentBig.putExtra("beanId", photo.pid);
        intentBig.putExtra("description", photo.description);
        intentBig.putExtra("position", 0);
        intentBig.putExtra("praiseCount", photo.praiseCount);
        intentBig.putExtra("commentCount", photo.commentCount);
        intentBig.putExtra("praiseFlag", photo.praiseFlag);
        // This is the one extra that differs from the single-image opener's intent.
        intentBig.putExtra("pinglun", true);

        // Every viewer opener in this package uses request code 99, so the activity cannot tell
        // from the request code which one started the viewer.
        adapter.activity.startActivityForResult(intentBig, 99);
    }
}
