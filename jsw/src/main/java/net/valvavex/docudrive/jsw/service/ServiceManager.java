/*
 * Lists the two managed services, each pairing a wrapper config file name with a service name. The
 * constructor picks a Windows or Linux Service by the running OS when the enum is initialised, so
 * that choice is fixed for the JVM, and it wraps the service in a tracker.
 */
package net.valvavex.docudrive.jsw.service;

import net.valvavex.docudrive.common.commons.OSValidator;
import net.valvavex.docudrive.jsw.service.tracker.ServiceTracker;
import net.valvavex.docudrive.jsw.service.tracker.ServiceTrackerImpl;

/**
 * Service management
 */
public enum ServiceManager {

    EXECUTOR("executor-service.conf", "docudrived"),
    DOCUSWITCH("docuswitch-service.conf", "docuswitchd");

    private final ServiceTracker tracker;
    private final String configFileName;

    ServiceManager(String configFileName, String serviceName) {
        this.configFileName = configFileName;
        Service service = OSValidator.isWindows() ? new WindowsService(configFileName, serviceName) : new LinuxService(configFileName, serviceName);
        tracker = new ServiceTrackerImpl(service);
    }

    public ServiceTracker getServiceTracker() {
        return tracker;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public static ServiceManager[] getServices() {
        // Builds a new array on each call, in declaration order.
        return new ServiceManager[]{EXECUTOR, DOCUSWITCH};
    }
}
