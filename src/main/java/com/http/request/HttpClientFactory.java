package com.http.request;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Description: 共用的HttpClient，超时改变时重建
 */
public class HttpClientFactory {

    private static int timeout = 60000;

    private static HttpClient httpClient;

    public static synchronized void setTimeout(int millis) {
        if (millis != timeout) {
            timeout = millis;
            httpClient = null;
        }
    }

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
                    .setSocketTimeout(timeout).setConnectionRequestTimeout(timeout).build();
            httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
        }
        return httpClient;
    }
}
