package server;

import com.synerex.kids.certificate.util.DesEncryptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Decrypts the credentials login.do and register.do carry, with the key and cipher of the app's DesEncryptor. */
final class Credentials {

    private Credentials() {
    }

    /** The plain text, or null when the value is missing or does not decrypt. */
    static String decrypt(String sent) {
        if (sent == null || sent.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(DesEncryptor.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DesEncryptor.KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
