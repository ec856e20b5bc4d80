// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener: told the answer to a place search.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
