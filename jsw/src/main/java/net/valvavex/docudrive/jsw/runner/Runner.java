package net.valvavex.docudrive.jsw.runner;

public interface Runner {

    /**
     * Check if instance is running.
     *
     * @return true, if instance is running.
     */
    boolean isRunning();

    /**
     * Starts Java service instance.
     * <p>
     * Depends on OS-platform this method uses it's native java service wrapper.
     *
     * @return true, if operation succeeds.
     */
    boolean start();


    /**
     * Unlike start, this reports no success result.
     */
    void stop();

}
