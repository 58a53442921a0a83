/*
 * Controls a Windows service by running the wrapper executable with a flag and the configuration
 * path, while status checks go through sc query via ScServiceManager. Each action first checks the
 * current state and returns true without running anything when the service is already in the
 * target state; otherwise it returns true only when the wrapper exits with 0.
 */
package net.valvavex.docudrive.jsw.service;

import net.valvavex.docudrive.jsw.service.proc.ProcessRunner;

class WindowsService extends BaseService {

    /**
     * Java service wrapper command for service instances
     */
    private static final String PROC = JSW_DIR + "/bin/wrapper.exe ";

    /**
     * Java service wrapper -i command for installing instance
     */
    private static String INSTALL_COMMAND = "-i";

    /**
     * Java service wrapper command for uninstalling instance
     */
    private static String UNINSTALL_COMMAND = "-r";

    /**
     * Java service wrapper command for starting instance
     */
    private static String START_COMMAND = "-t";

    /**
     * Java service wrapper command for stopping instance
     */
    private static String STOP_COMMAND = "-p";

    private final ScServiceManager scServiceManager;


    public WindowsService(String confFileName, String serviceName) {
        super(confFileName);
        // A null service name throws NullPointerException here, from the ScServiceManager check.
        scServiceManager = new ScServiceManager(serviceName);
    }

    @Override
    public boolean isRunning() {
        // Can throw AccessDeniedException or UnexpectedException from the sc query.
        return scServiceManager.isServiceRunning();
    }

    @Override
    public boolean isInstalled() {
        return scServiceManager.isServiceInstalled();
    }

    @Override
    public boolean start() {
        if (!isRunning())
            return ProcessRunner.execute(PROC + START_COMMAND + configuration).getResultCode() == 0;
        return true;
    }

    @Override
    public boolean stop() {
        if (isRunning())
            return ProcessRunner.execute(PROC + STOP_COMMAND + configuration).getResultCode() == 0;
        return true;
    }

    @Override
    public boolean install() {
        if (!isInstalled())
            return ProcessRunner.execute(PROC + INSTALL_COMMAND + configuration).getResultCode() == 0;
        return true;
    }

    @Override
    public boolean uninstall() {
        if (isInstalled())
            return ProcessRunner.execute(PROC + UNINSTALL_COMMAND + configuration).getResultCode() == 0;
        return true;
    }
}
