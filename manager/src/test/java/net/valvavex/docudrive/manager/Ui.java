package net.valvavex.docudrive.manager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import net.valvavex.docudrive.crypto.PasswordEncryptor;
import net.valvavex.docudrive.manager.launcher.ApplicationLauncher;
import net.valvavex.docudrive.manager.preferences.Preferences;

/**
 * The manager run headless (Monocle) in target/work, one test class a JVM (surefire reuseForks=false), and what a user does with
 * its windows.
 */
final class Ui {

    private Ui() {
    }

    /** A new configuration in the default language, the AES key, the JavaFX toolkit. */
    static void startToolkit() throws Exception {
        new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
        if (!PasswordEncryptor.INSTANCE.isInitialized()) {
            PasswordEncryptor.INSTANCE.initWithNewKeyAndSave();
        }
        Files.deleteIfExists(Path.of("settings.xml"));
        new Preferences().save();
        Platform.setImplicitExit(false);
        Platform.startup(() -> { });
    }

    /** The main window as the program starts it. */
    static Stage startManager() throws Exception {
        return fx(() -> {
            Stage stage = new Stage();
            new ApplicationLauncher().start(stage);
            return stage;
        });
    }

    static <T> T fx(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    static void run(Runnable runnable) throws Exception {
        fx(() -> {
            runnable.run();
            return null;
        });
    }

    static void waitFor(String what, BooleanSupplier condition, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            if (fx(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the action (a click) and returns the window it opens: a dialog or a message box, which blocks the action until closed. */
    static Stage opens(Runnable action) throws Exception {
        Set<Window> before = fx(() -> new HashSet<>(Window.getWindows()));
        Platform.runLater(action);
        Stage[] opened = new Stage[1];
        waitFor("a new window", () -> (opened[0] = Window.getWindows().stream()
                .filter(window -> window instanceof Stage && window.isShowing() && !before.contains(window))
                .map(Stage.class::cast).findFirst().orElse(null)) != null, 20);
        return opened[0];
    }

    /** Closes the message box with the button of that text ("OK", "Yes", "No") and returns what the box said. */
    static String answer(Stage box, String buttonText) throws Exception {
        String message = fx(() -> {
            Button button = box.getScene().getRoot().lookupAll(".button").stream().map(Button.class::cast)
                    .filter(b -> b.getText().replace("_", "").equals(buttonText)).findFirst().orElseThrow();
            Platform.runLater(button::fire);
            return box.getScene().getRoot().lookupAll(".label").stream().filter(node -> !(node.getParent() instanceof Button))
                    .map(node -> ((Labeled) node).getText()).collect(Collectors.joining(" "));
        });
        fx(() -> null);
        return message;
    }

    /** The message of a field's validation tooltip (FXCheckerUtil). */
    static String message(TextField field) {
        Tooltip tooltip = (Tooltip) field.getProperties().get(Tooltip.class.getName());
        return ((Label) ((StackPane) tooltip.getGraphic()).getChildren().get(0)).getText();
    }
}
