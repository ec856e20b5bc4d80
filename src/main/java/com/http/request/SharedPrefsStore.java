/*
 * Reads and removes entries in a private SharedPreferences file, decrypting stored values on read
 * with AesUtils.
 */
package com.http.request;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore
{
  private final String cipherKey = "CIPHER_KEY_PLACEHOLDER";
  private final SharedPreferences prefs;
  private String prefsName = "aibeibei";
  // private to this application
  private final int mode = Context.MODE_PRIVATE;
  
  public SharedPrefsStore(Context ctx)
  {
    this.prefs = ctx
        .getSharedPreferences(prefsName, mode);
  }
  
  public String get(String key)
  {
    String result = "";
    try
    {
      result = this.prefs.getString(key, null);
      // A missing key returns null and an empty stored value returns "" without decryption.
      // Exceptions are printed and not rethrown.
      if ((result != null) && (!"".equals(result))) {
        result = AesUtils.decrypt("CIPHER_KEY_PLACEHOLDER", result);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
  
  public boolean remove(String key)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.remove(key);
    // commit writes synchronously and returns whether the write succeeded.
    return editor.commit();
  }
}
