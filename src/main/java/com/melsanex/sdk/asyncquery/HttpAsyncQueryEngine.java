/*
 * Eager singleton facade over HttpManager. initEngineWithHomeBase sets the shared base URL that
 * every other facade also uses, and executeAsync forwards requests, defaulting to GET.
 */
package com.melsanex.sdk.asyncquery;

import android.content.Context;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;

import java.util.Map;

/**
 * Description: 经HttpManager发出请求
 */
public class HttpAsyncQueryEngine {

    private final static HttpAsyncQueryEngine INSTANCE = new HttpAsyncQueryEngine();

    public static HttpAsyncQueryEngine createInstance() {
        return INSTANCE;
    }

    public void initEngineWithHomeBase(String url) {
        HttpManager.getInstance().setUrl(url);
    }

    public void executeAsync(Context context, String action, Map<String, Object> params, HttpAsyncRequest.ProcessReceivedDataCallback callback) {
        executeAsync(context, action, params, HTTPMethod.GET, callback);
    }

    public void executeAsync(Context context, String action, Map<String, Object> params, HTTPMethod method, HttpAsyncRequest.ProcessReceivedDataCallback callback) {
        // The conversion goes by name, so each HTTPMethod constant needs a same-named
        // com.http.request.HttpMethod constant, or valueOf throws IllegalArgumentException.
        HttpManager.getInstance().request(context, action, params, HttpMethod.valueOf(method.name()), callback);
    }
}
