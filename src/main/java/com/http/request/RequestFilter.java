/*
 * Interceptor contract; instances are registered through HttpManager and kept in HttpConfig.
 */
package com.http.request;

import android.content.Context;

/**
 * Description: http请求拦截器
 */
public interface RequestFilter {
    public boolean accept(Context context, String tag);
}
