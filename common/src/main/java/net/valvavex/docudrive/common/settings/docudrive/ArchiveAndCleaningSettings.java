/*
 * Holds two archive options as JavaFX properties so UI controls can bind to them, while plain
 * getters and setters give JAXB and other callers the raw values. After unmarshalling, a negative
 * expiration is raised to zero. Equality, hashing and cloning all work on the current values, not
 * on the property objects.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.Unmarshaller;

import java.io.Serializable;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class ArchiveAndCleaningSettings implements Serializable, Cloneable {
    /**
     * Defaults to 60 when the XML has no value for it; afterUnmarshal keeps it at zero or above.
     */
    private IntegerProperty archiveDataExpirationDays = new SimpleIntegerProperty(60);
    private BooleanProperty createArchiveFoldersByDays = new SimpleBooleanProperty(false);

    public int getArchiveDataExpirationDays() {
        return archiveDataExpirationDays.get();
    }

    public void setArchiveDataExpirationDays(int archiveDataExpirationDays) {
        this.archiveDataExpirationDays.set(archiveDataExpirationDays);
    }

    public boolean isCreateArchiveFoldersByDays() {
        return createArchiveFoldersByDays.get();
    }

    public void setCreateArchiveFoldersByDays(boolean createArchiveFoldersByDays) {
        this.createArchiveFoldersByDays.set(createArchiveFoldersByDays);
    }

    /**
     * JAXB finds and calls this by name after filling the object; for example a stored -5 becomes
     * 0, while 0 and positive values are kept.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        if (getArchiveDataExpirationDays() < 0) {
            archiveDataExpirationDays.setValue(0);
        }
    }

    public IntegerProperty archiveDataExpirationDaysProperty() {
        return archiveDataExpirationDays;
    }

    public BooleanProperty createArchiveFoldersByDaysProperty() {
        return createArchiveFoldersByDays;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArchiveAndCleaningSettings that = (ArchiveAndCleaningSettings) o;
        // Compares the unwrapped values, so two instances with separate property objects but the
        // same settings are equal.
        return Objects.equals(getArchiveDataExpirationDays(), that.getArchiveDataExpirationDays()) &&
                Objects.equals(isCreateArchiveFoldersByDays(), that.isCreateArchiveFoldersByDays());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getArchiveDataExpirationDays(), isCreateArchiveFoldersByDays());
    }

    @Override
    public ArchiveAndCleaningSettings clone() {
        try {
            // super.clone copies only the property references, so fresh properties are built
            // below; without that, the copy and the original would share state and a listener
            // bound to one would see edits made to the other.
            ArchiveAndCleaningSettings settings = (ArchiveAndCleaningSettings) super.clone();
            settings.archiveDataExpirationDays = new SimpleIntegerProperty(getArchiveDataExpirationDays());
            settings.createArchiveFoldersByDays = new SimpleBooleanProperty(isCreateArchiveFoldersByDays());
            return settings;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Exception on clone method call", e);
        }
    }
}
