/*
 * Static network checks: the Wi-Fi and interface IPv4 addresses as strings, and whether the active
 * network is connected or is Wi-Fi.
 */
package com.http.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils
{
  private static final String TAG = NetworkUtils.class.getSimpleName();
  
  public static String getWifiIpAddress(Context context)
  {
    WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
    // Turns Wi-Fi on when it is off before reading the connection info, so calling this changes
    // device state.
    if (!wifiManager.isWifiEnabled()) {
      wifiManager.setWifiEnabled(true);
    }
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    int ipAddress = wifiInfo.getIpAddress();
    // getIpAddress packs the first octet in the low byte, so bytes are printed from low to high;
    // 0x0100A8C0 gives 192.168.0.1.
    return String.format("%d.%d.%d.%d", new Object[] { Integer.valueOf(ipAddress & 0xFF), Integer.valueOf(0xFF & ipAddress >> 8), Integer.valueOf(0xFF & ipAddress >> 16), Integer.valueOf(0xFF & ipAddress >> 24) });
  }
  
  public static String getLocalIpAddress()
  {
    try
    {
      Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
      // Only the first interface in the enumeration is examined, and its first non-loopback IPv4
      // address is returned. When there is none, or after any exception, the result is null.
      if (interfaces.hasMoreElements())
      {
        NetworkInterface networkInterface = (NetworkInterface)interfaces.nextElement();
        Enumeration addresses = networkInterface.getInetAddresses();
        while (addresses.hasMoreElements())
        {
          InetAddress address = (InetAddress)addresses.nextElement();
          if ((!address.isLoopbackAddress()) && ((address instanceof Inet4Address))) {
            return address.getHostAddress().toString();
          }
        }
      }
    }
    catch (Exception e)
    {
      DebugLog.errorWithThrowable(TAG, "3G环境下获取IP发生异常: ", true, e);
    }
    return null;
  }
  
  public static boolean isNetworkAvailable(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    if (connectivityManager == null) {
      return false;
    }
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // All three tests must pass: the network is available, it is connected, and its state is
    // CONNECTED.
    if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnected())) {
      return networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
    return false;
  }
  
  public static boolean isWifiConnected(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // Type 1 is TYPE_WIFI; the connection state is not checked here.
    return (networkInfo != null) && (networkInfo.getType() == 1);
  }
}
