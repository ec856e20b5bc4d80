/*
 * Entry point that adds shared context before a request is sent. It reads the saved tag into the
 * parameters and into HttpConfig, and sets the user agent from the app's version name. It then
 * takes the device IP from Wi-Fi or, failing that, a local interface. Ordinary calls then go
 * through doRequest to RequestSender; upload hands its data to HttpUploader instead.
 */
package com.http.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HttpManager {

    private final static String TAG = HttpManager.class.getSimpleName();

    private final static HttpManager INSTANCE = new HttpManager();

    private HttpManager() {
        // 私有构造方法
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void setUrl(String url) {
        HttpConfig.getInstance().setUrl(url);
    }

    public void get(Context context, String action, Map<String, Object> rawParams, ApiRequest.doCompleted cb) {
        request(context, action, rawParams, HttpMethod.GET, cb);
    }

    public void request(Context context, String action, Map<String, Object> rawParams, HttpMethod method, ApiRequest.doCompleted cb) {

        // 公共请求参数
        SharedPrefsStore sharedPrefs = new SharedPrefsStore(context);

        // A new SharedPrefsStore is built on every call, so a tag saved in between takes effect on
        // the next request.
        final String tagValue = sharedPrefs.get("tag");

        Map<String, Object> params;

        // A non-null caller map is changed in place to hold "tag". A null map is replaced only
        // when a tag exists, so params may still be null afterwards.
        if (tagValue != null && !"".equals(tagValue)) {

            if (rawParams == null) {
                params = new HashMap<>();
            } else {
                params = rawParams;
            }

            params.put("tag", tagValue);
            HttpConfig.getInstance().setTag(tagValue);

        } else {
            DebugLog.errorIf(TAG, "TAG NULL ", true);
            params = rawParams;
        }

        // 取版本名称
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.errorWithThrowable(TAG, "未找到APK安装包相关信息: ", true, e);
        }

        // When the package lookup fails, the user agent from an earlier call stays in HttpConfig.
        if (packageInfo != null) {
            HttpConfig.getInstance().setUserAgent(packageInfo.versionName);
        }

        String ipValue = NetworkUtils.getWifiIpAddress(context);
        // Wi-Fi is tried first. When neither lookup yields an address, HttpConfig keeps whatever
        // IP an earlier call stored.
        if (ipValue == null || "".equals(ipValue)) { //移动网络

            ipValue = NetworkUtils.getLocalIpAddress();
            if (ipValue != null && !"".equals(ipValue)) {
                HttpConfig.getInstance().setIp(ipValue);
            } else {
                DebugLog.errorIf(TAG, "未获取到IP或为4G网络. ", true);
            }

        } else {
            HttpConfig.getInstance().setIp(ipValue);
        }

        doRequest(context, action, params, method, cb);
    }

    private void doRequest(Context context, String action, Map<String, Object> params, HttpMethod method, ApiRequest.doCompleted cb) {

        Gson gson = new Gson();
        // The parameters are serialized only for the debug log; the request itself receives the
        // map.
        String debugInfo = gson.toJson(params);
        DebugLog.debug("发送参数：", method + "   " + action + "   " + debugInfo);

        // Each call builds a fresh RequestSender around this call's parameters and callback.
        new RequestSender(action, params, method, cb).send(context);

    }

    public void upload(Context context, String action, Map<String, Object> params, HttpUploader.UploadListener uploadListener) {

        // This log is written before the tag is added, so it shows the caller's parameters without
        // it.
        DebugLog.debug("发送参数：", "Upload" + "   " + action + "   " + new Gson().toJson(params));

        // 公共请求参数
        SharedPrefsStore sharedPrefs = new SharedPrefsStore(context);

        final String tagValue = sharedPrefs.get("tag");

        if (tagValue != null && !"".equals(tagValue)) {

            if (params == null) {
                params = new HashMap<>();
            }

            params.put("tag", tagValue);
            HttpConfig.getInstance().setTag(tagValue);

        }

        // 取版本名称
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.errorWithThrowable(TAG, "未找到APK安装包相关信息: ", true, e);
        }

        if (packageInfo != null) {
            HttpConfig.getInstance().setUserAgent(packageInfo.versionName);
        }

        String ipValue = NetworkUtils.getWifiIpAddress(context);
        if (ipValue == null || "".equals(ipValue)) { //移动网络

            ipValue = NetworkUtils.getLocalIpAddress();
            if (ipValue != null && !"".equals(ipValue)) {
                HttpConfig.getInstance().setIp(ipValue);
            } else {
                DebugLog.errorIf(TAG, "未获取到IP或为4G网络. ", true);
            }

        } else {
            HttpConfig.getInstance().setIp(ipValue);
        }

        // 上传
        new HttpUploader(context, action, params, uploadListener).upload();
    }

    /**
     * 添加拦截器，已添加的不重复添加
     */
    public void addInterceptor(RequestFilter filter) {
        // contains compares with equals, so a filter whose equals treats another as equal is not
        // added again.
        if (!HttpConfig.getInstance().getInterceptors().contains(filter)) {
            HttpConfig.getInstance().addInterceptor(filter);
        }
    }
}
