/*
 * On any message, stops NearbyYuan's location client and then, if a latitude is stored in
 * AppConstants, starts a Baidu POI nearby search around the stored position.
 */
package com.synerex.kids.certificate.ui_new;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.synerex.kids.certificate.AppConstants;

class NearbyYuanSearchHandler extends Handler {
    final NearbyYuan yuan;

    NearbyYuanSearchHandler(NearbyYuan parent) {
        this.yuan = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.yuan.locationClient.stop();
        // A latitude of exactly 0.0 skips the search entirely, but the location client has already
        // been stopped.
        if (AppConstants.latitude == 0.0) {
            return;
        }
        PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption();
        nearbyOption.keyword("幼儿园");
        nearbyOption.location(new LatLng(AppConstants.latitude, AppConstants.longitude));
        // The search uses radius 5000 and requests page 0 only, so results beyond the first page
        // are not fetched here.
        nearbyOption.radius(5000);
        nearbyOption.pageNum(0);
        this.yuan.poiSearch.searchNearby(nearbyOption);
    }
}
