/*
 * Thread whose run logs a message and calls the terminator once. As a Thread subclass, it can be
 * registered as a JVM shutdown hook.
 */
package net.valvavex.docudrive.executor.lifecycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShutdownHandler extends Thread {
    private static final Logger logger = LoggerFactory.getLogger(ShutdownHandler.class);

    private final Terminator terminator;

    public ShutdownHandler(Terminator terminator) {
        this.terminator = terminator;
    }

    @Override
    public void run() {
        logger.info("Shutdown handler launched");
        terminator.terminate();
    }
}
