/*
 * Single shared holder of the encryptor used for passwords. Creating INSTANCE loads the key from
 * RegistryKeyAccessor if one is stored. Otherwise encrypt and decrypt throw IllegalStateException
 * until initWithNewKeyAndSave generates a random key, stores it and builds the encryptor.
 */
package net.valvavex.docudrive.crypto;

import java.security.SecureRandom;

public enum PasswordEncryptor {

    INSTANCE;

    private final RegistryKeyAccessor registryKeyAccessor;
    private AesEncryptor aesEncryptor;

    PasswordEncryptor() {
        registryKeyAccessor = new RegistryKeyAccessor();
        aesEncryptor = null;
        initIfKeyExists();
    }

    private void initIfKeyExists() {
        if (registryKeyAccessor.keyExists()) {
            byte[] key = registryKeyAccessor.getKey();
            // A stored key of the wrong length makes AesEncryptor throw here, which fails creation
            // of INSTANCE itself.
            aesEncryptor = new AesEncryptor(key);
        }
    }

    /**
     * Store new generated key to the registry
     */
    public void initWithNewKeyAndSave() {
        byte[] key = new byte[AesEncryptor.KEY_LENGTH];
        new SecureRandom().nextBytes(key);

        // Saving comes before building the encryptor, so if storing throws, the instance keeps its
        // earlier state.
        registryKeyAccessor.setKey(key);

        aesEncryptor = new AesEncryptor(key);
    }

    /**
     * Returns true if encrypter is initialized
     * @return true if initialized otherwise false
     */
    public boolean isInitialized() {
        return aesEncryptor != null;
    }

    public String encrypt(String input) {
        if (!isInitialized()) {
            throw new IllegalStateException("Password encryptor is not initialized");
        }
        return aesEncryptor.encrypt(input);
    }

    public String decrypt(String input) {
        if (!isInitialized()) {
            throw new IllegalStateException("Password encryptor is not initialized");
        }
        return aesEncryptor.decrypt(input);
    }
}
