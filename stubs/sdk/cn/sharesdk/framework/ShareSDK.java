// Stand-in for ShareSDK's entry class: set-up and platform look-up. Sends nothing anywhere.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static Context appContext;

    public static void initSDK(Context context) {
        // Loads no platform settings, unlike ShareSDK, which reads them from ShareSDK.xml.
        appContext = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return getPlatform(appContext, name);
    }

    /** The named platform; only WeChat is known here (null for any other name). */
    public static Platform getPlatform(Context context, String name) {
        return Wechat.NAME.equals(name) ? new Wechat(context) : null;
    }

    public static void logDemoEvent(int event, Platform platform) {
    }
}
