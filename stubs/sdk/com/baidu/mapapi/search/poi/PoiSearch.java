// Stand-in for the Baidu map SDK's PoiSearch. There is no map service here: a search is answered, on the
// main thread, with the result a test has set with setResult, or else with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private static PoiResult nextResult;

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /** For tests: the answer to the next search. */
    public static void setResult(PoiResult result) {
        nextResult = result;
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = nextResult != null ? nextResult
                : new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        // Always true here; the SDK returns false when the request cannot be sent.
        return true;
    }
}
