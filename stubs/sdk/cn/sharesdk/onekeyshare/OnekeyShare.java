// Stand-in for ShareSDK's OnekeyShare (the one-tap share menu). It shares nothing: show() opens no menu.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String platform) {
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void show(Context context) {
    }
}
