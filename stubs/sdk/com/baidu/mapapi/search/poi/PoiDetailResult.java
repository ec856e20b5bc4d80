// Stand-in for the Baidu map SDK's PoiDetailResult: the details of one place (never asked for by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here; the SDK's detail result carries the place's name, address and more.
 */
public class PoiDetailResult extends SearchResult {
}
