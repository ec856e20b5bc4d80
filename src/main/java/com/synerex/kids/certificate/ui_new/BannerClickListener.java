/*
 * Opens a banner's link in FindDetailActivity when the banner is tapped. The tap only counts if
 * the last touch Y recorded by BannerTouchListener falls inside a vertical band, and the banner
 * entry has a non-empty link URL.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.UnicmfBackground;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.ui.FindDetailActivity;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class BannerClickListener implements android.view.View.OnClickListener {
    final com.synerex.kids.certificate.ui_new.FirstPage.BannerPagerAdapter owner;
    final int position;

    BannerClickListener(com.synerex.kids.certificate.ui_new.FirstPage.BannerPagerAdapter bannerpageradapter, int i) {
        owner = bannerpageradapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Upper bound of the accepted Y band. For example, heightPixels 1920, selectedIndex 50 and
        // maxItems 100 give 1920 - (100 + 300) - 20 = 1500.
        int i = (owner.page.displayMetrics.heightPixels - (owner.page.selectedIndex * 2 + owner.page.maxItems * 3)) - 20;
        // With that bound, a touch Y from 101 to 1499 passes. The size check comes before the
        // modulo so it never divides by zero. The position wraps over the view count: position 7
        // with 3 banner views reads background entry 1.
        if (owner.page.savedPageIndex > 100 && owner.page.savedPageIndex < i && owner.page.bannerViews.size() != 0 && ValidationUtils.isNotEmpty(((UnicmfBackground)AppSession.backgrounds.get(position % owner.page.bannerViews.size())).getLinkUrl())) {
            Intent intent = new Intent(owner.page, FindDetailActivity.class);
            intent.putExtra("adUrl", ((UnicmfBackground)AppSession.backgrounds.get(position % owner.page.bannerViews.size())).getLinkUrl());
            intent.putExtra("is_share", ((UnicmfBackground)AppSession.backgrounds.get(position % owner.page.bannerViews.size())).getIsShare());
            intent.putExtra("title", "");
            intent.putExtra("con", "www.kindergarten.example");
            owner.page.startActivity(intent);
            return;
        }
    }
}
