/*
 * Small static helpers for the screens. Only isFastClick keeps state: the time of the last tap
 * sits in one static field shared by every screen, so a tap on one screen can make the next tap on
 * another count as fast.
 */
package com.synerex.kids.certificate.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard, screen and small list helpers of the screens.
 */
public class CommonUtil {

    /** Two taps closer together than this count as one. */
    public static final long FAST_CLICK_MILLIS = 800;

    private static final double EARTH_RADIUS_METERS = 6378137.0;

    private static long lastClickTime;

    /** Hides the soft keyboard that the view holds. */
    public static void hideKeyboard(Activity activity, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard when it is hidden and hides it when it is shown. */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The items of a comma-separated list, trimmed, without empty ones; an empty list for null
     * or "".
     */
    public static List<String> splitToList(String text) {
        List<String> list = new ArrayList<String>();
        if (text == null) {
            return list;
        }
        // split drops trailing empty items, and the check drops inner blank ones. Example: " a,
        // ,b,," gives [a, b].
        for (String item : text.split(",")) {
            if (item.trim().length() > 0) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * True when this tap follows the last one within {@link #FAST_CLICK_MILLIS}; the tap is
     * remembered either way.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no tap yet, so the first tap is never fast. Example: taps at
        // 1000 and 1500 ms make the second one fast (500 < 800). A third tap at 2400 ms is not
        // fast, since it comes 900 ms after the second.
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }

    /**
     * The great-circle distance in metres between two points given in degrees (haversine on a
     * sphere of the WGS-84 equatorial radius).
     */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min(1.0, …) stops rounding from pushing asin's argument above 1 for nearly opposite
        // points. Example: two points on the equator one degree of longitude apart give about
        // 111319 m.
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
