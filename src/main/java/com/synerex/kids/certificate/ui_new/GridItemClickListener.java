/*
 * Selects the tapped user in the first page's grid. Taps are ignored while the left view's
 * progress bar is visible.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class GridItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FirstPage page;

    GridItemClickListener(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (page.leftViewProgressBar.getVisibility() != View.VISIBLE)
            page.selectUser(i);
    }
}
