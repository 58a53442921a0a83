package net.valvavex.docudrive.manager.controller;

import java.io.IOException;

import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import net.valvavex.docudrive.manager.preferences.Preferences;

/**
 * This is special settings controller for dialog usage.
 */
public abstract class DialogSettingsControllerBase<T> extends ControllerBase implements DialogSettingsController<T> {

	protected Stage dialogStage;

	protected Window window;

	/**
	 * Create new controller for specified {@link Preferences}.
	 *
	 * @param preferences for controller
	 * @throws IOException if we can't initialize view
	 */
	public DialogSettingsControllerBase(Preferences preferences) throws IOException {
		super(preferences);
	}

	@Override
	public void show(String title) {
		// The stage is built once on the first show. Owner and modality are fixed then, so a later
		// setWindow does not change an existing stage.
		if (dialogStage == null) {
			dialogStage = new Stage();
			dialogStage.initModality(Modality.WINDOW_MODAL);
			dialogStage.initOwner(window);
			Scene scene = new Scene(getView());
			dialogStage.setScene(scene);
			dialogStage.setOnCloseRequest(event -> onCloseAction());
		}
		dialogStage.setTitle(title);
		// Blocks until the dialog is closed, then isOkPressed can be read.
		dialogStage.showAndWait();
	}

	@Override
	public void close() {
		dialogStage.close();
	}

	@Override
	public void setWindow(Window window) {
		this.window = window;
	}

	/**
	 * Called when the window is closed from its frame. It does nothing unless a subclass overrides
	 * it.
	 */
	protected void onCloseAction() {

	}
}
