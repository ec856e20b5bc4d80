/*
 * Splits the single-string callback in two: a non-empty body goes to onSuccess, and an empty or
 * null one goes to onFailure with an HttpException and that same empty value as the message.
 */
package com.network.http.client;

import android.text.TextUtils;

import com.http.request.ApiRequest;
import com.http.request.client.HttpException;

/**
 * Description: 有应答正文时onSuccess，没有时onFailure
 */
public interface HttpCallback extends ApiRequest.doCompleted {

    void onSuccess(String response);

    void onFailure(Throwable ex, String error_msg);

    @Override
    default void onCompleted(String result) {
        if (TextUtils.isEmpty(result)) {
            onFailure(new HttpException("no response"), result);
        } else {
            onSuccess(result);
        }
    }
}
