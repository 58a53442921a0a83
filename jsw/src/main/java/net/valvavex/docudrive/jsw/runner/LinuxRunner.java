package net.valvavex.docudrive.jsw.runner;

public class LinuxRunner extends BaseRunner {

    /**
     * Java service wrapper command for running instances
     */
    protected static final String PROC = "jsw/bin/wrapper ";

    /**
     * Java service wrapper command for running instance
     */
    protected static String RUN_COMMAND = "console";

    @Override
    public boolean start() {
        // Builds "jsw/bin/wrapper console ../conf/executor-runner.conf" and runs it.
        return start(PROC + RUN_COMMAND + " ../conf/executor-runner.conf");
    }
}
