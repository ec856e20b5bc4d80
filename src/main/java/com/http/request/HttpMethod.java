/*
 * The four request kinds RequestSender passes into ApiRequest.
 */
package com.http.request;

public enum HttpMethod{
    GET, POST, OCTET_STREAM, XML
}
