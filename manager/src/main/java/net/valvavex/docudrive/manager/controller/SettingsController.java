package net.valvavex.docudrive.manager.controller;

/**
 * This is a base interface for controllers, that are responsible for representation object properties.
 *
 * @param <T> instance type, that used in this controller
 */
public interface SettingsController<T> extends Controller {

	/**
	 * Bind representation to passed settings instance, rebinds if necessary.
	 *
	 * @param settings instance, that should bind to controller
	 */
	void rebindSettings(T settings);

	/**
	 * Unbind view from settings instance.
	 */
	void unbindSettings();
}
