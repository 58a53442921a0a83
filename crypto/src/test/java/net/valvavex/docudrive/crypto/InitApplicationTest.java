/*
 * Checks the key setup of the crypto module: InitApplication, run in its own JVM, must store a key
 * on the first run and find it on the second, and PasswordEncryptor must encrypt and decrypt with
 * the stored key.
 */
package net.valvavex.docudrive.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class InitApplicationTest {

    private static String run(Path systemRoot) throws Exception {
        // A child JVM with this test's class path and its own system preferences root keeps the
        // key it writes apart from the one this JVM uses.
        Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.util.prefs.systemRoot=" + systemRoot,
                "-cp", System.getProperty("java.class.path"),
                InitApplication.class.getName())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe; its
        // error output is discarded.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output.trim();
    }

    @Test
    void firstRunStoresKeySecondRunFindsIt() throws Exception {
        // The temporary root lies under target, relative to the working directory, and
        // .systemPrefs must exist before the child writes prefs.xml into it.
        Path root = Files.createTempDirectory(Path.of("target"), "prefs");
        Files.createDirectories(root.resolve(".systemPrefs"));

        assertEquals("Successfully initialized", run(root.toAbsolutePath()));
        assertTrue(Files.readString(root.resolve(".systemPrefs/prefs.xml")).contains("docudrive.key.value"));
        assertEquals("Already initialized. Nothing to do", run(root.toAbsolutePath()));
    }

    @Test
    void encryptsAndDecryptsWithStoredKey() throws Exception {
        new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
        PasswordEncryptor encryptor = PasswordEncryptor.INSTANCE;
        if (!encryptor.isInitialized()) {
            encryptor.initWithNewKeyAndSave();
        }
        // The stored key is read back directly to check its length and to decrypt without
        // PasswordEncryptor.
        byte[] storedKey = new RegistryKeyAccessor().getKey();
        assertEquals(AesEncryptor.KEY_LENGTH, storedKey.length);

        String encrypted = encryptor.encrypt("secret password");
        assertNotEquals("secret password", encrypted);
        assertEquals("secret password", encryptor.decrypt(encrypted));
        assertEquals("secret password", new AesEncryptor(storedKey).decrypt(encrypted));
        // Null encrypts to an empty string rather than failing.
        assertEquals("", encryptor.encrypt(null));

        // the same password gives another cipher text each time; one stored in the default AES mode before still reads
        assertNotEquals(encrypted, encryptor.encrypt("secret password"));
        Cipher legacy = Cipher.getInstance("AES");
        legacy.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(storedKey, "AES"));
        // The legacy cipher text is Base64-encoded like encrypt's output and goes to the same
        // decrypt.
        assertEquals("secret password", encryptor.decrypt(Base64.getEncoder().encodeToString(legacy.doFinal("secret password".getBytes()))));
    }
}
