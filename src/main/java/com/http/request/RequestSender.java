/*
 * Thin wrapper that builds an ApiRequest once at construction and hands it to a new
 * RequestExecutor with the given context on each send.
 */
package com.http.request;

import android.content.Context;

import java.util.Map;

/**
 * Description: 请求发送器
 */
public class RequestSender {

    private ApiRequest request;

    public RequestSender(String url, Map<String, Object> params, HttpMethod httpMethod, ApiRequest.doCompleted cb) {
        request = new ApiRequest(url, params, httpMethod, cb);
    }

    public void send(Context context) {
        // Calling send twice runs two executors over the same ApiRequest instance.
        new RequestExecutor(context, request).execute();
    }
}
