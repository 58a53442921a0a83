/*
 * Gathers logging, executor and archive-and-cleaning settings with a list of document type names.
 * Nested settings start as fresh instances and can be swapped by their setters. The document type
 * list is one observable list whose contents setDocumentTypes replaces in place. Update and start
 * settings are kept out of XML and never held.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Common settings
 */
@XmlRootElement
public class CommonSettings implements Serializable, Cloneable {
    private LoggingSettings loggingSettings = new LoggingSettings();
    private ExecutorSettings executorSettings = new ExecutorSettings();
    private ArchiveAndCleaningSettings archiveAndCleaningSettings = new ArchiveAndCleaningSettings();
    /**
     * Final so listeners attached to this list stay valid; it is never swapped, only refilled.
     */
    private final ObservableList<String> documentTypes = FXCollections.observableArrayList();

    public LoggingSettings getLoggingSettings() {
        return loggingSettings;
    }

    public void setLoggingSettings(LoggingSettings loggingSettings) {
        this.loggingSettings = loggingSettings;
    }

    // Update settings are no longer stored; always null
    @XmlTransient
    public UpdateSettings getUpdateSettings() {
        return null;
    }

    /**
     * Discards its argument; the getter is XmlTransient, so JAXB neither writes nor fills this
     * property and getUpdateSettings stays null whatever is set.
     */
    public void setUpdateSettings(UpdateSettings updateSettings) {
    }

    // Start settings are no longer stored; always null
    @XmlTransient
    public StartSettings getStartSettings() {
        return null;
    }

    /**
     * Ignores its argument in the same way as setUpdateSettings.
     */
    public void setStartSettings(StartSettings startSettings) {
    }

    public ExecutorSettings getExecutorSettings() {
        return executorSettings;
    }

    public void setExecutorSettings(ExecutorSettings executorSettings) {
        this.executorSettings = executorSettings;
    }

    public ArchiveAndCleaningSettings getArchiveAndCleaningSettings() {
        return archiveAndCleaningSettings;
    }

    public void setArchiveAndCleaningSettings(ArchiveAndCleaningSettings archiveAndCleaningSettings) {
        this.archiveAndCleaningSettings = archiveAndCleaningSettings;
    }

    /**
     * Written as a documentTypes element wrapping one documentType element per name.
     */
    @XmlElementWrapper(name = "documentTypes")
    @XmlElement(name = "documentType")
    public ObservableList<String> getDocumentTypes() {
        return documentTypes;
    }

    public void setDocumentTypes(List<String> documentTypes) {
        // Clearing then adding keeps the same list instance, so observers see the change; the list
        // ends as a copy of the given names in their order, duplicates included.
        this.documentTypes.clear();
        this.documentTypes.addAll(documentTypes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommonSettings that = (CommonSettings) o;
        // The document type lists match only with the same names in the same order.
        return Objects.equals(getLoggingSettings(), that.getLoggingSettings()) &&
                Objects.equals(getExecutorSettings(), that.getExecutorSettings()) &&
                Objects.equals(getArchiveAndCleaningSettings(), that.getArchiveAndCleaningSettings()) &&
                Objects.equals(getDocumentTypes(), that.getDocumentTypes());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getLoggingSettings(), getExecutorSettings(), getArchiveAndCleaningSettings(), getDocumentTypes());
    }
}
