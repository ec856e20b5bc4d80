// Stand-in for the Baidu map SDK's CityInfo: a city suggested when a keyword is found only elsewhere.
package com.baidu.mapapi.search.core;

public class CityInfo {
    /**
     * The SDK's CityInfo also has num, the match count there.
     */
    public String city;
}
