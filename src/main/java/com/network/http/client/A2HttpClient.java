/*
 * Singleton that forwards each request to HttpManager, converting A2HttpKey to
 * com.http.request.HttpMethod by constant name; valueOf throws IllegalArgumentException if a name
 * has no match.
 */
package com.network.http.client;

import android.content.Context;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;

import java.util.Map;

/**
 * Description: 经HttpManager发出请求，地址为HttpManager当前的地址
 */
public class A2HttpClient {

    private final static A2HttpClient INSTANCE = new A2HttpClient();

    public static A2HttpClient getInstance() {
        return INSTANCE;
    }

    public void request(Context context, String action, Map<String, Object> params, A2HttpKey key, A2HttpListener listener) {
        HttpManager.getInstance().request(context, action, params, HttpMethod.valueOf(key.name()), listener);
    }
}
