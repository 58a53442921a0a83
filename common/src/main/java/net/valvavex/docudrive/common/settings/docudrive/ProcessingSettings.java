/*
 * Stores two command strings, one for before and one for after processing, as JavaFX string
 * properties that JAXB fills through the public getter and setter pairs. clone builds a new
 * instance and copies both strings across. equals and hashCode compare both values and treat null
 * as a value in its own right.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

@XmlRootElement
public class ProcessingSettings implements Serializable, Cloneable {
    /**
     * Both commands start as empty strings, so a new instance, or one read from XML without these
     * elements, reports "" rather than null.
     */
    private StringProperty beforeProcessingCommand = new SimpleStringProperty("");
    private StringProperty afterProcessingCommand = new SimpleStringProperty("");

    public String getBeforeProcessingCommand() {
        return beforeProcessingCommand.getValue();
    }

    public void setBeforeProcessingCommand(String beforeProcessingCommand) {
        this.beforeProcessingCommand.setValue(beforeProcessingCommand);
    }

    public String getAfterProcessingCommand() {
        return afterProcessingCommand.getValue();
    }

    public void setAfterProcessingCommand(String afterProcessingCommand) {
        this.afterProcessingCommand.setValue(afterProcessingCommand);
    }

    public StringProperty beforeProcessingCommandProperty() {
        return beforeProcessingCommand;
    }

    public StringProperty afterProcessingCommandProperty() {
        return afterProcessingCommand;
    }

    @Override
    public ProcessingSettings clone() {
        ProcessingSettings processingSettings = new ProcessingSettings();
        processingSettings.setAfterProcessingCommand(getAfterProcessingCommand());
        processingSettings.setBeforeProcessingCommand(getBeforeProcessingCommand());

        return processingSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProcessingSettings that = (ProcessingSettings) o;

        // The setters accept null, so each comparison checks for null before calling equals, and
        // two nulls count as equal.
        if (getBeforeProcessingCommand() != null ? !getBeforeProcessingCommand().equals(that.getBeforeProcessingCommand()) : that.getBeforeProcessingCommand() != null)
            return false;
        return getAfterProcessingCommand() != null ? getAfterProcessingCommand().equals(that.getAfterProcessingCommand()) : that.getAfterProcessingCommand() == null;

    }

    @Override
    public int hashCode() {
        // A null command contributes 0, which matches the null handling in equals.
        int result = getBeforeProcessingCommand() != null ? getBeforeProcessingCommand().hashCode() : 0;
        result = 31 * result + (getAfterProcessingCommand() != null ? getAfterProcessingCommand().hashCode() : 0);
        return result;
    }
}
