/*
 * Encrypts strings into Base64 text and back with one fixed 16-byte key. encrypt and decrypt each
 * build a key spec from the stored copy and hand the bytes to doCipher. On encryption, doCipher
 * puts a fresh random 12-byte IV in front of the GCM output; on decryption, it reads that prefix
 * back as the IV. If GCM decryption fails, the whole input is decrypted again with the provider's
 * default mode for plain AES.
 */
package net.valvavex.docudrive.crypto;

import java.security.GeneralSecurityException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoder/decoder with base64 encoding: AES/GCM with a random IV written before the cipher text.
 * Values encrypted before in the default AES (ECB) mode are still decrypted.
 */
public class AesEncryptor {
    private static final String ENCRYPTION_ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH = 128;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * PasswordEncryptor reads this to size new keys, and the constructor accepts only keys of
     * exactly this length.
     */
    static int KEY_LENGTH = 16; // 16byte=128bit

    private final byte[] key;

    public AesEncryptor(String keyString) {
        // The string is turned into bytes with the platform default charset, so it must encode to
        // exactly 16 bytes, for example 16 ASCII characters.
        this(keyString.getBytes());
    }

    public AesEncryptor(byte[] key) {
        if (key.length != KEY_LENGTH) {
            throw new IllegalArgumentException("Key length must be more then " + KEY_LENGTH * 8 + " bytes");
        }
        // Copying means later changes to the caller's array cannot alter the key.
        this.key = Arrays.copyOf(key, KEY_LENGTH);
    }


    public String encrypt(String toEncrypt) {
        // Null and empty both give "", and decrypt turns "" back into "", so empty text
        // round-trips without touching the cipher.
        if (toEncrypt == null || toEncrypt.isEmpty()) {
            return "";
        }

        SecretKey secretKey = getSecretKey();
        byte[] toEncryptArray = toEncrypt.getBytes();
        byte[] result = doCipher(toEncryptArray, Cipher.ENCRYPT_MODE, secretKey);
        return Base64.getEncoder().encodeToString(result);
    }

    public String decrypt(String cipherString) {
        if (cipherString == null || cipherString.isEmpty()) {
            return "";
        }
        SecretKey secretKey = getSecretKey();
        byte[] toDecryptArray = Base64.getDecoder().decode(cipherString);
        byte[] result = doCipher(toDecryptArray, Cipher.DECRYPT_MODE, secretKey);
        return new String(result);
    }

    private SecretKey getSecretKey() {
        return new SecretKeySpec(key, ENCRYPTION_ALGORITHM);
    }

    private byte[] doCipher(byte[] original, int mode, SecretKey secretKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[IV_LENGTH];
                RANDOM.nextBytes(iv);
                cipher.init(mode, secretKey, new GCMParameterSpec(TAG_LENGTH, iv));
                byte[] encrypted = cipher.doFinal(original);
                // A 5-byte plaintext gives 5 plus a 16-byte tag, so 21 encrypted bytes; with the
                // IV the result is 33 bytes, which is 44 Base64 characters.
                byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
                System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
                return result;
            }
            try {
                // A failed tag check throws AEADBadTagException, a GeneralSecurityException, which
                // leads to the fallback; input shorter than 12 bytes instead makes this spec throw
                // IllegalArgumentException, which reaches the outer catch.
                cipher.init(mode, secretKey, new GCMParameterSpec(TAG_LENGTH, original, 0, IV_LENGTH));
                return cipher.doFinal(original, IV_LENGTH, original.length - IV_LENGTH);
            } catch (GeneralSecurityException | ProviderException e) {
                // a value encrypted before in the default AES (ECB) mode
                Cipher legacyCipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
                legacyCipher.init(mode, secretKey);
                return legacyCipher.doFinal(original);
            }
        } catch (Exception e) {
            // Every failure, including a failed fallback, reaches callers as one unchecked
            // RuntimeException.
            throw new RuntimeException("Can't encrypt/decrypt byte sequence", e);
        }
    }

}
