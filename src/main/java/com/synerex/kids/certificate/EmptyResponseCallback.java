/*
 * Response callback that parses the JSON reply and reads its rtnCode, but changes no state for any
 * outcome, so success, an error code and an empty body all have the same result.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;

class EmptyResponseCallback implements ApiRequest.ResponseCallback {

    final SplashActivity activity;

    EmptyResponseCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            if (rtnCode.equals("1")) {
                // 成功时无需处理
            }
        }
    }
}
