/*
 * Turns request parameters into text and unwraps older-API JSON answers, returning the "data"
 * member as text only for code 0 and logging every other outcome under the caller's tag.
 */
package com.synerex.kids.certificate.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.util.AppLogger;

/**
 * Helpers of the older "/users" API screens.
 */
public class CommonUtils {

    /** The value as text for a request parameter: null becomes "". */
    public static String convertNull(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The "data" of an older-API answer {code, data}, as JSON text, when code is 0; null for
     * an empty or malformed answer or another code, which is logged under the caller's tag.
     */
    public static String preParseJson(String tag, String json) {
        if (json == null || json.trim().length() == 0) {
            AppLogger.error(tag, "empty response");
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing code reads as null and fails the check below, the same as a non-zero one.
            Integer code = object.getInteger("code");
            if (code == null || code != 0) {
                AppLogger.error(tag, "response code " + code);
                return null;
            }
            // For {"code":0,"data":{"a":1}} this returns {"a":1} as text; a missing data member
            // returns null without a log.
            return object.getString("data");
        } catch (JSONException e) {
            AppLogger.error(tag, "malformed response: " + e);
            return null;
        }
    }
}
