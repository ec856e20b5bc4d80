/*
 * Method choice for this package's HttpClient; with only GET here, its requests are always GET.
 */
package com.network.http.client;

public enum HttpMethod {
    GET
}
