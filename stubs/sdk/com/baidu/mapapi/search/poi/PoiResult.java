// Stand-in for the Baidu map SDK's PoiResult: the places a search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final List<CityInfo> suggestCities;

    public PoiResult(ERRORNO error, List<PoiInfo> pois, List<CityInfo> suggestCities) {
        this.error = error;
        this.pois = pois == null ? new ArrayList<PoiInfo>() : pois;
        this.suggestCities = suggestCities == null ? new ArrayList<CityInfo>() : suggestCities;
    }

    /**
     * The SDK's result also carries page and total counts (getTotalPageNum, getTotalPoiNum),
     * absent here.
     */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
