package net.valvavex.docudrive.jsw.service;

/**
 * Lifecycle is install, start, stop, uninstall. Implementations may report success when a call's
 * goal is already reached, without running anything.
 */
public interface Service {
    /**
     * Check if service installed, started and executing.
     *
     * @return true, if service is running.
     */
    boolean isRunning();

    /**
     * Check if service installed.
     *
     * @return true, if service installed.
     */
    boolean isInstalled();

    /**
     * Starts Java service instance.
     * <p>
     * Depends on OS-platform this method uses it's native java service wrapper.
     *
     * @return true, if operation succeeds.
     */
    boolean start();

    /**
     * Stop Java service instance.
     * <p>
     * Depends on OS-platform this method uses it's native java service wrapper.
     *
     * @return true, if operation succeeds.
     */
    boolean stop();

    /**
     * Installs Java service instance.
     * <p>
     * Depends on OS-platform this method uses it's native java service wrapper.
     *
     * @return true, if operation succeeds.
     */
    boolean install();

    /**
     * Uninstalls Java service instance.
     * <p>
     * Depends on OS-platform this method uses it's native java service wrapper.
     *
     * @return true, if operation succeeds.
     */
    boolean uninstall();

}
