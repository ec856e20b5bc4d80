// Stand-in for the Baidu map SDK's OnGetSuggestionResultListener: told keyword suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
