/*
 * Orders NearbyYuan.PoiItem entries by ascending distance, and breaks ties by name in natural
 * String order.
 */
package com.synerex.kids.certificate.ui_new;

import java.util.Comparator;

class NearbyYuanComparator implements Comparator {
    final NearbyYuan yuan;

    NearbyYuanComparator(NearbyYuan parent) {
        this.yuan = parent;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNearby((NearbyYuan.PoiItem) lhs, (NearbyYuan.PoiItem) rhs);
    }

    public int compareNearby(NearbyYuan.PoiItem lhs, NearbyYuan.PoiItem rhs) {
        if (lhs.distance != rhs.distance) {
            // Example: distances 120 and 300 give -180, so the item at 120 sorts first.
            return lhs.distance - rhs.distance;
        }
        if (!lhs.name.equals(rhs.name)) {
            return lhs.name.compareTo(rhs.name);
        }
        return 1;
    }
}
