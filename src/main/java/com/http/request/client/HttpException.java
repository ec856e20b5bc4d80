/*
 * Checked exception holding only a message, which the callbacks here pass to failure handlers
 * instead of throwing.
 */
package com.http.request.client;

/**
 * Description: 请求没有得到应答
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
