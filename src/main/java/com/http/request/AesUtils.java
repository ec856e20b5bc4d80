/*
 * Decrypts hex-encoded AES ciphertext with a key derived from a keyword. The decrypt method
 * derives a 128-bit key through generateKey, turns the hex text into bytes with hexToBytes, and
 * passes both to aesDecrypt.
 */
package com.http.request;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {


    /**
     * 解密
     *
     * @param keyWord  生成密钥的字串
     * @param cryptStr 十六进制密文
     */
    public static String decrypt(String keyWord, String cryptStr) throws Exception {

        String result = null;
        // Either argument being null or empty skips all crypto work, and the method returns null
        // instead of throwing.
        if (keyWord != null && !"".equals(keyWord) && cryptStr != null && !"".equals(cryptStr)) {
            // The plaintext bytes become a String in the platform default charset, so the result
            // depends on the device's encoding.
            result = new String(aesDecrypt(generateKey(keyWord.getBytes()), hexToBytes(cryptStr)));
        }

        return result;
    }


    /**
     * 生成密钥
     */

    private static byte[] generateKey(byte[] seed) throws Exception {
        // The key comes from a KeyGenerator that draws its randomness from a SHA1PRNG seeded with
        // the keyword bytes. Decryption only succeeds if this yields the same key the encrypting
        // side used.
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom random = null;
        // On SDK 17 and above the PRNG is requested from the provider named "Crypto"; older
        // devices take the default provider.
        if (Build.VERSION.SDK_INT >= 17) {
            random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            random = SecureRandom.getInstance("SHA1PRNG");
        }

        // The seed must be set before keygen.init draws from this generator, or the key would not
        // come from the keyword.
        random.setSeed(seed);  //设置自己定义的种子
        keygen.init(128, random);
        return keygen.generateKey().getEncoded();
    }


    /**
     * AES 解密
     */
    private static byte[] aesDecrypt(byte[] keyBytes, byte[] crypt) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        // The bare "AES" transformation leaves mode and padding to the provider's defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(crypt);
    }

    /**
     * 十六进制字符串装字节
     */
    public static byte[] hexToBytes(String hexString) {
        byte[] result = null;
        if (hexString != null && !"".equals(hexString)) {
            // Each pair of characters gives one byte, so an odd trailing character is dropped:
            // "abc" yields one byte from "ab". A null or empty input returns null.
            result = new byte[hexString.length() / 2];
            for (int i = 0; i < result.length; i++) {
                // Parsing "ff" gives 255, which byteValue narrows to -1. A non-hex pair throws
                // NumberFormatException.
                result[i] =
                        Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                                16).byteValue();

            }
        }

        return result;
    }

}
