/*
 * Base for file and directory pickers that remember the last chosen path under one fixed key in
 * the user-root preferences. Subclasses implement choose, read a starting directory with
 * getDirectoryFromPreferences and store the picked file with setFileToPreferences, so all
 * subclasses share the same remembered path.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PreferencedChooser {
    private static final Logger logger = LoggerFactory.getLogger(PreferencedChooser.class);

    private static final String LAST_CHOOSE_FILE_KEY = "last.choose.file";

    private static final Preferences PREFERENCES = Preferences.userRoot();


    public abstract File choose();

    protected File getDirectoryFromPreferences() {
        String filePath = PREFERENCES.get(LAST_CHOOSE_FILE_KEY, null);
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        // Walks up to the nearest existing directory: a stored "/a/b/report.txt" yields "/a/b"
        // while that folder exists. The result is null if no ancestor exists.
        while (file != null && (!file.exists() || !file.isDirectory())) {
            file = file.getParentFile();
        }
        return file;
    }

    protected void setFileToPreferences(File file) {
        try {
            PREFERENCES.put(LAST_CHOOSE_FILE_KEY, file.getAbsolutePath());
            // flush persists the path at once; failures are only logged.
            PREFERENCES.flush();
        } catch (BackingStoreException e) {
            logger.error("Can't persist user preference", e);
        }
    }


}
