/*
 * Encrypts text with an AES key held in the Android key store. The constructor loads the key store
 * once, and encryptText then fetches or creates the key for an alias through getSecretKey. It
 * encrypts in GCM mode and returns the ciphertext and the cipher-chosen IV as Base64 strings, so
 * both can be stored and used later to decrypt. The constructor must succeed before any other
 * method runs, since every key lookup uses the keyStore field it sets.
 */
package general.cryptor;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;

import general.PrintLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class EnCryptor {

    /**
     * The key spec in getSecretKey asks for GCM with no padding to match this string; if the two
     * disagree, cipher.init rejects the key.
     */
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";
    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private KeyStore keyStore;
    private Context ctx;

    public EnCryptor() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        initKeyStore();
    }

    private void initKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        // The Android key store takes no file or password, so load(null) is the required step
        // before getEntry can read anything.
        keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
    }

    /**
     * Returns null, not an exception, when doFinal or the Base64 encoding fails, so callers must
     * check the result; failures in getting the cipher or key still propagate.
     */
    Cryptor encryptText(String alias, String textToEncrypt) throws UnrecoverableEntryException,
            NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException,
            NoSuchPaddingException, InvalidKeyException, IOException,
            InvalidAlgorithmParameterException, SignatureException,
            BadPaddingException, IllegalBlockSizeException {

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKey mSecretKey = getSecretKey(alias);
        // No IV is passed, so GCM picks a fresh random IV for each call; reusing a cipher or IV
        // across calls with one key would break GCM.
        cipher.init(Cipher.ENCRYPT_MODE, mSecretKey);

        // The IV is not secret but is needed to decrypt, which is why it is returned next to the
        // ciphertext.
        byte[] iv = cipher.getIV();
        PrintLog.e("iv", Arrays.toString(iv));
        try {
            // The text is turned into bytes as UTF-8, so decryption must decode the bytes as UTF-8
            // to get the same string back.
            byte[] encodedBytes = cipher.doFinal(textToEncrypt.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on one line with no line breaks.
            String encryptedData = Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
            String initialVector = Base64.encodeToString(iv, Base64.NO_WRAP);

            return new Cryptor(encryptedData, initialVector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @NonNull
    public SecretKey getSecretKey(String alias) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException {

        Exception readFailure = null;
        try {
            if (keyStore.getEntry(alias, null) != null) {
                SecretKey secretKey = ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
                if (secretKey != null) {
                    return secretKey;
                } else {
                    // generateKey both creates the key and saves it in the key store under the
                    // alias, so the next lookup finds it.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                    keyGenerator.init(new KeyGenParameterSpec.Builder(
                            alias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());
                    return keyGenerator.generateKey();
                }
            } else {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                return keyGenerator.generateKey();
            }
        } catch (KeyStoreException keyStoreException) {
            keyStoreException.printStackTrace();
            readFailure = keyStoreException;
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            readFailure = e;
        }
        if (readFailure != null) {
            throw new IllegalStateException("Could not read the keystore entry", readFailure);
        }

        // A failure to read the keystore is thrown above so the stored key is kept; this makes a
        // new key the same way.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }
}
