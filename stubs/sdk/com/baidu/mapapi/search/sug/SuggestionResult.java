// Stand-in for the Baidu map SDK's SuggestionResult: keyword suggestions (never asked for by the app).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here; the SDK's result lists suggestions through getAllSuggestions.
 */
public class SuggestionResult extends SearchResult {
}
