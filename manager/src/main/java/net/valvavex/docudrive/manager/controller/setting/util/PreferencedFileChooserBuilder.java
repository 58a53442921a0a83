/*
 * Collects options for a PreferencedFileChooser through chained calls and validates them in
 * create. create requires a dialog type and an owner window. It applies the title and the starting
 * filter only when they are set, while the filter list is always passed on, even when it is empty.
 * Each create call builds a new chooser from the builder's current state, so one builder can
 * produce several choosers.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.stage.FileChooser;
import javafx.stage.Window;

public class PreferencedFileChooserBuilder {
    /**
     * Boxed so that null means no dialog type has been picked yet, which create rejects.
     */
    private Boolean save;
    private Window window;
    private String title;

    private List<FileChooser.ExtensionFilter> extensionFilters = new ArrayList<>();
    private FileChooser.ExtensionFilter beginExtensionFilter;


    /**
     * Starts a new empty builder; the chooser itself comes from create.
     */
    public static PreferencedFileChooserBuilder build() {
        return new PreferencedFileChooserBuilder();
    }

    public PreferencedFileChooserBuilder saveDialog() {
        this.save = true;
        return this;
    }

    public PreferencedFileChooserBuilder openDialog() {
        this.save = false;
        return this;
    }

    /**
     * Sets the type from a flag: true gives a save dialog and false an open dialog.
     */
    public PreferencedFileChooserBuilder saveDialog(boolean save) {
        this.save = save;
        return this;
    }

    public PreferencedFileChooserBuilder forWindow(Window window) {
        this.window = window;
        return this;
    }

    public PreferencedFileChooserBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Filters collect in call order, and duplicates are kept.
     */
    public PreferencedFileChooserBuilder withExtensionFilter(FileChooser.ExtensionFilter extensionFilter) {
        this.extensionFilters.add(extensionFilter);
        return this;
    }

    public PreferencedFileChooserBuilder withExtensionFilters(Collection<FileChooser.ExtensionFilter> extensionFilters) {
        this.extensionFilters.addAll(extensionFilters);
        return this;
    }

    /**
     * Only one starting filter is kept; a later call replaces the earlier one.
     */
    public PreferencedFileChooserBuilder withBeginExtensionFilters(FileChooser.ExtensionFilter extensionFilters) {
        this.beginExtensionFilter = extensionFilters;
        return this;
    }

    public PreferencedFileChooser create() {
        // Both checks run before any chooser exists, so an incomplete builder throws
        // IllegalStateException and builds nothing.
        if (save == null)
            throw new IllegalStateException("You have to choose type of chooser: open or save");
        if (window == null)
            throw new IllegalStateException("You have to specify window");

        PreferencedFileChooser preferencedFileChooser = new PreferencedFileChooser();
        preferencedFileChooser.setSave(save);
        preferencedFileChooser.setWindow(window);
        if (title != null) {
            preferencedFileChooser.setTitle(title);
        }
        // The elements of this list are added to the chooser's own filter list.
        preferencedFileChooser.setExtensionFilter(extensionFilters);
        if (beginExtensionFilter != null) {
            preferencedFileChooser.setInitialExtensionFilter(beginExtensionFilter);
        }

        return preferencedFileChooser;
    }

}
