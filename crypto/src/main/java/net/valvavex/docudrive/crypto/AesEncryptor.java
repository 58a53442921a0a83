package net.valvavex.docudrive.crypto;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoder/decoder with base64 encoding
 */
public class AesEncryptor {
    private static final String ENCRYPTION_ALGORITHM = "AES";
    static int KEY_LENGTH = 16; // 16byte=128bit

    private final byte[] key;

    public AesEncryptor(String keyString) {
        this(keyString.getBytes());
    }

    public AesEncryptor(byte[] key) {
        if (key.length != KEY_LENGTH) {
            throw new IllegalArgumentException("Key length must be more then " + KEY_LENGTH * 8 + " bytes");
        }
        this.key = Arrays.copyOf(key, KEY_LENGTH);
    }


    public String encrypt(String toEncrypt) {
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
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(mode, secretKey);
            return cipher.doFinal(original);
        } catch (Exception e) {
            throw new RuntimeException("Can't encrypt/decrypt byte sequence", e);
        }
    }

}
