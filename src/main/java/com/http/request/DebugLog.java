/*
 * Static logging helpers over android.util.Log. Null or empty messages are logged as "NULL",
 * because TextUtils.isEmpty treats null as empty.
 */
package com.http.request;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog
{
  /**
   * Gates only debug and error; errorIf and errorWithThrowable log whenever the caller's condition
   * is true.
   */
  private static boolean enabled = false;
  
  public static void debug(String tag, String message)
  {
    if (enabled)
    {
      if (TextUtils.isEmpty(message)) {
        message = "NULL";
      }
      Log.d(tag, message);
    }
  }
  
  public static void error(String tag, String message)
  {
    if (enabled)
    {
      if (TextUtils.isEmpty(message)) {
        message = "NULL";
      }
      Log.e(tag, message);
    }
  }
  
  public static void errorIf(String tag, String message, boolean condition)
  {
    if (condition)
    {
      if (TextUtils.isEmpty(message)) {
        message = "NULL";
      }
      Log.e(tag, message);
    }
  }
  
  /**
   * Passes the throwable to Log.e so its stack trace is logged with the message.
   */
  public static void errorWithThrowable(String tag, String message, boolean condition, Throwable throwable)
  {
    if (condition)
    {
      if (TextUtils.isEmpty(message)) {
        message = "NULL";
      }
      Log.e(tag, message, throwable);
    }
  }
}
