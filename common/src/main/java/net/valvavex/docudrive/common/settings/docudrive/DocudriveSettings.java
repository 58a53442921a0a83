/*
 * Holds the whole DocuDrive configuration: an observable list of connection settings and one
 * CommonSettings, plus the path of the file it came from. JAXB maps the list and the common
 * settings, while the file path is kept out of XML and out of equality.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Docudrive settings
 */
@XmlRootElement
public class DocudriveSettings implements Serializable {
    private String settingsFilePath = null;
    private ObservableList<ConnectionSettings> connectionSettings = FXCollections.observableArrayList();
    private CommonSettings commonSettings = new CommonSettings();

    @XmlTransient
    public String getSettingsFilePath() {
        return settingsFilePath;
    }

    public void setSettingsFilePath(String settingsFilePath) {
        this.settingsFilePath = settingsFilePath;
    }

    @XmlElementWrapper(name = "connections")
    public ObservableList<ConnectionSettings> getConnectionSettings() {
        return connectionSettings;
    }

    public void setConnectionSettings(List<ConnectionSettings> connectionSettings) {
        // Builds a new observable list from the argument, so a list obtained earlier from
        // getConnectionSettings no longer reflects this object's contents.
        this.connectionSettings = FXCollections.observableArrayList(connectionSettings);
    }

    public CommonSettings getCommonSettings() {
        return commonSettings;
    }

    public void setCommonSettings(CommonSettings commonSettings) {
        this.commonSettings = commonSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DocudriveSettings that = (DocudriveSettings) o;
        return Objects.equals(getConnectionSettings(), that.getConnectionSettings()) && Objects.equals(getCommonSettings(), that.getCommonSettings());
    }

    @Override
    public int hashCode() {
        // Uses the fields directly, with the same two values as equals; settingsFilePath is left
        // out of both.
        int result = connectionSettings != null ? connectionSettings.hashCode() : 0;
        result = 31 * result + (commonSettings != null ? commonSettings.hashCode() : 0);
        return result;
    }
}
