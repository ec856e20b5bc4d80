/*
 * Reads device and network details through Android system services and Build fields, returning
 * each one as a string. Every method is static and keeps no state. The methods that look up a
 * service need a Context. When the platform gives null or a value the code does not recognize,
 * each method substitutes the literal "unknown", so no method here returns null.
 */
package com.melsanex.sdk.asyncquery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class MobileRadar {

	/** 获取手机MAC地址 */
	public static String getMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null) {
			return "unknown";
		}
		String macAddress = info.getMacAddress();
		if (macAddress == null) {
			return "unknown";
		}
		return macAddress;
	}

	/** 获取网络类型：WiFi/2G/3G */
	public static String getNetType(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return "unknown";
		} else {
			// Checked in this order, any mobile connection returns "3G" whatever its subtype, so
			// the 2G subtype test is reached only for networks that are neither mobile nor WiFi.
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "3G";
			} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WiFi";
			} else if (ni.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
					|| ni.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
					|| ni.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
				return "2G";
			} else {
				return "unknown";
			}
		}
	}

	/** 获取DeviceID(IMEI) */
	public static String getDeviceID(Context ctx) {
		// Each telephony method fetches TelephonyManager again on every call; nothing is cached
		// between calls.
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = tm.getDeviceId();
		if (deviceID == null) {
			return "unknown";
		}
		return deviceID;
	}

	/** 获取手机型号 */
	public static String getMobileModel() {
		// Build.MODEL and Build.VERSION.RELEASE are static fields, so these two methods need no
		// Context.
		String model = Build.MODEL;
		if (model == null) {
			return "unknown";
		}
		return model;
	}

	/** 获取系统版本（如4.4.2） */
	public static String getSystemVersion() {
		String systemVer = Build.VERSION.RELEASE;
		if (systemVer == null) {
			return "unknown";
		}
		return systemVer;
	}

	/**
	 * 获取终端软件版本(Device SoftWare Version)
	 */
	public static String getDeviceSoftwareVersion(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceSoftwareVersion = tm.getDeviceSoftwareVersion();
		if (deviceSoftwareVersion == null) {
			return "unknown";
		}
		return deviceSoftwareVersion;
	}

	/** 获取手机号 */
	public static String getMobile(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = tm.getLine1Number();
		if (phoneNumber == null) {
			return "unknown";
		}
		return phoneNumber;
	}

	/** 获取SIM卡序列号 */
	public static String getSIM(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String SIMSerialNumber = tm.getSimSerialNumber();
		if (SIMSerialNumber == null) {
			return "unknown";
		}
		return SIMSerialNumber;
	}

	/** 返回卡的类型 */
	public static String getCardType(Context ctx) {
		// PHONE_TYPE_NONE and any phone type not listed leave this initial "unknown" in place.
		String cardType = "unknown";
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_NONE:
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			cardType = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			cardType = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			cardType = "SIP";
			break;
		default:
			break;
		}
		return cardType;
	}
}
