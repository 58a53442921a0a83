/*
 * Shares one tracker for the platform runner, built when the nested holder class is first
 * initialized, normally by getRunnerTracker.
 */
package net.valvavex.docudrive.jsw.runner.tracker;

import net.valvavex.docudrive.jsw.runner.RunnerManager;

public class RunnerTrackerInstance {

    public static class RunnerTrackerInstanceHolder {
        public static final RunnerTracker HOLDER_INSTANCE = RunnerManager.getRunnerTracker( RunnerManager.getRunner());
    }

    public static RunnerTracker getRunnerTracker() {
        return RunnerTrackerInstanceHolder.HOLDER_INSTANCE;
    }

}
