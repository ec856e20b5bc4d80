/*
 * Opens FindDetailActivity for a tapped pager page, but only when the last recorded touch lies in
 * a vertical band set by the screen height, the tile size and the margins, and the page's
 * background entry has a link.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.util.ValidationUtils;

class ViewPagerItemClickListener implements View.OnClickListener {
    final MainActivity.ViewPagerAdapter adapter;

    final int position;

    ViewPagerItemClickListener(MainActivity.ViewPagerAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        int height = adapter.activity.dm.heightPixels - (adapter.activity.uWidth * 2 + adapter.activity.mWidth * 3 + 20);
        // y comes from ViewPagerTouchListener, which receives the touch before this click fires.
        // Example: heightPixels 1920, uWidth 232 and mWidth 30 give 1920 - (464 + 90 + 20) = 1346,
        // so y must be from 101 to 1345.
        if (adapter.activity.y > 100 && adapter.activity.y < height) {
            // The size check runs first, so the modulo never divides by zero. The position folds
            // into the list, e.g. position 7 with 3 images uses entry 1, and
            // AppSession.backgrounds must have at least that many entries.
            if (adapter.activity.imageViewList.size() != 0
                    && ValidationUtils.isNotEmpty(AppSession.backgrounds.get(position % adapter.activity.imageViewList.size()).getLinkUrl())) {
                Intent intent = new Intent(adapter.activity,
                        FindDetailActivity.class);
                intent.putExtra("adUrl", AppSession.backgrounds.get(position
                        % adapter.activity.imageViewList.size()).getLinkUrl());
                intent.putExtra("is_share", AppSession.backgrounds.get(position
                        % adapter.activity.imageViewList.size()).getIsShare());
                intent.putExtra("title", "");
                intent.putExtra("con", "www.kidsapp.example");
                adapter.activity.startActivity(intent);
            }
        }
    }
}
