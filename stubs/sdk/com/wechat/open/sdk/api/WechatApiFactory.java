// Stand-in for the WeChat open SDK's API factory. The handle it returns talks to no WeChat app.
package com.wechat.open.sdk.api;

import android.content.Context;

public class WechatApiFactory {

    public static WechatApi createApi(Context context, String appId) {
        return new WechatApi() {
        };
    }
}
