/*
 * Holds where received documents of one type and sender GLN are put, keeping each value in a
 * JavaFX StringProperty that a view can bind to. JAXB fills it through the setters and then calls
 * afterUnmarshal, which normalizes a non-blank path. copy and clone move values between instances
 * without sharing property objects.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import net.valvavex.docudrive.common.commons.FilenameUtils;

/**
 * Advanced receiving document settings: where documents of one type (and sender) are put
 */
@XmlRootElement(name = "advancedReceivingSetting")
public class AdvancedReceivingDocumentSetting implements Serializable, Cloneable {
    /**
     * Defaults hold until a setter or copy replaces them: type UNDEFINED, empty path and empty
     * sender.
     */
    private StringProperty documentType = new SimpleStringProperty("UNDEFINED");
    private StringProperty path = new SimpleStringProperty("");
    private StringProperty senderGln = new SimpleStringProperty("");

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

    public String getSenderGln() {
        return senderGln.getValue();
    }

    public void setSenderGln(String senderGln) {
        this.senderGln.setValue(senderGln);
    }

    /**
     * JAXB callback run after this object is read; a null or whitespace-only path is left
     * unchanged, any other path is replaced by what FilenameUtils.getFullNormalizeSystemDependPath
     * returns for it.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        String pathValue = path.getValue();
        if (pathValue != null && !pathValue.trim().isEmpty()) {
            path.setValue(FilenameUtils.getFullNormalizeSystemDependPath(pathValue));
        }
    }

    public StringProperty documentTypeProperty() {
        return documentType;
    }

    public StringProperty pathProperty() {
        return path;
    }

    public StringProperty senderGlnProperty() {
        return senderGln;
    }

    /**
     * Writes into the existing properties rather than swapping them, so bindings to this instance
     * stay attached; a null argument throws NullPointerException.
     */
    public void copy(AdvancedReceivingDocumentSetting value) {
        documentType.setValue(value.getDocumentType());
        path.setValue(value.getPath());
        senderGln.setValue(value.getSenderGln());
    }

    @Override
    public AdvancedReceivingDocumentSetting clone() {
        // A fresh instance gets its own properties, so later edits to the clone do not reach the
        // original.
        AdvancedReceivingDocumentSetting value = new AdvancedReceivingDocumentSetting();
        value.copy(this);
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdvancedReceivingDocumentSetting that = (AdvancedReceivingDocumentSetting) o;
        return Objects.equals(getDocumentType(), that.getDocumentType()) &&
                Objects.equals(getPath(), that.getPath()) &&
                Objects.equals(getSenderGln(), that.getSenderGln());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDocumentType(), getPath(), getSenderGln());
    }
}
