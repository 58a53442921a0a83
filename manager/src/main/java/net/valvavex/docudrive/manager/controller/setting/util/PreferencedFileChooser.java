/*
 * Wraps one FileChooser that is configured through setters and shows either a save or an open
 * dialog owned by the given window, remembering any chosen file in preferences. The constructor is
 * package-private, so other code obtains one from PreferencedFileChooserBuilder.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;
import javafx.stage.Window;

public class PreferencedFileChooser extends PreferencedChooser {
    private boolean save;
    private Window window;

    private FileChooser fileChooser;

    PreferencedFileChooser() {
        this.fileChooser = new FileChooser();
        // The start directory is read only once, here; it is null when nothing is remembered or
        // when no stored ancestor exists.
        fileChooser.setInitialDirectory(getDirectoryFromPreferences());
    }

    public File choose() {
        File file;
        // save starts as false, so without setSave an open dialog is shown.
        if (save) {
            file = fileChooser.showSaveDialog(window);

        } else {
            file = fileChooser.showOpenDialog(window);

        }
        if (file != null) {
            // The file itself is stored; getDirectoryFromPreferences later walks up from it to its
            // directory.
            setFileToPreferences(file);
        }
        return file;
    }

    public void setSave(Boolean save) {
        this.save = save;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public void setTitle(String title) {
        fileChooser.setTitle(title);
    }

    public void setExtensionFilter(List<FileChooser.ExtensionFilter> extensionFilter) {
        // Filters are appended to the chooser's list, so repeated calls add to it.
        fileChooser.getExtensionFilters().addAll(extensionFilter);
    }


    public void setInitialExtensionFilter(FileChooser.ExtensionFilter initialExtensionFilter) {
        fileChooser.setSelectedExtensionFilter(initialExtensionFilter);
    }
}
