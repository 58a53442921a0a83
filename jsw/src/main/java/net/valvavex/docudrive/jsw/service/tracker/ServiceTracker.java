/*
 * Contract for watching an OS service's install and run state through an observable JavaFX
 * property.
 */
package net.valvavex.docudrive.jsw.service.tracker;

import javafx.beans.property.ObjectProperty;

import net.valvavex.docudrive.jsw.service.Service;

public interface ServiceTracker {

    void update();

    void reinit();

    Service getService();

    ObjectProperty<ServiceState> stateProperty();

    ServiceState getState();

}
