package net.valvavex.docudrive.manager.controller.setting.util;

import java.util.concurrent.TimeUnit;

/**
 * Runs the action repeatedly on a single daemon thread, sleeping delayTimeout milliseconds between
 * runs, until stop is called.
 */
public class Updater implements Runnable {

    /**
     * The thread management object for the update thread.
     */
    private volatile Thread worker;
    private long delayTimeout;

    private Runnable action;

    public Updater(long delayTimeout, Runnable action) {
        this.delayTimeout = delayTimeout;
        this.action = action;
    }

    /**
     * Start this runnable in a separate thread.
     */
    public synchronized void start() {
        /* start only one worker thread. */
        if (worker == null) {
            worker = new Thread(this);
            // Daemon, so a running updater never keeps the JVM alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void run() {
        /* loop until the worker thread is cleared or replaced. */
        while (worker == Thread.currentThread()) {
            // The action runs before the first sleep, so it fires at once after start.
            action.run();
            try {
                TimeUnit.MILLISECONDS.sleep(delayTimeout);
            } catch (InterruptedException e) {
                // interrupted by stop(); the loop condition decides whether to go on
            }
        }
    }

    /**
     * Notify the run loop to stop.
     */
    public synchronized void stop() {
        if (worker != null) {
            // keep a reference to interrupt the thread after clearing the field
            Thread tmpWorker = worker;
            // Clearing the field lets a later start create a new thread; the old one sees it is no
            // longer the worker and leaves the loop.
            worker = null;
            tmpWorker.interrupt();
        }
    }
}
