/*
 * Tracks whether a runner is up by calling isRunning once a second on a background thread started
 * in the constructor, and publishes RUNNING or STOPPED into a JavaFX object property that
 * listeners can observe.
 */
package net.valvavex.docudrive.jsw.runner.tracker;

import java.util.concurrent.TimeUnit;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.validation.constraints.NotNull;

import net.valvavex.docudrive.jsw.runner.Runner;

public class RunnerTrackerImpl implements RunnerTracker {
    private final Runner runner;
    private volatile ObjectProperty<RunnerState> state = new SimpleObjectProperty<>(RunnerState.INITIALIZATION);

    public RunnerTrackerImpl(@NotNull Runner runner) {
        this.runner = runner;
        Thread stateMonitor = new Thread(() -> {
            while (true) {
                update();
                try {
                    // An interrupt is swallowed and does not stop the loop; the one-second sleep
                    // sets the polling rate.
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ignore) {
                }
            }
        });
        // Daemon, so the endless polling loop does not keep the JVM alive.
        stateMonitor.setDaemon(true);
        stateMonitor.start();
    }

    @Override
    public void update() {
        RunnerState newState = runner.isRunning() ? RunnerState.RUNNING : RunnerState.STOPPED;
        state.setValue(newState);
    }

    @Override
    public void reinit() {
        // INITIALIZATION shows only until the next poll, about a second later at most, overwrites
        // it.
        state.setValue(RunnerState.INITIALIZATION);
    }

    @Override
    public Runner getRunner() {
        return runner;
    }

    @Override
    public ObjectProperty<RunnerState> stateProperty() {
        return state;
    }

    @Override
    public RunnerState getState() {
        return state.get();
    }
}
