/*
 * Edits the name of a single provider in a modal dialog. rebindSettings ties the name text field
 * two-way to the given ProviderView. OK validates the provider built from that view against the
 * provider repository before closing, and isOkPressed tells the caller afterwards whether the edit
 * was accepted.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.TextField;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.Provider;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;
import net.valvavex.docudrive.docuswitch.validate.Validator;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;
import net.valvavex.docudrive.docuswitch.view.ProviderView;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class DocuswitchProviderDialogController extends DialogSettingsControllerBase<ProviderView> {

	private final static String VIEW_NAME = "docuswitchProviderDialog";

	@FXML
	private TextField providerName;

	private ProviderView providerView;
	/** Set true when OK pressed on dialog. */
	private boolean okPressed = false;

	/**
	 * Built once per controller from the shared data source and passed to Validator.validate on
	 * OK.
	 */
	private final ProviderRepository providerRepository = new ProviderRepository(DatabaseDataSource.getDataSource());

	public DocuswitchProviderDialogController(Preferences preferences) throws IOException {
		super(preferences);
	}

	@Override
	public void rebindSettings(ProviderView settings) {
		// The previous view is unbound first so the field no longer feeds it, and okPressed is
		// reset so a reused dialog does not report an earlier OK.
		unbindSettings();
		okPressed = false;
		this.providerView = settings;
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		// A null view means nothing was bound, so there is nothing to undo; this lets
		// rebindSettings accept null.
		if (providerView == null) {
			return;
		}
		providerName.textProperty().unbindBidirectional(providerView.getName());
	}

	private void bindSettings() {
		if (providerView == null) {
			return;
		}
		providerName.textProperty().bindBidirectional(providerView.getName());
	}

	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}

	/**
	 * Handle OK-BUtton. Terminate dialog return state yes. When data validate failed current dialog nor modal leave.
	 */
	@FXML
	private void okPress() {
		Provider provider;
		try {
			// On an ErrorException the message is used as a resource key for an error box, and the
			// method returns with okPressed still false, so the dialog stays open for correction.
			provider = providerView.getProvider();
			Validator.validate(providerRepository, provider);
		}
		catch (ErrorException e) {
			errorMonolog(e.getMessage()).show();
			return;
		}

		okPressed = true;
		close();
	}

	@FXML
	private void cancelPress() {
		close();
	}

	private MonologFX errorMonolog(String messageId) {
		final MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
		// Both the message id and the fixed title key "error" go through getLocalizedString.
		monologFX.setMessage(getLocalizedString(messageId));
		monologFX.setTitleText(getLocalizedString("error"));
		return monologFX;
	}

	@Override
	public boolean isOkPressed() {
		return okPressed;
	}
}
