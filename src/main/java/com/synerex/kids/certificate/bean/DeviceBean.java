/*
 * Keeps one DeviceBean instance and a static map of device parameters. Each call to getInstance
 * rewrites the device entries, so it must run before para is sent for the entries to be current.
 */
package com.synerex.kids.certificate.bean;

import android.content.Context;
import android.util.DisplayMetrics;

import com.http.request.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The device a user logs in from. para holds the request parameters that describe it; the login
 * screens add the phone and the screen resolution, and the login-time update adds the user, then
 * sends the whole map.
 */
public class DeviceBean {

	/**
	 * para is static and public, so entries put by any caller stay until they are overwritten.
	 * Only model, systemVersion and netType are replaced on each getInstance call.
	 */
	public static Map<String, Object> para = new HashMap<String, Object>();

	private static DeviceBean instance;

	private DeviceBean() {
	}

	/**
	 * Puts the device's model, system version and network type into para, keeping what callers
	 * put there before.
	 */
	public static DeviceBean getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceBean();
		}
		para.put("model", DeviceInfo.getModel());
		para.put("systemVersion", DeviceInfo.getSystemVersion());
		para.put("netType", DeviceInfo.getNetworkType(context));
		return instance;
	}

	/**
	 * The screen size in pixels, width first, for example "720x1280".
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// DisplayMetrics follow the current orientation, so in landscape the first number is the
		// larger one.
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
