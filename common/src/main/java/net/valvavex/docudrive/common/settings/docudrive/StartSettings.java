/*
 * Stores whether the service starts automatically, false by default, in a JavaFX property a UI can
 * bind to, and maps it to XML for JAXB through the public getter and setter.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * Settings for starting of the application
 */
@XmlRootElement
public class StartSettings implements Serializable {

    private BooleanProperty automaticallyStartService = new SimpleBooleanProperty(false);

    public boolean isAutomaticallyStartService() {
        return automaticallyStartService.getValue();
    }

    public void setAutomaticallyStartService(boolean automaticallyStartService) {
        this.automaticallyStartService.setValue(automaticallyStartService);
    }

    public BooleanProperty automaticallyStartServiceProperty() {
        return automaticallyStartService;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StartSettings that = (StartSettings) o;
        // Equality and the hash below depend only on the flag's current value, so two instances
        // are equal exactly when their flags match, and the hash changes whenever the flag is set.
        return isAutomaticallyStartService() == that.isAutomaticallyStartService();
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isAutomaticallyStartService());
    }
}
