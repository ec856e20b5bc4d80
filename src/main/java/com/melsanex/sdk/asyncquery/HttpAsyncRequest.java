/*
 * Nests an empty subinterface of ApiRequest.doCompleted, so its callbacks reach HttpManager
 * without any wrapping.
 */
package com.melsanex.sdk.asyncquery;

import com.http.request.ApiRequest;

/**
 * Description: 应答回调的又一个名字，即ApiRequest.doCompleted
 */
public interface HttpAsyncRequest {

    interface ProcessReceivedDataCallback extends ApiRequest.doCompleted {
    }
}
