/*
 * Switches the active sub user when a list row is tapped. It clears isSelect on every sub user and
 * sets it on the tapped one, then applies that user and reloads the index data. Finally it
 * refreshes the class list and hides the class layout.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.UnicmfUser;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class SubUserItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FirstPage page;

    SubUserItemClickListener(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        int j = 0;
        // The loop body ends in a return, so it runs exactly once.
        do {
            // Every flag is cleared before the tapped one is set, so exactly one sub user stays
            // selected.
            while (j < AppSession.getInstance().getLoginUser().getSubList().size()) {
                ((UnicmfUser)AppSession.getInstance().getLoginUser().getSubList().get(j)).isSelect = false;
                j++;
            }
            ((UnicmfUser)AppSession.getInstance().getLoginUser().getSubList().get(i)).isSelect = true;
            page.applySubUser((UnicmfUser)AppSession.getInstance().getLoginUser().getSubList().get(i));
            // The reload passes true, so FirstPageDataCallback refreshes the content when the
            // reply arrives.
            page.loadUserIndexData(AppSession.getInstance().getLoginUser(), true);

	        page.classAdapter.notifyDataSetChanged();
	        page.userClassLayout.setVisibility(View.GONE);
	        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
	            // For role "20", the select-class button stays visible unless the sub list has
	            // exactly one entry.
	            if (AppSession.getInstance().getLoginUser().getSubList() == null || AppSession.getInstance().getLoginUser().getSubList().size() != 1) 
	            	page.selectClassButton.setVisibility(View.VISIBLE);
	            else
	            	page.selectClassButton.setVisibility(View.GONE);
	        }
	         return;
        } while (true);
    }
}
