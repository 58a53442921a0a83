package net.valvavex.docudrive.common.settings.docudrive;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Common settings
 */
@XmlRootElement
public class CommonSettings implements Serializable, Cloneable {
	private LoggingSettings loggingSettings;
	private UpdateSettings updateSettings;
	private StartSettings startSettings;
	private ExecutorSettings executorSettings;
	private ObservableList<String> documentTypes;

	public CommonSettings() {
		loggingSettings = new LoggingSettings();
		updateSettings = new UpdateSettings();
		startSettings = new StartSettings();
		executorSettings = new ExecutorSettings();
		documentTypes = FXCollections.observableArrayList();
	}

	public LoggingSettings getLoggingSettings() {
		return loggingSettings;
	}

	public void setLoggingSettings(LoggingSettings loggingSettings) {
		this.loggingSettings = loggingSettings;
	}

	@XmlTransient
	public UpdateSettings getUpdateSettings() {
		return updateSettings;
	}

	public void setUpdateSettings(UpdateSettings updateSettings) {
		this.updateSettings = updateSettings;
	}

	@XmlTransient
	public StartSettings getStartSettings() {
		return startSettings;
	}

	public void setStartSettings(StartSettings startSettings) {
		this.startSettings = startSettings;
	}

	public ExecutorSettings getExecutorSettings() {
		return executorSettings;
	}

	public void setExecutorSettings(ExecutorSettings executorSettings) {
		this.executorSettings = executorSettings;
	}

	@XmlElementWrapper(name = "documentTypes")
	@XmlElement(name = "documentType")
	public ObservableList<String> getDocumentTypes() {
		return documentTypes;
	}

	public void setDocumentTypes(List<String> documentTypes) {
		this.documentTypes.clear();
		this.documentTypes.addAll(documentTypes);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CommonSettings that = (CommonSettings) o;
		return Objects.equals(getLoggingSettings(), that.getLoggingSettings()) &&
				Objects.equals(getUpdateSettings(), that.getUpdateSettings()) &&
				Objects.equals(getStartSettings(), that.getStartSettings()) &&
				Objects.equals(getExecutorSettings(), that.getExecutorSettings()) &&
				Objects.equals(getDocumentTypes(), that.getDocumentTypes());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getLoggingSettings(), getUpdateSettings(), getStartSettings(), getExecutorSettings(), getDocumentTypes());
	}
}
