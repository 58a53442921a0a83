/*
 * Holds how documents of one type are picked up for sending: a directory path, a file-name mask
 * and a receiver GLN, each in a JavaFX StringProperty exposed for binding. JAXB reads it through
 * the setters, accepting two element names for the receiver, and then afterUnmarshal normalizes
 * the path. copy transfers values into existing properties, and clone builds an independent
 * instance from them.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import net.valvavex.docudrive.common.commons.FilenameUtils;

/**
 * Advanced sending document settings
 */
@XmlRootElement
public class AdvancedSendingDocumentSetting implements Serializable {
    private StringProperty documentType = new SimpleStringProperty("UNDEFINED");
    private StringProperty path = new SimpleStringProperty("");
    /**
     * The default is a case-insensitive regular expression for names ending in .xml, so both
     * order.xml and ORDER.XML match.
     */
    private StringProperty mask = new SimpleStringProperty("(?i)^.*\\.xml$");
    private StringProperty receiverGln = new SimpleStringProperty("");

    public String getDocumentType() {
        return documentType.getValue();
    }

    public void setDocumentType(String documentType) {
        this.documentType.setValue(documentType);
    }

    public String getPath() {
        return path.getValue();
    }

    public void setPath(String path) {
        this.path.setValue(path);
    }

    public String getMask() {
        return mask.getValue();
    }

    public void setMask(String mask) {
        this.mask.setValue(mask);
    }

    public String getReceiverGln() {
        return receiverGln.getValue();
    }

    /**
     * Either a partnerGln or a receiverGln element fills this value when a file is read.
     */
    @XmlElements({
            @XmlElement(name = "partnerGln"),
            @XmlElement(name = "receiverGln")
    })
    public void setReceiverGln(String receiverGln) {
        this.receiverGln.setValue(receiverGln);
    }

    /**
     * Runs once JAXB has filled this object; a blank or null path stays as read, any other is
     * replaced by the value FilenameUtils.getFullNormalizeSystemDependPath returns for it.
     */
    @SuppressWarnings("unused")
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        String pathValue = path.getValue();
        if (pathValue != null && !pathValue.trim().isEmpty()) {
            path.setValue(FilenameUtils.getFullNormalizeSystemDependPath(pathValue));
        }
    }

    // Property methods --------------------------------------------------------
    public StringProperty documentTypeProperty() {
        return documentType;
    }

    public StringProperty pathProperty() {
        return path;
    }

    public StringProperty maskProperty() {
        return mask;
    }

    public StringProperty receiverGlnProperty() {
        return receiverGln;
    }

    // others ------------------------------------------------------------------

    public void copy(AdvancedSendingDocumentSetting value) {
        // Values are set into this instance's own properties, keeping any bindings on them; a null
        // argument throws NullPointerException.
        documentType.setValue(value.getDocumentType());
        mask.setValue(value.getMask());
        path.setValue(value.getPath());
        receiverGln.setValue(value.getReceiverGln());
    }

    @Override
    public AdvancedSendingDocumentSetting clone() {
        // Built through copy, so the clone owns new properties and its edits never reach this
        // instance.
        AdvancedSendingDocumentSetting value = new AdvancedSendingDocumentSetting();
        value.copy(this);
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdvancedSendingDocumentSetting that = (AdvancedSendingDocumentSetting) o;

        // Each field is compared null-tolerantly: two nulls match, null against a value does not.
        if (getDocumentType() != null ? !getDocumentType().equals(that.getDocumentType()) : that.getDocumentType() != null)
            return false;
        if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) return false;
        if (getMask() != null ? !getMask().equals(that.getMask()) : that.getMask() != null) return false;
        return getReceiverGln() != null ? getReceiverGln().equals(that.getReceiverGln()) : that.getReceiverGln() == null;
    }

    @Override
    public int hashCode() {
        // Combines the four values in field order with factor 31, a null adding 0, consistent with
        // equals.
        int result = getDocumentType() != null ? getDocumentType().hashCode() : 0;
        result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
        result = 31 * result + (getMask() != null ? getMask().hashCode() : 0);
        result = 31 * result + (getReceiverGln() != null ? getReceiverGln().hashCode() : 0);
        return result;
    }
}
