/*
 * Runs the executor program once through the wrapper in console mode, using the layout
 * WrapperLayout prepares. It checks that the tracker's state and a property taken before reinit
 * both go to RUNNING, and after stop to STOPPED.
 */
package net.valvavex.docudrive.jsw.runner;

import static net.valvavex.docudrive.jsw.WrapperLayout.await;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.beans.property.ObjectProperty;

import net.valvavex.docudrive.jsw.WrapperLayout;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerState;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerTracker;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerTrackerInstance;

import org.junit.jupiter.api.Test;

class RunnerTest {

    @Test
    void runOnceThroughTheWrapperConsoleAndInterrupt() throws Exception {
        // The started file appears only once the wrapped program is really running, not just the
        // wrapper.
        Path started = WrapperLayout.prepare("executor-runner.conf");
        RunnerTracker tracker = RunnerTrackerInstance.getRunnerTracker();
        Runner runner = tracker.getRunner();
        ObjectProperty<RunnerState> bound = tracker.stateProperty(); // as a screen binds it, then calls reinit
        tracker.reinit();

        assertTrue(runner.start());
        await(true, () -> Files.exists(started));
        await(RunnerState.RUNNING, tracker::getState);
        // The property taken before reinit must still get updates, not only the getter.
        await(RunnerState.RUNNING, bound::get);
        runner.stop();
        // STOPPED is reached once the runner's process is destroyed.
        await(RunnerState.STOPPED, tracker::getState);
    }
}
