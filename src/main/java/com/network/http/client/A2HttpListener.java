/*
 * Parses the body as a JSON object with a boolean "state" and passes its "data" field on as JSON
 * text. A body that isn't JSON goes to onA2ErrorResponse with status 0 and the parse exception.
 * Headers are always null.
 */
package com.network.http.client;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;

import java.util.List;
import java.util.Map;

/**
 * Description: 应答的state为true时把data交给onA2Response，否则（包括没有应答）onA2ErrorResponse
 */
public interface A2HttpListener extends ApiRequest.doCompleted {

    void onA2Response(int statusCode, Map<String, List<String>> headers, String response);

    void onA2ErrorResponse(int statusCode, Map<String, List<String>> headers, String response, Throwable error);

    @Override
    default void onCompleted(String result) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(result) ? null : JSON.parseObject(result);
        } catch (RuntimeException e) {
            onA2ErrorResponse(0, null, result, e);
            return;
        }
        // A missing "state" reads as false. Status 200 then means a parsed answer that failed, and
        // 0 an empty body. For example, {"state":true,"data":{"id":1}} gives onA2Response the text
        // {"id":1}.
        if (json != null && json.getBooleanValue("state")) {
            onA2Response(200, null, json.getString("data"));
        } else {
            onA2ErrorResponse(json == null ? 0 : 200, null, result, null);
        }
    }
}
