package net.valvavex.docudrive.manager.controller;

/**
 * This controller is special dialog.
 */
public interface DialogController {

	/**
	 * @return true if OK button was pressed
	 */
	boolean isOkPressed();

	/**
	 * Show dialog with OK and CANCEL buttons. Block execution.
	 */
	void show(String title);

	/**
	 * Close dialog.
	 */
	void close();
}
