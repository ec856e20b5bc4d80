/*
 * Holds one call's relative path, parameters, method and callback, which RequestExecutor reads on
 * a worker thread after filling in context. The interceptor list is copied from HttpConfig when
 * the object is built, so interceptors registered later never see this request. applyFilters
 * reports whether any of them claimed the body.
 */
package com.http.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 一次请求：路径、参数、方法、回调，以及发出时已注册的拦截器
 */
public class ApiRequest {

    final String url;

    final Map<String, Object> params;

    final HttpMethod method;

    final doCompleted callback;

    final List<RequestFilter> filters = new ArrayList<>(HttpConfig.getInstance().getInterceptors());

    // 拦截器需要的Context，由RequestExecutor填入
    Context context;

    public ApiRequest(String url, Map<String, Object> params, HttpMethod method, doCompleted callback) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    /**
     * 有一个拦截器接受了应答就返回true，回调不再收到它
     */
    boolean applyFilters(List<RequestFilter> filters, String result) {
        // Stops at the first filter that accepts; an empty list returns false, so the answer goes
        // on to the callback.
        for (RequestFilter filter : filters) {
            if (filter.accept(context, result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应答回调：收到应答正文，失败时为空串
     */
    public interface doCompleted {
        void onCompleted(String result);
    }

    public interface ResponseCallback extends doCompleted {
    }

    public interface AsyncCallback extends doCompleted {
    }
}
