/*
 * Turns a server reply into a typed list with fastjson: the text is parsed, rtnCode is checked,
 * and the first list-valued key is converted to objects of the given class.
 */
package com.synerex.kids.certificate.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists out of the server's {rtnCode, rtnMsg, ...} answers.
 */
public class DataUtils {

    /** Where the answers of the message actions carry their list: messages, schools and classes, people. */
    private static final String[] LIST_KEYS = {"data", "classList", "subList"};

    /**
     * The list of a successful answer (rtnCode "1"), read from the first of data, classList and
     * subList that holds an array; an empty list when none does. Null for an empty, malformed
     * or failed answer.
     */
    public static <T> List<T> getResultFromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject result = JSON.parseObject(json);
            if (result == null || !"1".equals(result.getString("rtnCode"))) {
                return null;
            }
            // Order matters: a reply carrying both data and classList arrays yields data. A key
            // holding an object or a string is skipped, so {"rtnCode":"1","data":{}} returns an
            // empty list.
            for (String key : LIST_KEYS) {
                Object value = result.get(key);
                if (value instanceof JSONArray) {
                    return ((JSONArray) value).toJavaList(clazz);
                }
            }
            return new ArrayList<T>();
        } catch (JSONException e) {
            // Unparseable text is logged and then treated like a failed reply.
            AppLogger.error("DataUtils", "not JSON: " + json);
            return null;
        }
    }
}
