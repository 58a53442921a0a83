package net.valvavex.docudrive.manager.controller;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Application;

import net.valvavex.docudrive.manager.controller.setting.root.RootController;
import net.valvavex.docudrive.manager.launcher.ApplicationLauncher;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller factory creates and initizlize controllers. Also, this is a singleton.
 */
public class ControllerFactory {

	/**
	 * Logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ControllerFactory.class);

	/**
	 * Created eagerly when the class loads.
	 */
	private static final ControllerFactory instance = new ControllerFactory();

	/**
	 * One cached controller per class. The HashMap is not synchronized, so the factory is used
	 * from one thread.
	 */
	private final Map<Class<? extends SettingsController<?>>, SettingsController<?>> CONTROLLER_POOL = new HashMap<>();

	private Application application;

	/**
	 * Used until changePreferences supplies other preferences.
	 */
	private Preferences preferences = new Preferences();

	/**
	 * Get controller factory instance.
	 *
	 * @return singleton instance for controller factory
	 */
	public static ControllerFactory getInstance() {
		return instance;
	}

	private ControllerFactory() {
	}

	/**
	 * Must be use to init application for javaFX specific controllers.
	 *
	 * @param application the application instance
	 */
	public void setApplication(Application application) {
		// Controllers built with an Application constructor receive whatever is set here, which is
		// null if this was never called.
		this.application = application;
	}

	/**
	 * Change preferences. We remove all cached controllers, because some controllers can refresh view on changing
	 * important parameters, like a {@link java.util.Locale}.
	 *
	 * @param preferences the configuration for controller creation.
	 */
	public void changePreferences(Preferences preferences) {
		this.preferences = preferences;
		// Controllers are unbound before they are dropped, so no dropped controller stays tied to
		// settings. The next request builds a fresh one with the new preferences.
		CONTROLLER_POOL.values().forEach(SettingsController::unbindSettings);
		CONTROLLER_POOL.clear();
	}

	/**
	 * Create a root controller.
	 *
	 * @param launcher the instance with use to initialize root controller, if through this object there is a direct
	 *                 access to the Application
	 * @return root controller
	 */
	public RootController getRootController(ApplicationLauncher launcher) {
		//TODO pool for root controller
		try {
			// A new root controller is built on every call. null is returned on IOException, so
			// callers must check for it.
			return new RootController(launcher, preferences);
		} catch (IOException e) {
			logger.error("Can't create root controller", e);
			return null;
		}
	}

	/**
	 * Get controller for specified class with rebind passed settings.
	 *
	 * @param controllerClazz class for controller
	 * @param settings        settings that should bind to controller
	 * @param <T>             generic argument
	 * @param <S>             generic argument
	 * @return settings controller for specified class
	 */
	public <T, S extends SettingsController<T>> S getSettingsController(Class<S> controllerClazz, T settings) {
		try {
			S settingsController = getSettingsController(controllerClazz);
			// Cached controllers are shared, so this rebind replaces whatever settings the
			// controller showed before.
			settingsController.rebindSettings(settings);
			return settingsController;
		} catch (Exception e) {
			logger.error("Error on controller creation and initialization", e);
			// Only unchecked exceptions can get here. They are logged and rethrown unchanged.
			throw e;
		}
	}

	/**
	 * Builds the controller on first request and reuses it until changePreferences clears the
	 * pool.
	 */
	private <T extends SettingsController<?>> T getSettingsController(Class<T> controllerClazz) {
		T settingsController = (T) CONTROLLER_POOL.get(controllerClazz);
		if (settingsController != null) {
			return settingsController;
		}
		settingsController = createController(controllerClazz);
		CONTROLLER_POOL.put(controllerClazz, settingsController);
		return settingsController;
	}

	private <T extends SettingsController<?>> T createController(Class<T> controllerClazz) {
		try {
			SettingsController controller;
			try {
				// A (Preferences) constructor is tried first, then (Preferences, Application).
				return controllerClazz.getConstructor(Preferences.class).newInstance(preferences);
			} catch (NoSuchMethodException e) {
				try {
					controller = controllerClazz.getConstructor(Preferences.class, Application.class).newInstance(
							preferences, application);
				} catch (NoSuchMethodException e1) {
					// The outer catch wraps this in IllegalStateException, so callers never see
					// IllegalArgumentException.
					throw new IllegalArgumentException("Controller class has no required constructor");
				}
			}
			return (T) controller;
		} catch (Exception e) {
			// Constructor failures and missing constructors both surface as IllegalStateException.
			throw new IllegalStateException("Error creation controller", e);
		}
	}
}
