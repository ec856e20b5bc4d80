/*
 * Static lookups of device and connection facts as short strings, each falling back to "unknown";
 * HttpUploader sends them as request headers.
 */
package com.http.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo
{
  public static String getNetworkType(Context context)
  {
    NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
    if (networkInfo == null) {
      return "unknown";
    }
    // Type 0 is TYPE_MOBILE and 1 is TYPE_WIFI, so every mobile connection reports "3G" whatever
    // its subtype.
    if (networkInfo.getType() == 0) {
      return "3G";
    }
    if (networkInfo.getType() == 1) {
      return "WiFi";
    }
    // Reached only for other connection types; subtypes 1, 2 and 4 are GPRS, EDGE and CDMA.
    if ((networkInfo.getSubtype() == 2) || (networkInfo.getSubtype() == 1) || (networkInfo.getSubtype() == 4)) {
      return "2G";
    }
    return "unknown";
  }
  
  public static String getModel()
  {
    String model = Build.MODEL;
    if (model == null) {
      model = "unknown";
    }
    return model;
  }
  
  public static String getSystemVersion()
  {
    String release = Build.VERSION.RELEASE;
    if (release == null) {
      release = "unknown";
    }
    return release;
  }
  
  public static String getCardType(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    // Phone types 1 to 3 are PHONE_TYPE_GSM, CDMA and SIP; PHONE_TYPE_NONE (0) and any other value
    // fall through to "unknown".
    switch (telephonyManager.getPhoneType())
    {
    case 1: 
      return "GSM";
    case 2: 
      return "CDMA";
    case 3: 
      return "SIP";
    }
    return "unknown";
  }
}
