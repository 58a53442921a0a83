/*
 * Enum singleton holding the process-wide DocudriveSettings. getSettings returns null until
 * setSettings has run.
 */
package net.valvavex.docudrive.manager.settings;

import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;

// Holds the application settings, which can be set only once
public enum SettingsKeeper {

    INSTANCE;

    private DocudriveSettings docudriveSettings = null;

    public void setSettings(final DocudriveSettings docudriveSettings) {
        // A null argument leaves the field unset, so a later call can still set it without the
        // duplicate error.
        if (this.docudriveSettings == null) {
            this.docudriveSettings = docudriveSettings;
        } else {
            throw new IllegalStateException("Duplicate initialization");
        }
    }

    public DocudriveSettings getSettings() {
        return this.docudriveSettings;
    }

}
