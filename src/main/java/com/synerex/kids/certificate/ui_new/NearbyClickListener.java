/*
 * Opens the NearbyYuan screen and hides the page's creatYuanLayout, so that layout is gone when
 * the user comes back.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class NearbyClickListener implements android.view.View.OnClickListener {
    final FirstPage page;

    NearbyClickListener(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(page, NearbyYuan.class);
        page.startActivity(intent);
        page.creatYuanLayout.setVisibility(View.GONE);
    }
}
