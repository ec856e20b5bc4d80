/*
 * Passes a tap on the nearby list to NearbyYuan.openCreateYuan, using the PoiItem at the same
 * position in nearbyList, so nearbyList must be in the order the list displays.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.widget.AdapterView;

class NearbyYuanItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyYuan yuan;

    NearbyYuanItemClickListener(NearbyYuan parent) {
        this.yuan = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        this.yuan.openCreateYuan((NearbyYuan.PoiItem) this.yuan.nearbyList
                .get(position));
    }
}
