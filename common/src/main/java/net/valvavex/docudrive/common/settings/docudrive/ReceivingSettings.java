/*
 * Groups a base path, an archive path, two folder-layout flags, an active flag and a list of
 * per-document advanced settings, each held in a JavaFX observable that views can bind to. JAXB
 * writes only active as an attribute; the other mapped values become child elements, and the list
 * is wrapped in an advancedSettings element. After JAXB fills the object it calls afterUnmarshal,
 * which expands non-blank paths into full normalized system-dependent paths. clone copies these
 * six values and clones each list element, and equals compares the same six.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.Serializable;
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
public class ReceivingSettings implements Serializable, Cloneable {

    private StringProperty baseDocumentPath = new SimpleStringProperty("");
    private StringProperty archiveDocumentPath = new SimpleStringProperty("");
    private BooleanProperty separateFoldersForDocumentType = new SimpleBooleanProperty(false);
    private BooleanProperty separateFoldersForDeliveryPoint = new SimpleBooleanProperty(false);
    private BooleanProperty active = new SimpleBooleanProperty(false);
    /**
     * The shown code creates this list once and never replaces it; the setter and clone both fill
     * it in place, so anything observing it keeps seeing the changes.
     */
    private ObservableList<AdvancedReceivingDocumentSetting> advancedSettings = FXCollections.observableArrayList();

    public String getBaseDocumentPath() {
        return baseDocumentPath.getValue();
    }

    public void setBaseDocumentPath(String baseDocumentPath) {
        this.baseDocumentPath.setValue(baseDocumentPath);
    }

    public String getArchiveDocumentPath() {
        return archiveDocumentPath.get();
    }

    public void setArchiveDocumentPath(String archiveDocumentPath) {
        this.archiveDocumentPath.set(archiveDocumentPath);
    }

    @XmlTransient
    public int getArchiveDataExpirationDays() {
        return 0;
    }

    public void setArchiveDataExpirationDays(int archiveDataExpirationDays) {

    }

    public boolean isSeparateFoldersForDocumentType() {
        return separateFoldersForDocumentType.getValue();
    }

    public void setSeparateFoldersForDocumentType(boolean separateFoldersForDocumentType) {
        this.separateFoldersForDocumentType.setValue(separateFoldersForDocumentType);
    }

    public boolean getSeparateFoldersForDeliveryPoint() {
        return separateFoldersForDeliveryPoint.get();
    }

    public void setSeparateFoldersForDeliveryPoint(boolean separateFoldersForDeliveryPoint) {
        this.separateFoldersForDeliveryPoint.set(separateFoldersForDeliveryPoint);
    }

    @XmlAttribute
    public boolean isActive() {
        return active.getValue();
    }

    public void setActive(boolean active) {
        this.active.setValue(active);
    }

    /**
     * Each entry is written as one advancedReceivingSetting element inside an advancedSettings
     * wrapper element. The getter returns the live list rather than a copy, so a caller that
     * modifies the result changes this object.
     */
    @XmlElementWrapper(name = "advancedSettings"
    )
    @XmlElement(name = "advancedReceivingSetting")
    public ObservableList<AdvancedReceivingDocumentSetting> getAdvancedSettings() {
        return advancedSettings;
    }

    /**
     * Clearing and then adding keeps the same observable list instead of swapping in the argument.
     * Passing this object's own list would clear it before the copy, leaving it empty.
     */
    public void setAdvancedSettings(List<AdvancedReceivingDocumentSetting> advancedSettings) {
        this.advancedSettings.clear();
        this.advancedSettings.addAll(advancedSettings);
    }

    @XmlTransient
    public ProcessingSettings getProcessingSettings() {
        return null;
    }

    public void setProcessingSettings(ProcessingSettings processingSettings) {

    }

    @XmlTransient
    public String getErrorDocumentPath() {
        return null;
    }

    public void setErrorDocumentPath(String errorDocumentPath) {

    }

    /**
     * Runs after JAXB has set this object's values. A blank or whitespace-only path, such as the
     * default "", is left unchanged, while any other path is replaced by FilenameUtils' full
     * normalized form.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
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

    public BooleanProperty separateFoldersForDocumentTypeProperty() {
        return separateFoldersForDocumentType;
    }

    public BooleanProperty separateFoldersForDeliveryPointProperty() {
        return separateFoldersForDeliveryPoint;
    }

    public BooleanProperty activeProperty() {
        return active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReceivingSettings that = (ReceivingSettings) o;
        // List equality goes element by element in order, so the same advanced settings in a
        // different order make two instances unequal.
        return Objects.equals(getBaseDocumentPath(), that.getBaseDocumentPath()) && Objects.equals(getArchiveDocumentPath(), that.getArchiveDocumentPath()) &&
                Objects.equals(isSeparateFoldersForDocumentType(), that.isSeparateFoldersForDocumentType()) && Objects.equals(getSeparateFoldersForDeliveryPoint(), that.getSeparateFoldersForDeliveryPoint()) &&
                Objects.equals(isActive(), that.isActive()) && Objects.equals(getAdvancedSettings(), that.getAdvancedSettings());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getBaseDocumentPath(), getArchiveDocumentPath(), isSeparateFoldersForDocumentType(), getSeparateFoldersForDeliveryPoint(), isActive(), getAdvancedSettings(), getProcessingSettings());
    }

    @Override
    public ReceivingSettings clone() {
        // Starting from a new instance rather than super.clone gives the copy its own properties
        // and its own list. Each advanced setting is added as the result of its own clone call
        // rather than shared by reference.
        ReceivingSettings receivingSettings = new ReceivingSettings();
        receivingSettings.setBaseDocumentPath(getBaseDocumentPath());
        receivingSettings.setArchiveDocumentPath(getArchiveDocumentPath());
        receivingSettings.setSeparateFoldersForDocumentType(isSeparateFoldersForDocumentType());
        receivingSettings.setSeparateFoldersForDeliveryPoint(getSeparateFoldersForDeliveryPoint());
        receivingSettings.setActive(isActive());

        ObservableList<AdvancedReceivingDocumentSetting> advancedSettings = receivingSettings.getAdvancedSettings();
        for (AdvancedReceivingDocumentSetting advancedReceivingDocumentSetting : getAdvancedSettings()) {
            advancedSettings.add(advancedReceivingDocumentSetting.clone());
        }

        return receivingSettings;
    }
}
