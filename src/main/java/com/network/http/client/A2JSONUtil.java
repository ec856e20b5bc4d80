/*
 * Thin wrapper over fastjson that binds a JSON string to the given class.
 */
package com.network.http.client;

import com.alibaba.fastjson.JSON;

public class A2JSONUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
