/*
 * Drives the install, remove, start and stop controls for the Docuswitch background service on the
 * settings screen, showing them only on Windows. Each button runs its service call on a daemon
 * worker thread through ControllerUpdater, which first greys out the button bar. The button bar is
 * rebuilt from the service tracker's state listener on the JavaFX thread, and that rebuild
 * re-enables the bar. A failed call re-enables the bar through showError and shows an error
 * dialog. The constructor also checks that the service wrapper's config file exists and asks the
 * application to exit if it does not.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.common.commons.OSValidator;
import net.valvavex.docudrive.jsw.service.Service;
import net.valvavex.docudrive.jsw.service.ServiceManager;
import net.valvavex.docudrive.jsw.service.tracker.ServiceState;
import net.valvavex.docudrive.jsw.service.tracker.ServiceTracker;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocuswitchServiceController extends ControllerBase implements SettingsController<Void> {

    private static final Logger logger = LoggerFactory.getLogger(DocuswitchServiceController.class);

    private static final String VIEW_NAME = "docuswitchServiceControl";
    /**
     * Relative path, so it is resolved against the process working directory when checked in the
     * constructor.
     */
    private static final String SERVICE_WRAPPER_CONFIG_PATH = "jsw/conf/" + ServiceManager.DOCUSWITCH.getConfigFileName();
    @FXML private StackPane serviceControlStackPane;
    @FXML private GridPane servicePane;
    @FXML private Label infoMessage;
    @FXML private HBox buttonBox;

    private Button installServiceButton;
    private Button deleteServiceButton;
    private Button runServiceButton;
    private Button stopServiceButton;

    /**
     * Field initialisers run before the constructor body, so both the tracker and its service are
     * ready when the button actions are built.
     */
    private ServiceTracker serviceTracker = ServiceManager.DOCUSWITCH.getServiceTracker();
    private Service service = serviceTracker.getService();


    public DocuswitchServiceController(Preferences preferences) throws IOException {
        super(preferences);
        if (!OSValidator.isWindows()) serviceControlStackPane.setVisible(false);

        // Re-initialises the tracker so its state reflects the service as it is now.
        serviceTracker.reinit();

        // The four actions share one shape: call the service, and on a false result report the
        // matching localized error, which also re-enables the buttons. On success the bar is
        // re-enabled only by the next tracker state change.
        ControllerUpdater installAction = new ControllerUpdater(() -> {
            boolean result = service.install();
            if (!result) showError(getLocalizedString("install.service.error"));
        });
        installServiceButton = new Button(getLocalizedString("install.service"));
        installServiceButton.setOnAction(event -> installAction.update());

        ControllerUpdater uninstallAction = new ControllerUpdater(() -> {
            boolean result = service.uninstall();
            if (!result) showError(getLocalizedString("remove.service.error"));
        });
        deleteServiceButton = new Button(getLocalizedString("remove.service"));
        deleteServiceButton.setOnAction(event -> uninstallAction.update());

        ControllerUpdater runAction = new ControllerUpdater(() -> {
            boolean result = service.start();
            if (!result) showError(getLocalizedString("start.service.error"));
        });
        runServiceButton = new Button(getLocalizedString("start.service"));
        runServiceButton.setOnAction(event -> runAction.update());

        ControllerUpdater stopAction = new ControllerUpdater(() -> {
            boolean result = service.stop();
            if (!result) showError(getLocalizedString("stop.service.error"));
        });
        stopServiceButton = new Button(getLocalizedString("stop.service"));
        stopServiceButton.setOnAction(event -> stopAction.update());

        // When the wrapper config file is missing, the error dialog is built with the path filled
        // into the localized message, and then the JavaFX application is asked to exit.
        if (Files.notExists(Paths.get(SERVICE_WRAPPER_CONFIG_PATH))) {
            logger.error("Can't find config file!");
            errorMonolog(String.format(getLocalizedString("configuration.file.not.found.try.reinstall.application"), SERVICE_WRAPPER_CONFIG_PATH)).show();
            Platform.exit();
        }

        // State changes may arrive off the JavaFX thread, so the control update is posted with
        // runLater before touching any node.
        serviceTracker.stateProperty().addListener((observable, oldValue, newValue) ->
                Platform.runLater(() -> updateControls(oldValue, newValue)));
    }

    @Override protected String getViewName() {
        return VIEW_NAME;
    }

    /**
     * Called from worker threads: both the dialog and the re-enabling of the buttons are posted to
     * the JavaFX thread, and run in that order.
     */
    private void showError(String message) {
        Platform.runLater(() -> errorMonolog(message).show());
        Platform.runLater(() -> disableControls(false));
    }

    /**
     * Takes an already localized message. Only the title is looked up here.
     */
    private MonologFX errorMonolog(String message) {
        MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
        monologFX.setMessage(message);
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    private void disableControls(boolean disable) {
        buttonBox.setDisable(disable);
    }

    /**
     * Clears the button bar and refills it for the new state: NOT_INSTALLED offers install;
     * INSTALLED offers remove and start; RUNNING offers stop. ACCESS_DENIED and UNKNOWN_EXCEPTION
     * disable the whole pane with no buttons. Any other state leaves the bar empty.
     */
    private void updateControls(ServiceState previousState, ServiceState currentState) {
        List<Node> buttonBoxChildren = buttonBox.getChildren();
        buttonBoxChildren.clear();
        infoMessage.setText(getLocalizedString(currentState.getDescription()));

        switch (currentState) {
            case NOT_INSTALLED:
                servicePane.setDisable(false);
                buttonBoxChildren.add(installServiceButton);
                break;

            case INSTALLED:
                servicePane.setDisable(false);
                buttonBoxChildren.add(deleteServiceButton);
                buttonBoxChildren.add(runServiceButton);
                break;

            case ACCESS_DENIED:
            case UNKNOWN_EXCEPTION:
                servicePane.setDisable(true);
                break;

            case RUNNING:
                servicePane.setDisable(false);
                // When the service has just moved from INSTALLED to RUNNING, the update waits two
                // seconds before showing the stop button. This wait runs on the JavaFX thread.
                if (previousState == ServiceState.INSTALLED) {
                    try {
                        TimeUnit.SECONDS.sleep(2);
                    } catch (InterruptedException ignored) { }
                }
                buttonBoxChildren.add(stopServiceButton);
                break;
        }

        disableControls(false);
    }

    /**
     * Holds no bound settings, so rebinding only calls the empty unbind.
     */
    @Override public void rebindSettings(Void settings) {
        unbindSettings();
    }

    @Override public void unbindSettings() { }

    /**
     * Wraps one service action so that each button press disables the controls and then runs the
     * action on its own thread.
     */
    private class ControllerUpdater {

        private Runnable action;

        ControllerUpdater(Runnable action) {
            this.action = action;
        }

        void update() {
            // Disabling is posted to the JavaFX thread, while the worker starts right away.
            Platform.runLater(() -> disableControls(true));
            Thread worker = new Thread(action);
            // Daemon workers do not keep the JVM alive if the application exits while a service
            // call is still in progress.
            worker.setDaemon(true);
            worker.start();
        }
    }
}
