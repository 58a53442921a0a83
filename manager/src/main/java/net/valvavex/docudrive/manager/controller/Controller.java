package net.valvavex.docudrive.manager.controller;

import javafx.scene.Parent;

/**
 * This is base interface for controller.
 */
public interface Controller {

	/**
	 * Get root view for controller.
	 *
	 * @return a view component
	 */
	Parent getView();
}
