/*
 * Picks the platform runner, the Windows one when OSValidator reports Windows and the Linux one
 * otherwise, and wraps a runner in a polling tracker.
 */
package net.valvavex.docudrive.jsw.runner;

import net.valvavex.docudrive.common.commons.OSValidator;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerTracker;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerTrackerImpl;

public class RunnerManager {
    public static Runner getRunner() {
        return OSValidator.isWindows() ? new WindowsRunner() : new LinuxRunner();
    }

    public static RunnerTracker getRunnerTracker(Runner runner) {
        return new RunnerTrackerImpl(runner);
    }

}
