/*
 * Lets the user install, remove, start and stop the executor as a service, and start or interrupt
 * a single run of the runner, through buttons that are swapped according to tracked state.
 * Listeners on the service and runner state properties rebuild the button boxes on the FX
 * application thread whenever a state changes. Service actions run on daemon threads through
 * ControllerUpdater, which first disables the controls, and failures come back as error dialogs
 * through showError. Starting the service or a single run first calls saveSettings, which writes
 * the current DocudriveSettings to RootController.FILE_SETTINGS unless the file already holds
 * equal settings. rebindSettings must therefore have supplied those settings before either start
 * button is used.
 */
package net.valvavex.docudrive.manager.controller.setting.root;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.common.commons.OSValidator;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.Validator;
import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.common.settings.manager.exceptions.ReadFileDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteDirectoryDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteFileDeniedException;
import net.valvavex.docudrive.jsw.runner.Runner;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerTracker;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerTrackerInstance;
import net.valvavex.docudrive.jsw.service.Service;
import net.valvavex.docudrive.jsw.service.ServiceManager;
import net.valvavex.docudrive.jsw.service.tracker.ServiceState;
import net.valvavex.docudrive.jsw.service.tracker.ServiceTracker;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecutorServiceController extends ControllerBase implements SettingsController<DocudriveSettings> {
	
	private static final Logger logger = LoggerFactory.getLogger(ExecutorServiceController.class);
	
	private static final String VIEW_NAME = "executorServiceControl";
	
	/**
	 * This is a relative path, so Paths.get resolves it against the process working directory; the
	 * constructor checks that the file exists.
	 */
	private static final String SERVICE_WRAPPER_CONFIG_PATH = "jsw/conf/" + ServiceManager.EXECUTOR.getConfigFileName();
	
	@FXML
	private StackPane serviceControlStackPane;

	@FXML
	private GridPane servicePane;
	
	@FXML
    private HBox onceButtonBox;

	@FXML
	private Label infoMessage;
	
	@FXML
	private HBox buttonBox;

	private Button installServiceButton;
	
	private Button deleteServiceButton;
	
	private Button runServiceButton;
	
	private Button stopServiceButton;
	
	private Button runOnceButton;

	private Button stopOnceButton;
	
	private ServiceTracker serviceTracker;
	
	private Service service;
	
	private RunnerTracker runnerTracker;
	
	private Runner runner;
	
	private SettingsManager settingsManager;

	private DocudriveSettings docudriveSettings;

	/**
	 * Set by saveSettings: it is false when the file is missing, unreadable, malformed or
	 * different from the current settings, which means a write is needed. rebindSettings resets it
	 * to false.
	 */
	private boolean save;
	
	public ExecutorServiceController(Preferences preferences) throws IOException {
		super(preferences);

		serviceTracker = ServiceManager.EXECUTOR.getServiceTracker();
		service = serviceTracker.getService();
		runnerTracker = RunnerTrackerInstance.getRunnerTracker();
		runner = runnerTracker.getRunner();
		settingsManager = new SettingsManager();
		
		// Outside Windows the service control area is hidden.
		if (!OSValidator.isWindows()) {
			serviceControlStackPane.setVisible(false);
		}
		
		serviceTracker.reinit();
		runnerTracker.reinit();

		// Each service button gets a ControllerUpdater so the service call runs off the FX thread;
		// a false result shows a localized error.
		ControllerUpdater installAction = new ControllerUpdater(() -> {
			if (!service.install()) {
				showError(getLocalizedString("install.service.error"));
			}
		});
		installServiceButton = new Button(getLocalizedString("install.service"));
		installServiceButton.setOnAction((event) -> installAction.update());
		
		ControllerUpdater uninstallAction = new ControllerUpdater(() -> {
			if (!service.uninstall()) {
				showError(getLocalizedString("remove.service.error"));
			}
		});
		deleteServiceButton = new Button(getLocalizedString("remove.service"));
		deleteServiceButton.setOnAction((event) -> uninstallAction.update());
		
		ControllerUpdater runAction = new ControllerUpdater(() -> {
			if (!service.start()) {
				showError(getLocalizedString("start.service.error"));
			}
		});
		runServiceButton = new Button(getLocalizedString("start.service"));
		// The service starts only after the settings are saved; if saving fails, the dialog is
		// already shown and nothing is started.
		runServiceButton.setOnAction((event) -> {
			if (saveSettings()) {
				runAction.update();
			}
		});
		
		ControllerUpdater stopAction = new ControllerUpdater(() -> {
			if (!service.stop()) {
				showError(getLocalizedString("stop.service.error"));
			}
		});
		stopServiceButton = new Button(getLocalizedString("stop.service"));
		stopServiceButton.setOnAction((event) -> stopAction.update());
		
		// Without the wrapper configuration the service cannot be controlled, so the user sees the
		// expected path and the application is asked to exit.
		if (Files.notExists(Paths.get(SERVICE_WRAPPER_CONFIG_PATH))) {
			logger.error("Can't find config file!");
			errorMonolog(String.format(getLocalizedString("configuration.file.not.found.try.reinstall.application"), SERVICE_WRAPPER_CONFIG_PATH)).show();
			Platform.exit();
		}
		
	    // State changes can arrive on any thread, so the rebuild is posted to the FX application
	    // thread with both the old and the new state.
	    serviceTracker.stateProperty().addListener((observable, oldValue, newValue) -> Platform.runLater(() -> updateControls(oldValue, newValue)));
	    
	    final ObservableList<Node> onceButtonBoxChildren = onceButtonBox.getChildren();
	    
		runOnceButton = new Button(getLocalizedString("launch"));
		stopOnceButton = new Button(getLocalizedString("interrupt"));
	    
		
		// The single-run box always holds one button: launch while initializing or stopped,
		// interrupt while running. Other states leave the box unchanged.
		runnerTracker.stateProperty().addListener((observable, oldValue, newValue) -> {
			switch (newValue) {
	    	case INITIALIZATION:
	    	case STOPPED:
	    		Platform.runLater(() -> {
	    			onceButtonBoxChildren.clear();
	    			onceButtonBoxChildren.add(runOnceButton);
	    		});
	    		break;
	    	case RUNNING:
	    		Platform.runLater(() -> {
	    			onceButtonBoxChildren.clear();
	    			onceButtonBoxChildren.add(stopOnceButton);
	    		});
	    		break;
	    	default:
	    		break;
	    	}
		});
		
		runOnceButton.setOnAction((event) -> {
			if (!saveSettings()) {
				return;
			}
			
			runner.start();
		});
		
        // The launch button is shown from the start, before any runner state change arrives.
        onceButtonBoxChildren.add(runOnceButton);
		
        stopOnceButton.setOnAction((event) -> {
        	runner.stop();
        });
	}
	
	private boolean saveSettings() {
		// Example: if no settings file exists, save becomes false and the current settings are
		// written. If the file loads and equals the current settings, save becomes true and no
		// write happens. A load FormatException or read denial counts as "differs".
		if (!RootController.FILE_SETTINGS.exists()) {
			save = false;
		} else {
			try {
				save = docudriveSettings.equals(settingsManager.load(RootController.FILE_SETTINGS));
			} catch (FormatException | ReadFileDeniedException e1) {
				save = false;
			}
		}

		// Each write failure shows its own localized dialog and returns false, so the caller does
		// not start anything.
		if (!save) {
			try {
				settingsManager.save(docudriveSettings, RootController.FILE_SETTINGS);
			} catch (WriteDirectoryDeniedException e1) {
				errorMonolog(getLocalizedString("save.error.directory.write.not.permitted")).show();
				return false;				
			} catch (WriteFileDeniedException e1) {
				errorMonolog(getLocalizedString("save.error.file.write.not.permitted")).show();
				return false;
			} catch (FormatException e1) {
				logger.warn("Error on save settings. (" + e1.getMessage() + ")");
				errorMonolog(getLocalizedString("data.format.error")).show();
				return false;
			}
		}
		// This point is reached after a successful write or when no write was needed; save is left
		// true in both cases.
		return save = true;
	}
	
	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}
	
	private void showError(String message) {
		// Re-enables the controls that ControllerUpdater.update disabled, so they come back
		// without waiting for a service state change.
		Platform.runLater(() -> errorMonolog(message).show());
		Platform.runLater(() -> disableControls(false));
	}

	private MonologFXExtension errorMonolog(String message) {
		MonologFXExtension monologFX = new MonologFXExtension(MonologFX.Type.ERROR);
		monologFX.setMessage(message);
		monologFX.setTitleText(getLocalizedString("error"));

		return monologFX;
	}
	
	private void disableControls(boolean disable) {
		infoMessage.setDisable(disable);
		buttonBox.setDisable(disable);
	}
	
	/**
	 * The button box is cleared and rebuilt for the new state; the description string of the state
	 * is used as a key for the info text.
	 */
	private void updateControls(ServiceState previousState, ServiceState currentState) {
		List<Node> children = buttonBox.getChildren();
		children.clear();

		infoMessage.setText(getLocalizedString(currentState.getDescription()));
		
		switch (currentState) {
		case NOT_INSTALLED:
			servicePane.setDisable(false);
			children.add(installServiceButton);
			break;
		case INSTALLED:
			servicePane.setDisable(false);
			children.add(deleteServiceButton);
			children.add(runServiceButton);
			break;
		// When access is denied or the state is unknown, the whole pane is disabled and no buttons
		// are added.
		case ACCESS_DENIED:
		case UNKNOWN_EXCEPTION:
	    	servicePane.setDisable(true);
	    	break;
		case RUNNING:
			servicePane.setDisable(false);
			// When the service has just moved from INSTALLED to RUNNING, the stop button appears
			// only after a two-second pause on this thread.
			if (previousState == ServiceState.INSTALLED) {
				try {
					TimeUnit.SECONDS.sleep(2);
				} catch (InterruptedException e) {
					
				}
			}
			children.add(stopServiceButton);
			break;
		default:
			break;
		}

		// Any state change ends the disabled period that ControllerUpdater started.
		disableControls(false);
	}
	
	private class ControllerUpdater {
		
		private Runnable action;
		
		ControllerUpdater(Runnable action) {
			this.action = action;
		}
		
		/**
		 * Disabling is posted to the FX thread, and the action runs on a daemon thread so a
		 * blocking service call neither freezes the UI nor keeps the JVM alive.
		 */
		public void update() {
			Platform.runLater(() -> disableControls(true));
			Thread worker = new Thread(action);
			worker.setDaemon(true);
			worker.start();
		}
	}

	@Override
	public void rebindSettings(DocudriveSettings settings) {
		this.docudriveSettings = settings;
		save = false;
		// Run-once needs only valid settings, but starting the service also needs at least one
		// connection with a non-blank cron expression.
		boolean valid = Validator.isValid(docudriveSettings);

		boolean hasCronExpression = false;
		// Example: with two connections, one with a blank cron expression and one with a non-blank
		// one, hasCronExpression ends true. With no connections it stays false, and the service
		// start button is disabled.
		for (ConnectionSettings connectionSettings : settings.getConnectionSettings()) {
			hasCronExpression |= !connectionSettings.getSchedulerSettings().buildCronExpression().trim().isEmpty();
		}
		runServiceButton.setDisable(!valid || !hasCronExpression);
		runOnceButton.setDisable(!valid);
	}

	/**
	 * Nothing is bound to these settings; they are only read when saving, so there is nothing to
	 * release.
	 */
	@Override
	public void unbindSettings() {
	}

}
