// Stand-in for the WeChat open SDK's API handle (the app only keeps one; it calls none of its members).
package com.wechat.open.sdk.api;

/**
 * The WeChat open SDK's handle offers registerApp, sendReq and more, but this one declares no
 * member.
 */
public interface WechatApi {
}
