// Stand-in for ShareSDK's PlatformDb: the account a platform keeps. None is kept here.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
