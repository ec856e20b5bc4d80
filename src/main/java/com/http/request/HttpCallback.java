/*
 * Nests an empty subinterface of ApiRequest.doCompleted, so its implementations pass straight to
 * the request layer.
 */
package com.http.request;

/**
 * Description: 应答回调的又一个名字，即ApiRequest.doCompleted
 */
public interface HttpCallback {

    interface ResponseCallback extends ApiRequest.doCompleted {
    }
}
