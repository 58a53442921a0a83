package net.valvavex.docudrive.common.crypto;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * DesEncryptor uses Triple DES algorithm to encrypt data.
 * <p>
 * In cryptography, Triple DES is the common name for the Triple Data Encryption Algorithm (TDEA or Triple DEA) symmetric-key block cipher,
 * which applies the Data Encryption Standard (DES) cipher algorithm three times to each data block. https://en.wikipedia.org/wiki/Triple_DES
 */
public class TripleDesEncryptor {
	private static final String DEFAULT_KEY = "DEFAULT_MASTER_KEY_PLACEHOLDER";
	/**
	 * DESede keys are 24 bytes, made up of three 8-byte DES keys.
	 */
	private static       int    MAX_KEY_LENGTH = 24;
	private static       String ENCRYPTION_ALGORITHM = "DESede";

	// Key used for encryption and decryption
	private final byte[] key;

	public TripleDesEncryptor() {
		this(DEFAULT_KEY);
	}

	public TripleDesEncryptor(String keyString) {
		this(keyString.getBytes());
	}

	/**
	 * The array is stored as given, not copied.
	 */
	public TripleDesEncryptor(byte[] key) {
		this.key = key;
	}

	/**
	 * Pad the key with itself until it reaches <code>len</code>.
	 */
	private byte[] padKeyToLength(byte[] key, int len) {
		byte[] newKey = new byte[len];

		// A key longer than len is truncated.
		System.arraycopy(key, 0, newKey, 0, Math.min(key.length, len));

		int j = 0;
		// Repeats the key from its start. A 16-byte MD5 digest padded to 24 gets bytes 0 to 7
		// copied into positions 16 to 23.
		for (int i = Math.min(key.length, len); i < len; i++) {
			newKey[i] = newKey[j++];
		}
		return newKey;
	}

	/**
	 * Method To Encrypt The String with/without hashing the key
	 */
	public String encrypt(String toEncrypt, boolean useHashing) {
		// Null or empty input returns "" and nothing is encrypted, so decrypt("") gives "" back.
		if (toEncrypt == null || toEncrypt.isEmpty())
			return "";

		SecretKey   secretKey       = getSecretKey(useHashing);
		// getBytes and new String in decrypt use the platform default charset, so both sides must
		// share it.
		byte[]      toEncryptArray  = toEncrypt.getBytes();
		byte[]      result          = doCipher(toEncryptArray, Cipher.ENCRYPT_MODE, secretKey);

		return Base64.getEncoder().encodeToString(result);
	}

	/**
	 * Method To Decrypt The String with/without hashing the key
	 */
	public String decrypt(String cipherString, boolean useHashing) {
		if (cipherString == null || cipherString.isEmpty())
			return "";

		SecretKey   secretKey       = getSecretKey(useHashing);
		// Malformed Base64 throws IllegalArgumentException here, outside the wrapping in doCipher.
		byte[]      toDecryptArray  = Base64.getDecoder().decode(cipherString);
		byte[]      result          = doCipher(toDecryptArray, Cipher.DECRYPT_MODE, secretKey);

		return new String(result);
	}

	/** Union method uses by encrypt and decrypt **/
	private SecretKey getSecretKey(boolean useHashing) {
		byte[] keyArray = key;

		// Encrypt and decrypt must pass the same useHashing value, or the derived keys differ and
		// decryption fails.
		if (useHashing) {
			keyArray = DigestUtils.md5(key);
		}

		keyArray = padKeyToLength(keyArray, MAX_KEY_LENGTH);

		return new SecretKeySpec(keyArray, ENCRYPTION_ALGORITHM);
	}

	private byte[] doCipher(byte[] original, int mode, SecretKey secretKey) {
		try {
			Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
			cipher.init(mode, secretKey);

			return cipher.doFinal(original);
		}
		catch (Exception e) {
			// Any failure, such as a wrong key or bad padding, surfaces as an unchecked
			// RuntimeException.
			throw new RuntimeException("Can't encrypt/decrypt byte sequence", e);
		}
	}

}
