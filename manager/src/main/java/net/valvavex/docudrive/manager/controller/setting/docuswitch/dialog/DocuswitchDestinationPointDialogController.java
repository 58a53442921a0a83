/*
 * Backs a modal dialog that edits one DestinationPointView: a provider picked from a combo box, a
 * destination directory and a document type. rebindSettings detaches the dialog from the previous
 * view and attaches it to the new one. The provider choice reaches the view through a value
 * listener that stores the provider id. The two text fields are two-way bound to the view's
 * properties. okPress builds a DestinationPoint from the view and validates it against the
 * repository; only a successful validation sets the flag read through isOkPressed.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog;

import java.io.IOException;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.util.Callback;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.DestinationPoint;
import net.valvavex.docudrive.docuswitch.repository.DestinationPointRepository;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;
import net.valvavex.docudrive.docuswitch.validate.Validator;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;
import net.valvavex.docudrive.docuswitch.view.DestinationPointView;
import net.valvavex.docudrive.docuswitch.view.ProviderView;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedDirectoryChooser;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class DocuswitchDestinationPointDialogController extends DialogSettingsControllerBase<DestinationPointView> {

	private final static String VIEW_NAME = "docuswitchDestinationPointDialog";

	@FXML
	private ComboBox<ProviderView> provider;
	@FXML
	private TextField destinationPath;
	@FXML
	private TextField documentType;
	private DestinationPointView destinationPointView;
	/** Set true when OK pressed on dialog. */
	private boolean okPressed = false;

	private ProviderRepository providerRepository;
	private DestinationPointRepository destinationPointRepository;

	private ChangeListener<ProviderView> listener;

	public DocuswitchDestinationPointDialogController(Preferences preferences) throws IOException {
		super(preferences);
		destinationPath.setText(null);
		FXCheckerUtil.addDirectoryValidationToTextFiled(destinationPath, bundle);
		// One factory serves both the closed button cell and the popup cells, and each shows the
		// provider's name; setting null text for empty cells stops reused cells from keeping a
		// stale name.
		Callback<ListView<ProviderView>, ListCell<ProviderView>> callback = new Callback<>() {
			@Override
			public ListCell<ProviderView> call(ListView<ProviderView> param) {
				return new ListCell<>() {
					@Override
					protected void updateItem(ProviderView item, boolean empty) {
						super.updateItem(item, empty);
						if (Objects.nonNull(item)) {
							setText(item.getName().getValue());
						}
						else {
							setText(null);
						}
					}
				};
			}
		};
		provider.setButtonCell(callback.call(null));
		provider.setCellFactory(callback);
		providerRepository = new ProviderRepository(DatabaseDataSource.getDataSource());
		destinationPointRepository = new DestinationPointRepository(DatabaseDataSource.getDataSource());
	}

	@Override
	public void rebindSettings(DestinationPointView settings) {
		// The old view is unbound first, so edits in the dialog never reach the view from an
		// earlier session.
		unbindSettings();
		okPressed = false;
		this.destinationPointView = settings;
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		if (destinationPointView == null) {
			return;
		}
		// The listener is removed before the items are emptied, so a value change during teardown
		// cannot write a provider id into the old view.
		if (Objects.nonNull(listener)) {
			provider.valueProperty().removeListener(listener);
			listener = null;
		}
		provider.setItems(FXCollections.emptyObservableList());
		destinationPath.textProperty().unbindBidirectional(destinationPointView.getPath());
		documentType.textProperty().unbindBidirectional(destinationPointView.getDocumentType());
	}

	private void bindSettings() {
		if (destinationPointView == null) {
			return;
		}
		// Providers are reloaded from the database on every bind, so providers added since the
		// last opening appear in the list.
		ObservableList<ProviderView> providerList = providerRepository.getAll().stream()
				.map(ProviderView::new)
				.collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));
		provider.setItems(providerList);
		ProviderView providerView = null;
		// Finds the entry whose id equals the view's stored provider id; if several match, the
		// last one is kept, and if none match it stays null.
		for (ProviderView provider : providerList) {
			if (Objects.equals(provider.getId().getValue(), destinationPointView.getProviderId().getValue())) {
				providerView = provider;
			}
		}
		// The listener is attached before the selection below, so the initial selection already
		// writes its id back into the view.
		listener = (observable, oldValue, newValue) -> destinationPointView.getProviderId().setValue(newValue.getId().getValue());
		provider.valueProperty().addListener(listener);
		// A view without a provider gets the first provider; for example, with providers 3 and 7
		// and a null id, selectFirst picks 3 and the listener stores 3 in the view.
		if (Objects.isNull(destinationPointView.getProviderId().getValue())) {
			provider.getSelectionModel().selectFirst();
		}
		else {
			provider.getSelectionModel().select(providerView);
		}

		// bindBidirectional first copies the view's value into the field, so the dialog opens
		// showing the stored path and document type.
		destinationPath.textProperty().bindBidirectional(destinationPointView.getPath());
		documentType.textProperty().bindBidirectional(destinationPointView.getDocumentType());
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
		DestinationPoint destinationPoint;
		try {
			// On an ErrorException, its message is treated as a resource key for the error text;
			// the dialog stays open and okPressed stays false.
			destinationPoint = destinationPointView.getDestinationPoint();
			Validator.validate(destinationPointRepository, destinationPoint);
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
	private void destinationPathSelection() {
		// The chooser is given the path field itself, and that field is two-way bound to the
		// view's path.
		new PreferencedDirectoryChooser(destinationPath).choose();
	}

	private MonologFX errorMonolog(String messageId) {
		final MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
		// messageId is looked up as a localization key, not shown verbatim.
		monologFX.setMessage(getLocalizedString(messageId));
		monologFX.setTitleText(getLocalizedString("error"));
		return monologFX;
	}

	@Override
	public boolean isOkPressed() {
		return okPressed;
	}
}
