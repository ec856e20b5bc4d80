/*
 * Acts on the version-check reply before login. A success reply is parsed into UnicmfVersion; it
 * opens the forced-update dialog when ifStrength is "1" and the optional one otherwise, leaving
 * login to those dialogs. Any other code clears the isShowUpdate flag and, like an empty body,
 * goes on to autoLogin unless the launching intent set isGoLogin to false.
 */
package com.synerex.kids.certificate;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfVersion;
import com.synerex.kids.certificate.util.SpUtil;

class VersionCheckCallback implements ApiRequest.ResponseCallback {

    final SplashActivity activity;

    VersionCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(String result) {
        activity.loadingBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            if (rtnCode.equals("1")) {
                // 返回版本信息
                UnicmfVersion version = JSON.parseObject(response.getString("data"), UnicmfVersion.class);
                if (version.getIfStrength().equals("1")) {
                    // 强制更新
                    activity.showForceUpdateDialog(version);
                } else {
                    // 非强制更新
                    activity.showUpdateDialog(version);
                }
            } else {
                // 清除更新提示标记
                SpUtil.remove2("isShowUpdate");
                // isGoLogin defaults to true, so an intent without the extra still logs in
                // automatically.
                if (activity.getIntent().getBooleanExtra("isGoLogin", true)) {
                    activity.autoLogin();
                }
            }
        } else if (activity.getIntent().getBooleanExtra("isGoLogin", true)) {
            activity.autoLogin();
        }
    }
}
