/*
 * Describes one folder-based sending job: whether it is active, the folder documents are taken
 * from, an archive folder, a file-name mask and a list of advanced per-document settings, all held
 * in JavaFX properties for UI binding and mapped to XML by JAXB. After JAXB reads an instance,
 * afterUnmarshal rewrites both folder paths through FilenameUtils, while values given to the
 * setters are stored as given. clone builds a fully separate copy, and equals and hashCode use the
 * same five values.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.List;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import net.valvavex.docudrive.common.commons.FilenameUtils;

@XmlRootElement
public class SendingSettings implements Cloneable {

    private BooleanProperty active = new SimpleBooleanProperty(false);
    private StringProperty baseDocumentPath = new SimpleStringProperty("");
    private StringProperty archiveDocumentPath = new SimpleStringProperty("");
    /**
     * The default mask is a regular expression matching any name ending in ".xml", and (?i) makes
     * the match ignore case, so both "a.xml" and "B.XML" match.
     */
    private StringProperty fileMask = new SimpleStringProperty("(?i)^.*\\.xml$");
    /**
     * The list object itself is never replaced; setAdvancedSettings and clone only change its
     * contents, so listeners attached to it stay valid.
     */
    private ObservableList<AdvancedSendingDocumentSetting> advancedSettings = FXCollections.observableArrayList();

    public String getBaseDocumentPath() {
        return baseDocumentPath.get();
    }

    public void setBaseDocumentPath(String baseDocumentPath) {
        this.baseDocumentPath.set(baseDocumentPath);
    }

    public String getArchiveDocumentPath() {
        return archiveDocumentPath.getValue();
    }

    public void setArchiveDocumentPath(String archiveDocumentPath) {
        this.archiveDocumentPath.setValue(archiveDocumentPath);
    }

    public String getFileMask() {
        return fileMask.get();
    }

    public void setFileMask(String fileMask) {
        this.fileMask.set(fileMask);
    }

    @XmlTransient
    public int getArchiveDataExpirationDays() {
        return 0;
    }

    public void setArchiveDataExpirationDays(int archiveDataExpirationDays) {
    }

    @XmlAttribute
    public boolean isActive() {
        return active.getValue();
    }

    public void setActive(boolean active) {
        this.active.setValue(active);
    }

    @XmlElementWrapper(name = "advancedSettings")
    @XmlElement(name = "advancedSendingSetting")
    public ObservableList<AdvancedSendingDocumentSetting> getAdvancedSettings() {
        return advancedSettings;
    }

    public void setAdvancedSettings(List<AdvancedSendingDocumentSetting> advancedSettings) {
        // Refills the existing list instead of storing the argument, keeping the list's identity
        // for bindings; because it clears first, passing this same list leaves it empty.
        this.advancedSettings.clear();
        this.advancedSettings.addAll(advancedSettings);
    }

    @XmlTransient
    public ProcessingSettings getProcessingSettings() {
        return null;
    }

    public void setProcessingSettings(ProcessingSettings processingSettings) {
    }

    /**
     * Called after all the properties (except IDREF) are unmarshalled for this object,
     * but before this object is set to the parent object.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        // JAXB finds and calls this method by its signature, so it runs even though it is
        // package-private; only non-blank paths are rewritten, so null, "" or "   " stay as they
        // are, while any other value is replaced by what
        // FilenameUtils.getFullNormalizeSystemDependPath returns for it.
        String baseDocumentPathValue = baseDocumentPath.getValue();
        if (baseDocumentPathValue != null && !baseDocumentPathValue.trim().isEmpty()) {
            baseDocumentPath.setValue(FilenameUtils.getFullNormalizeSystemDependPath(baseDocumentPathValue));
        }
        String archiveDocumentPathValue = archiveDocumentPath.getValue();
        if (archiveDocumentPathValue != null && !archiveDocumentPathValue.trim().isEmpty()) {
            archiveDocumentPath.setValue(FilenameUtils.getFullNormalizeSystemDependPath(archiveDocumentPathValue));
        }
    }

    public StringProperty baseDocumentPathProperty() {
        return baseDocumentPath;
    }

    public StringProperty archiveDocumentPathProperty() {
        return archiveDocumentPath;
    }

    public StringProperty fileMaskProperty() {
        return fileMask;
    }

    public BooleanProperty activeProperty() {
        return active;
    }

    @Override
    public SendingSettings clone() {
        // Built from a new instance and the setters instead of super.clone, so the copy gets its
        // own properties and list; each advanced setting is cloned in turn, so editing an entry in
        // the copy leaves the original's entry unchanged. Paths are copied as stored, without
        // normalizing them again.
        SendingSettings sendingSettings = new SendingSettings();
        sendingSettings.setActive(isActive());

        sendingSettings.setBaseDocumentPath(getBaseDocumentPath());
        sendingSettings.setArchiveDocumentPath(getArchiveDocumentPath());
        sendingSettings.setFileMask(getFileMask());

        ObservableList<AdvancedSendingDocumentSetting> advancedSettingsForCopy = sendingSettings.getAdvancedSettings();
        for (AdvancedSendingDocumentSetting advancedSendingDocumentSetting : getAdvancedSettings()) {
            advancedSettingsForCopy.add(advancedSendingDocumentSetting.clone());
        }

        return sendingSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SendingSettings that = (SendingSettings) o;
        // The advanced settings lists count as equal only when they hold equal elements in the
        // same order.
        return Objects.equals(getBaseDocumentPath(), that.getBaseDocumentPath()) &&
            Objects.equals(getArchiveDocumentPath(), that.getArchiveDocumentPath()) &&
            Objects.equals(getFileMask(), that.getFileMask()) &&
            Objects.equals(isActive(), that.isActive()) &&
            Objects.equals(getAdvancedSettings(), that.getAdvancedSettings());
    }

    @Override
    public int hashCode() {

        return Objects.hash(getBaseDocumentPath(), getArchiveDocumentPath(), getFileMask(), isActive(), getAdvancedSettings());
    }
}
