/*
 * Method choice for HttpAsyncQueryEngine, mapped by constant name onto
 * com.http.request.HttpMethod.
 */
package com.melsanex.sdk.asyncquery;

public enum HTTPMethod {
    GET, POST
}
