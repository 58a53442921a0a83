package net.valvavex.docudrive.common.settings.docudrive;

import com.google.common.base.Objects;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import net.valvavex.docudrive.common.commons.FilenameUtils;

@XmlRootElement
public class SendingSettings implements Cloneable {

    private StringProperty archiveDocumentPath   = new SimpleStringProperty("");
    private IntegerProperty archiveDataExpirationDays = new SimpleIntegerProperty(0);
    private BooleanProperty active            = new SimpleBooleanProperty(false);
    private ObservableList<AdvancedSendingDocumentSetting> advancedSettings = FXCollections.observableArrayList();
    private ProcessingSettings processingSettings = new ProcessingSettings();

    public String getArchiveDocumentPath() {
        return archiveDocumentPath.getValue();
    }

    public void setArchiveDocumentPath(String archiveDocumentPath) {
        this.archiveDocumentPath.setValue(archiveDocumentPath);
    }

    public int getArchiveDataExpirationDays() {
        return this.archiveDataExpirationDays.get();
    }

    public void setArchiveDataExpirationDays(int archiveDataExpirationDays) {
        this.archiveDataExpirationDays.set(archiveDataExpirationDays);
    }

    @XmlAttribute
    public boolean isActive() {
        return active.getValue();
    }

    public void setActive(boolean active) {
        this.active.setValue(active);
    }

    @XmlElementWrapper(name = "advancedSettings")
    @XmlElement(name="advancedSendingSetting")
    public ObservableList<AdvancedSendingDocumentSetting> getAdvancedSettings() {
        return advancedSettings;
    }

    public void setAdvancedSettings(List<AdvancedSendingDocumentSetting> advancedSettings) {
        this.advancedSettings.clear();
        this.advancedSettings.addAll(advancedSettings);
    }

    @XmlTransient
    public ProcessingSettings getProcessingSettings() {
        return processingSettings;
    }

    public void setProcessingSettings(ProcessingSettings processingSettings) {
        this.processingSettings = processingSettings;
    }

    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        String archiveDocumentPathValue = archiveDocumentPath.getValue();
        if (archiveDocumentPathValue != null && !archiveDocumentPathValue.trim().isEmpty()) {
            archiveDocumentPath.setValue(FilenameUtils.getFullNormalizeSystemDependPath(archiveDocumentPathValue));
        }
        if (getArchiveDataExpirationDays() < 0) archiveDataExpirationDays.setValue(0);
    }

    public StringProperty archiveDocumentPathProperty() {
        return archiveDocumentPath;
    }

    public IntegerProperty archiveDataExpirationDaysProperty() {
        return this.archiveDataExpirationDays;
    }

    public BooleanProperty activeProperty() {
        return active;
    }

    @Override
    public SendingSettings clone()  {
        SendingSettings sendingSettings = new SendingSettings();
        sendingSettings.setArchiveDocumentPath(getArchiveDocumentPath());
        sendingSettings.setArchiveDataExpirationDays(getArchiveDataExpirationDays());
        sendingSettings.setActive(isActive());
        sendingSettings.setProcessingSettings(getProcessingSettings().clone());
        final ObservableList<AdvancedSendingDocumentSetting> advancedSettingsForCopy = sendingSettings.getAdvancedSettings();
        for (AdvancedSendingDocumentSetting advancedSendingDocumentSetting : getAdvancedSettings()) {
            advancedSettingsForCopy.add(advancedSendingDocumentSetting.clone());
        }
        return sendingSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SendingSettings that = (SendingSettings) o;
        return Objects.equal(getArchiveDocumentPath(), that.getArchiveDocumentPath()) &&
                Objects.equal(getArchiveDataExpirationDays(), that.getArchiveDataExpirationDays()) &&
                Objects.equal(isActive(), that.isActive()) &&
                Objects.equal(getAdvancedSettings(), that.getAdvancedSettings()) &&
                Objects.equal(getProcessingSettings(), that.getProcessingSettings());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getArchiveDocumentPath(), getArchiveDataExpirationDays(), isActive(), getAdvancedSettings(), getProcessingSettings());
    }
}
