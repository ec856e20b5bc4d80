package com.synerex.kids.certificate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.http.request.SharedPrefsStore;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * The write side of com.http.request.SharedPrefsStore: values go into the same preferences file,
 * AES-encrypted and hex-encoded with the key SharedPrefsStore decrypts with (AesUtils builds the
 * AES key the same way from the same key text). Where the platform cannot build that key
 * SharedPrefsStore gets no plain text back from its decryption and returns the stored value as
 * it is, so the value is then stored as it is.
 */
public class SecurePrefs {

    /** The preferences file SharedPrefsStore reads. */
    public static final String PREFS_NAME = "aibeibei";

    private static final String CIPHER_KEY = "CIPHER_KEY_PLACEHOLDER";

    private final Context context;
    private final SharedPreferences prefs;

    public SecurePrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putSecure(String key, String value) {
        String stored = value;
        if (value != null && value.length() > 0) {
            try {
                stored = encrypt(CIPHER_KEY, value);
            } catch (Exception e) {
                AppLogger.error("SecurePrefs", "stored without encryption: " + e);
            }
        }
        prefs.edit().putString(key, stored).commit();
    }

    /** The decrypted value, as SharedPrefsStore reads it; null when the key is missing. */
    public String getString(String key) {
        return new SharedPrefsStore(context).get(key);
    }

    private static String encrypt(String keyWord, String plain) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(generateKey(keyWord.getBytes()), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] crypt = cipher.doFinal(plain.getBytes());
        StringBuilder hex = new StringBuilder(crypt.length * 2);
        for (byte b : crypt) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** The key derivation of AesUtils: a 128-bit AES key from a SHA1PRNG seeded with the key text. */
    private static byte[] generateKey(byte[] seed) throws Exception {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom random;
        if (Build.VERSION.SDK_INT >= 17) {
            random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            random = SecureRandom.getInstance("SHA1PRNG");
        }
        random.setSeed(seed);
        keygen.init(128, random);
        return keygen.generateKey().getEncoded();
    }
}
