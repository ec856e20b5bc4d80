/*
 * Method choice for A2HttpClient, matched by name onto com.http.request.HttpMethod.
 */
package com.network.http.client;

public enum A2HttpKey {
    GET, POST
}
