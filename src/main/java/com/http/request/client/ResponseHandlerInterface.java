/*
 * Adapts the single-string callback to success, failure and finish steps. The status codes it
 * passes are fixed, 200 for a body and 0 for none, since the real HTTP status never reaches
 * onCompleted.
 */
package com.http.request.client;

import android.text.TextUtils;

import com.http.request.ApiRequest;

/**
 * Description: 分成功、失败、结束三步的回调；有应答正文即成功，之后总是onFinish
 */
public interface ResponseHandlerInterface extends ApiRequest.doCompleted {

    void onSuccess(int statusCode, String content);

    void onFinish();

    void onFailure(int statusCode, HttpException error, String errorMsg);

    @Override
    default void onCompleted(String result) {
        if (TextUtils.isEmpty(result)) {
            onFailure(0, new HttpException("no response"), result);
        } else {
            onSuccess(200, result);
        }
        onFinish();
    }
}
