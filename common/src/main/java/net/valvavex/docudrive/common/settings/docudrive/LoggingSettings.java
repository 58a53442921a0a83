/*
 * Keeps a log directory path and a maximum log size as JavaFX properties that JAXB fills through
 * the public getter and setter pairs. Once JAXB has filled this object it calls afterUnmarshal,
 * which rewrites a non-blank path into a full normalized system-dependent form. equals and
 * hashCode cover both values and handle a null path.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import net.valvavex.docudrive.common.commons.FilenameUtils;

@XmlRootElement
public class LoggingSettings implements Serializable {
    /**
     * These defaults stay in place whenever the XML omits an element, because JAXB then never
     * calls the matching setter.
     */
    private StringProperty logPath = new SimpleStringProperty("./log/");
    private IntegerProperty maximumLogSize = new SimpleIntegerProperty(10240);

    public String getLogPath() {
        return logPath.getValue();
    }

    public void setLogPath(String logPath) {
        this.logPath.setValue(logPath);
    }

    public int getMaximumLogSize() {
        return maximumLogSize.getValue();
    }

    public void setMaximumLogSize(int maximumLogSize) {
        this.maximumLogSize.setValue(maximumLogSize);
    }

    /**
     * JAXB finds this callback by its signature and calls it after unmarshalling; a null or
     * whitespace-only path is kept exactly as read and never reaches the normalizer.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        String logPathValue = logPath.getValue();
        if (logPathValue != null && !logPathValue.trim().isEmpty()) {
            logPath.setValue(FilenameUtils.getFullNormalizeSystemDependPath(logPathValue));
        }
    }

    public StringProperty logPathProperty() {
        return logPath;
    }

    public IntegerProperty maximumLogSizeProperty() {
        return maximumLogSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoggingSettings that = (LoggingSettings) o;

        if (getLogPath() != null ? !getLogPath().equals(that.getLogPath()) : that.getLogPath() != null) return false;
        return getMaximumLogSize() == that.getMaximumLogSize();

    }

    @Override
    public int hashCode() {
        int result = getLogPath() != null ? getLogPath().hashCode() : 0;
        result = 31 * result + getMaximumLogSize();
        return result;
    }
}
