/*
 * Singleton facade over HttpManager. setBaseUrl changes the base URL shared by every request, and
 * request maps this package's HttpMethod, which has only GET, by name onto
 * com.http.request.HttpMethod.
 */
package com.network.http.client;

import android.content.Context;

import com.http.request.HttpManager;

import java.util.Map;

/**
 * Description: 经HttpManager发出请求
 */
public class HttpClient {

    private final static HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String url) {
        HttpManager.getInstance().setUrl(url);
    }

    public void request(Context context, String action, Map<String, Object> params, HttpMethod method, HttpCallback callback) {
        HttpManager.getInstance().request(context, action, params, com.http.request.HttpMethod.valueOf(method.name()), callback);
    }
}
