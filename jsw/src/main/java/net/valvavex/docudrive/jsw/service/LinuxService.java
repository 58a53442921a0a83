package net.valvavex.docudrive.jsw.service;

import net.valvavex.docudrive.jsw.service.proc.ProcessRunner;

class LinuxService extends BaseService {

    /**
     * Java service wrapper command for service instances
     */
    private static final String PROC = JSW_DIR + "/bin/wrapper ";

    /**
     * Java service wrapper command for watching instance
     */
    private static String STATUS_DAEMON_COMMAND = "statusd";

    /**
     * Java service wrapper command for watching instance
     */
    private static String STATUS_RUNNING_COMMAND = "status";

    /**
     * Java service wrapper command for installing instance
     */
    private static String INSTALL_COMMAND = "install";

    /**
     * Java service wrapper command for uninstalling instance
     */
    private static String UNINSTALL_COMMAND = "remove";

    /**
     * Java service wrapper command for starting instance
     */
    private static String START_COMMAND = "start";

    /**
     * Java service wrapper command for stopping instance
     */
    private static String STOP_COMMAND = "stop";

    private final String serviceName;

    LinuxService(String confFileName, String serviceName) {
        super(confFileName);
        this.serviceName = serviceName;
    }


    @Override
    public boolean isRunning() {
        return ProcessRunner.execute(PROC + STATUS_RUNNING_COMMAND + configuration).getResultCode() == 0;
    }

    @Override
    public boolean isInstalled() {
        return ProcessRunner.execute(PROC + STATUS_DAEMON_COMMAND + configuration).getResultCode() == 0;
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
        if (!isInstalled()) {
            return ProcessRunner.execute(PROC + INSTALL_COMMAND + configuration).getResultCode() == 0;
        }
        return true;
    }

    @Override
    public boolean uninstall() {
        if (isInstalled()) {
            return ProcessRunner.execute(PROC + UNINSTALL_COMMAND + configuration).getResultCode() == 0;

        }
        return true;
    }
}
