/*
 * Nests an empty subinterface of ApiRequest.doCompleted, so handlers declared with it receive the
 * raw body, empty on failure.
 */
package com.network.http.request;

import com.http.request.ApiRequest;

/**
 * Description: 应答回调的又一个名字，即ApiRequest.doCompleted
 */
public interface ResponseHandler {

    interface ResponseCallback extends ApiRequest.doCompleted {
    }
}
