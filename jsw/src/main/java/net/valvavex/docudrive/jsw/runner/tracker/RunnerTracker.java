/*
 * Exposes a runner's observed state as a JavaFX property that update refreshes and reinit resets.
 */
package net.valvavex.docudrive.jsw.runner.tracker;

import javafx.beans.property.ObjectProperty;

import net.valvavex.docudrive.jsw.runner.Runner;

public interface RunnerTracker {

    void update();

    void reinit();

    Runner getRunner();

    ObjectProperty<RunnerState> stateProperty();

    RunnerState getState();
}
