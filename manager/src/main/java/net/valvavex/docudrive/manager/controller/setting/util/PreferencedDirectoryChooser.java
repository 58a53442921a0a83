/*
 * Shows a directory dialog owned by the window of a given text field and starting at the
 * remembered directory. When a directory is picked, it is stored in preferences and its absolute
 * path is written into the text field.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.io.File;

import javafx.scene.control.TextField;
import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

public class PreferencedDirectoryChooser extends PreferencedChooser {
    private TextField textField;
    private Window window;

    public PreferencedDirectoryChooser(TextField textField) {

        if (textField == null) {
            throw new IllegalArgumentException("Text Field can't be null");
        }
        // The field must already be in a scene shown in a window, because that window is captured
        // once here and later owns the dialog.
        if (textField.getScene().getWindow() == null) {
            throw new IllegalArgumentException("Window from Text Field can't be null");
        }
        this.textField = textField;
        this.window = textField.getScene().getWindow();
    }

    @Override
    public File choose() {
        DirectoryChooser chooser = createDirectoryChooser();
        File file = chooser.showDialog(window);
        // A cancelled dialog returns null and leaves both the preferences and the text field
        // unchanged.
        if (file != null) {
            setFileToPreferences(file);
            textField.setText(file.getAbsolutePath());
        }
        return file;
    }

    protected DirectoryChooser createDirectoryChooser() {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        File initialDirectory = getDirectoryFromPreferences();
        // With no remembered directory, the dialog keeps its own default start location.
        if (initialDirectory != null) {
            directoryChooser.setInitialDirectory(initialDirectory);
        }
        return directoryChooser;
    }
}
