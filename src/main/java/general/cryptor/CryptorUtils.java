package general.cryptor;

import android.util.Base64;

import general.PrintLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts and decrypts the saved login password with the app's AES-GCM key in the Android
 * Keystore (see EnCryptor). encryptText returns the Base64 ciphertext with its IV; decryptText
 * takes that IV and ciphertext back. Both return null when the keystore or cipher fails.
 */
public class CryptorUtils {
    private static final String ALIAS = "UserLoginProfilePassword";

    public static Cryptor encryptText(String text) {
        try {
            return new EnCryptor().encryptText(ALIAS, text);
        } catch (Exception e) {
            PrintLog.e("CryptorUtils encryptText", e.toString());
            return null;
        }
    }

    public static String decryptText(String ivBase64, String encryptedBase64) {
        try {
            Cipher cipher = Cipher.getInstance(EnCryptor.TRANSFORMATION);
            byte[] iv = Base64.decode(ivBase64, Base64.NO_WRAP);
            cipher.init(Cipher.DECRYPT_MODE, new EnCryptor().getSecretKey(ALIAS), new GCMParameterSpec(128, iv));
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedBase64, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            PrintLog.e("CryptorUtils decryptText", e.toString());
            return null;
        }
    }
}
