/*
 * Nests an empty subinterface of ApiRequest.doCompleted, so code written against it receives the
 * raw body, empty on failure.
 */
package com.http.request.client;

import com.http.request.ApiRequest;

/**
 * Description: 应答回调的又一个名字，即ApiRequest.doCompleted
 */
public interface HttpHandler {

    interface ResponseCallback extends ApiRequest.doCompleted {
    }
}
