/*
 * Command-line tool that creates and stores the key once: it exits with status 0 if a key is
 * already loaded or after saving a new one, and with status 1 after printing the message if saving
 * throws.
 */
package net.valvavex.docudrive.crypto;

public class InitApplication {
    private final PasswordEncryptor passwordEncryptor = PasswordEncryptor.INSTANCE;

    private void execute() {
        initAndExit();
    }

    private void initAndExit() {

        if (passwordEncryptor.isInitialized()) {
            System.out.println("Already initialized. Nothing to do");
            // Exiting here keeps an existing key from being replaced.
            System.exit(0);
        }

        try {
            passwordEncryptor.initWithNewKeyAndSave();
            System.out.println("Successfully initialized");
            System.exit(0);
        } catch (Exception e) {
            System.err.println("Initialization error: " + e.getMessage());
            System.exit(1);
        }

    }

    public static void main(String[] args) {
        new InitApplication().execute();
    }

}
