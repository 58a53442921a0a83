/*
 * Lifecycle states a tracker reports for a runner instance.
 */
package net.valvavex.docudrive.jsw.runner.tracker;

public enum RunnerState {

    INITIALIZATION, RUNNING, STOPPED

}
