/*
 * Tracks a service's state in one observable property. A daemon thread calls update about once a
 * second. update turns the service's installed and running checks into a ServiceState. An
 * AccessDeniedException sets ACCESS_DENIED, and polling goes on. Any other exception sets
 * UNKNOWN_EXCEPTION and ends the polling thread for good. JavaFX fires listeners on the thread
 * that sets the value, which is usually the monitor thread.
 */
package net.valvavex.docudrive.jsw.service.tracker;

import java.util.concurrent.TimeUnit;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.validation.constraints.NotNull;

import net.valvavex.docudrive.jsw.service.Service;
import net.valvavex.docudrive.jsw.service.exception.AccessDeniedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceTrackerImpl implements ServiceTracker {

    private static final Logger log = LoggerFactory.getLogger(ServiceTrackerImpl.class);

    private final Service service;
    private volatile ObjectProperty<ServiceState> state;

    public ServiceTrackerImpl(@NotNull Service service) {
        this.service = service;
        // Assigned before the thread starts, so readers see INITIALIZATION until the first poll
        // completes.
        state = new SimpleObjectProperty<>(ServiceState.INITIALIZATION);

        // polls the service state once a second until an unexpected error occurs
        Thread stateMonitor = new Thread(() -> {
            while (true) {
                try {
                    update();
                } catch (AccessDeniedException e) {
                    state.setValue(ServiceState.ACCESS_DENIED);
                } catch (Exception e) {
                    log.error("Unknown error", e);
                    state.setValue(ServiceState.UNKNOWN_EXCEPTION);
                    // After this, the state changes only through direct calls to update or reinit.
                    break;
                }
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ignored) {}
            }
        });
        // A daemon thread does not keep the JVM alive when the application exits.
        stateMonitor.setDaemon(true);
        stateMonitor.start();
    }

    @Override
    public void update() {
        boolean installed;
        boolean running = false;
        installed = service.isInstalled();
        if (installed) {
            // isRunning is only asked when the service is installed, so running stays false
            // otherwise.
            running = service.isRunning();
        }

        // Mapping: not installed gives NOT_INSTALLED, installed and stopped gives INSTALLED, and
        // installed and running gives RUNNING.
        ServiceState newState = ServiceState.NOT_INSTALLED;
        if (installed && !running) {
            newState = ServiceState.INSTALLED;
        } else if (installed) {
            newState = ServiceState.RUNNING;
        }
        state.setValue(newState);
    }

    @Override
    public void reinit() {
        // While the monitor is alive, this value is replaced by the next poll within about a
        // second.
        state.setValue(ServiceState.INITIALIZATION);
    }

    @Override
    public Service getService() {
        return service;
    }

    @Override
    public ObjectProperty<ServiceState> stateProperty() {
        return state;
    }

    @Override
    public ServiceState getState() {
        return state.getValue();
    }
}
