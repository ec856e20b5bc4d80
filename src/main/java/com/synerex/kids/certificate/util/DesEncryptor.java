/*
 * encrypt takes the text's UTF-8 bytes, encrypts them with a DES key built from KEY using
 * TRANSFORMATION, and encodes the result as Base64 on one line. The key factory, key and cipher
 * are created anew on every call, so the method keeps no state between calls.
 */
package com.synerex.kids.certificate.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The encryption of the credentials the login and register requests carry: DES
 * (DES/ECB/PKCS5Padding) over the UTF-8 text with the 8-byte key {@link #KEY}, sent as standard
 * Base64 without line breaks. The server decrypts with the same key.
 */
public class DesEncryptor {

    public static final String KEY = "kc5d8e2a";

    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The encrypted text; null stays null. A failure of the cipher is logged and gives "".
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // DESKeySpec uses the first 8 key bytes and throws when there are fewer. That failure,
            // like any other, ends in the catch.
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY.getBytes(UTF8))));
            // PKCS5 padding fills whole 8-byte blocks: 5 bytes of text become 8 bytes, and 8 bytes
            // become 16. Base64 then turns these into 12 and 24 characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            AppLogger.error("DesEncryptor", "encrypt failed: " + e);
            return "";
        }
    }
}
