/*
 * Stores the absolute path of a single file under a fixed key in the user-root preferences node,
 * so the path outlives the application run. Reading gives back a File for that path, or null while
 * nothing has been stored yet.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastEditedFileKeeper {
    private static final Logger logger = LoggerFactory.getLogger(LastEditedFileKeeper.class);

    private static final String LAST_CHOOSE_FILE_KEY = "last.edit.file";

    private static final Preferences PREFERENCES = Preferences.userRoot();


    public File getFileFromPreferences() {
        String path = PREFERENCES.get(LAST_CHOOSE_FILE_KEY, null);
        return path == null ? null : new File(path);
    }

    public void setFileToPreferences(File file) {
        try {
            // The absolute path is stored so that a relative argument still resolves the same
            // later; the argument must not be null.
            PREFERENCES.put(LAST_CHOOSE_FILE_KEY, file.getAbsolutePath());
            // flush writes the value to the backing store at once; a failure there is logged, not
            // thrown.
            PREFERENCES.flush();
        } catch (BackingStoreException e) {
            logger.error("Can't persist user preference", e);
        }
    }
}
