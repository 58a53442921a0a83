package net.valvavex.docudrive.manager.controller;

import javafx.stage.Window;

/**
 * This controller is special dialog.
 */
public interface DialogSettingsController<T> extends DialogController, SettingsController<T> {

	/**
	 * Set parent window. It can be taken from control. This will be this instance until we call show method.
	 *
	 * @param window parent window
	 */
	void setWindow(Window window);
}
