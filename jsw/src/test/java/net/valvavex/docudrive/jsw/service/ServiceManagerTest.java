package net.valvavex.docudrive.jsw.service;

import static net.valvavex.docudrive.jsw.WrapperLayout.await;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.valvavex.docudrive.jsw.WrapperLayout;
import net.valvavex.docudrive.jsw.service.tracker.ServiceState;
import net.valvavex.docudrive.jsw.service.tracker.ServiceTracker;

import org.junit.jupiter.api.Test;

class ServiceManagerTest {

    @Test
    void installStartStopRemoveThroughTheWrapper() throws Exception {
        // prepare deletes leftover .installed and .pid files in jsw/bin, so the service starts out
        // as NOT_INSTALLED.
        Path started = WrapperLayout.prepare(ServiceManager.EXECUTOR.getConfigFileName());
        ServiceTracker tracker = ServiceManager.EXECUTOR.getServiceTracker();
        Service service = tracker.getService();
        await(ServiceState.NOT_INSTALLED, tracker::getState);

        assertTrue(service.install());
        await(ServiceState.INSTALLED, tracker::getState);
        assertTrue(service.start());
        await(ServiceState.RUNNING, tracker::getState);
        // The started file proves the wrapped program runs, beyond the state reported by the
        // tracker.
        await(true, () -> Files.exists(started));
        // Stopping returns to INSTALLED; only uninstall brings back NOT_INSTALLED.
        assertTrue(service.stop());
        await(ServiceState.INSTALLED, tracker::getState);
        assertTrue(service.uninstall());
        await(ServiceState.NOT_INSTALLED, tracker::getState);
    }
}
