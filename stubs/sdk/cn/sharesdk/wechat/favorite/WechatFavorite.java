// Stand-in for ShareSDK's WeChat favourites platform: only its name is used (to hide it from the share menu).
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
