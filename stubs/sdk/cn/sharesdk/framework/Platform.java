// Stand-in for ShareSDK's Platform (a share / sign-in target). Nothing reaches a real service: each share
// or sign-in ends, on the main thread, through the listener set on the platform: cancelled, unless a
// test has set the outcome first with setOutcome (a result map for onComplete, or an error for onError).
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private static HashMap<String, Object> outcomeResult;
    private static Throwable outcomeError;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.name = name;
    }

    /** For tests: the next share or sign-in completes with result, or fails with error (both null: cancelled). */
    public static void setOutcome(HashMap<String, Object> result, Throwable error) {
        outcomeResult = result;
        outcomeError = error;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        // A fresh, empty PlatformDb each call, whereas ShareSDK's holds the signed-in account's
        // id, name and icon.
        return new PlatformDb();
    }

    /** Whether the platform's own app is installed: not here. */
    public boolean isClientValid() {
        return false;
    }

    /** Whether an earlier sign-in is still valid: no account is kept here. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount() {
    }

    /**
     * Ignored here; in ShareSDK, true makes sign-in skip the platform app's single sign-on.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    /** Signs in and fetches the user's profile (account null: the signed-in user). */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    private void answer(final int action) {
        final HashMap<String, Object> result = outcomeResult;
        final Throwable error = outcomeError;
        outcomeResult = null;
        outcomeError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onComplete(Platform.this, action, result);
                } else if (error != null) {
                    listener.onError(Platform.this, action, error);
                } else {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    /** What to share. Nothing is sent anywhere, so the values are not kept. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
