/*
 * Holds a public static DEBUG switch, which is false unless code sets it at run time.
 */
package com.network.http.client;

public class A2Constant {

    public static boolean DEBUG = false;
}
