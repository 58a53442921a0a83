package net.valvavex.docudrive.common.settings.docudrive;

import java.io.Serializable;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Docudrive settings
 */
@XmlRootElement
public class DocudriveSettings implements Serializable {
	private String settingsFilePath;
	private ObservableList<ConnectionSettings> connectionSettings;
	private CommonSettings commonSettings;

	public DocudriveSettings() {
		this.settingsFilePath = null;
		this.connectionSettings = FXCollections.observableArrayList();
		this.commonSettings = new CommonSettings();
	}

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

		if (connectionSettings != null ? !connectionSettings.equals(that.connectionSettings) : that.connectionSettings != null)
			return false;
		return commonSettings != null ? commonSettings.equals(that.commonSettings) : that.commonSettings == null;
	}

	@Override
	public int hashCode() {
		int result = connectionSettings != null ? connectionSettings.hashCode() : 0;
		result = 31 * result + (commonSettings != null ? commonSettings.hashCode() : 0);
		return result;
	}
}
