package net.valvavex.docudrive.manager.controller;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

import net.valvavex.docudrive.common.util.ResourceUtil;
import net.valvavex.docudrive.manager.preferences.Preferences;

/**
 * This is basic abstract realization for {@link Controller} interface. It take care of common parts.
 */
public abstract class ControllerBase implements Controller {

	protected ResourceBundle bundle;

	protected Parent view;

	/**
	 * Create new controller for specified {@link Preferences}.
	 *
	 * @param preferences for controller
	 * @throws IOException if we can't initialize view
	 */
	public ControllerBase(Preferences preferences) throws IOException {
		Locale locale = preferences.getLocale();
		bundle = ResourceBundle.getBundle("strings", locale);
		// getViewName() runs inside this constructor, so subclasses must return the name without
		// using their own fields, which are not yet initialized.
		URL controllerUrl = ResourceUtil.getViewURLForController(getViewName());
		FXMLLoader fxmlLoader = new FXMLLoader(controllerUrl, bundle);
		// The controller is set before load so FXML injects fields and handlers into this
		// instance.
		fxmlLoader.setController(this);
		view = fxmlLoader.load();
	}

	@Override
	public Parent getView() {
		return view;
	}

	/**
	 * Get view name.
	 *
	 * @return view name
	 */
	protected abstract String getViewName();

	/**
	 * Get localized string for specified key.
	 *
	 * @param stringKey string key, that describes message
	 * @return message, constructed from strings.properties file
	 */
	protected String getLocalizedString(String stringKey) {
		return bundle.getString(stringKey);
	}

}
