/*
 * Edits a source point in a modal dialog, with name, path, archive and file mask fields bound
 * two-way to a SourcePointView. The path and archive fields each get directory validation and a
 * directory chooser button. rebindSettings unbinds the previous view before binding the new one.
 * OK validates the source point built from the view against the repository, and closes and sets
 * okPressed only on success.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.TextField;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.validate.Validator;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;
import net.valvavex.docudrive.docuswitch.view.SourcePointView;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedDirectoryChooser;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class DocuswitchSourcePointDialogController extends DialogSettingsControllerBase<SourcePointView> {

	private final static String VIEW_NAME = "docuswitchSourcePointDialog";
	@FXML
	private TextField sourceName;
	@FXML
	private TextField sourcePath;
	@FXML
	private TextField sourceArchive;
	@FXML
	private TextField sourceMask;

	private SourcePointView sourcePointView;
	/** Set true when OK pressed on dialog. */
	private boolean okPressed = false;

	private SourcePointRepository sourcePointRepository;

	public DocuswitchSourcePointDialogController(Preferences preferences) throws IOException {
		super(preferences);
		// The fields start empty and then receive the directory checks with the resource bundle;
		// the @FXML controls must already be present once super(preferences) returns.
		sourcePath.setText(null);
		sourceName.setText(null);
		sourceArchive.setText(null);
		sourceMask.setText(null);
		FXCheckerUtil.addDirectoryValidationToTextFiled(sourcePath, bundle);
		FXCheckerUtil.addDirectoryValidationToTextFiled(sourceArchive, bundle);
		sourcePointRepository = new SourcePointRepository(DatabaseDataSource.getDataSource());
	}

	@Override
	public void rebindSettings(SourcePointView sourcePointView) {
		// Unbinding first stops the previous view from following later edits, and resetting
		// okPressed keeps a reused dialog from reporting an earlier OK.
		unbindSettings();
		okPressed = false;
		this.sourcePointView = sourcePointView;
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		if (sourcePointView == null) {
			return;
		}
		sourcePath.textProperty().unbindBidirectional(sourcePointView.getPath());
		sourceName.textProperty().unbindBidirectional(sourcePointView.getName());
		sourceArchive.textProperty().unbindBidirectional(sourcePointView.getArchive());
		sourceMask.textProperty().unbindBidirectional(sourcePointView.getMask());
	}

	private void bindSettings() {
		if (sourcePointView == null) {
			return;
		}
		// bindBidirectional first copies the view's current values into the fields, and later
		// edits in the fields flow back into the view.
		sourcePath.textProperty().bindBidirectional(sourcePointView.getPath());
		sourceName.textProperty().bindBidirectional(sourcePointView.getName());
		sourceArchive.textProperty().bindBidirectional(sourcePointView.getArchive());
		sourceMask.textProperty().bindBidirectional(sourcePointView.getMask());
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
		SourcePoint sourcePoint;
		try {
			sourcePoint = sourcePointView.getSourcePoint();
			// On an ErrorException the message is used as a resource key for the error box, and
			// the method returns with the dialog still open and okPressed false.
			Validator.validate(sourcePointRepository, sourcePoint);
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

	@FXML
	private void sourcePathSelection() {
		new PreferencedDirectoryChooser(sourcePath).choose();
	}

	@FXML
	private void sourceArchiveSelection() {
		new PreferencedDirectoryChooser(sourceArchive).choose();
	}

	/**
	 * Builds the error box but does not show it; okPress calls show() on the result.
	 */
	private MonologFX errorMonolog(String messageId) {
		final MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
		monologFX.setMessage(getLocalizedString(messageId));
		monologFX.setTitleText(getLocalizedString("error"));
		return monologFX;
	}

	@Override
	public boolean isOkPressed() {
		return okPressed;
	}
}
