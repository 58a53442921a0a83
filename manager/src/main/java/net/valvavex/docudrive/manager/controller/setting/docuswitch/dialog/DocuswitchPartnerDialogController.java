/*
 * Backs a modal dialog that edits one PartnerView: a partner code, a partner name and a set of
 * providers ticked in a CheckComboBox. rebindSettings unbinds the previous partner and binds the
 * new one. bindSettings reads the providers from the database and queues the item setup, the ticks
 * and the text bindings on the FX thread. Ticked providers reach the view only when OK is pressed,
 * when setProvidersToPartnerView copies their ids. Validation then decides whether the dialog
 * closes with okPressed set.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.Partner;
import net.valvavex.docudrive.docuswitch.repository.PartnerRepository;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;
import net.valvavex.docudrive.docuswitch.validate.Validator;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;
import net.valvavex.docudrive.docuswitch.view.PartnerView;
import net.valvavex.docudrive.docuswitch.view.ProviderView;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.controlsfx.control.CheckComboBox;

public class DocuswitchPartnerDialogController extends DialogSettingsControllerBase<PartnerView> {

	private final static String VIEW_NAME = "docuswitchPartnerDialog";
	@FXML
	private TextField partnerCode;
	@FXML
	private TextField partnerName;
	@FXML
	private CheckComboBox<ProviderView> providersCheckComboBox;

	private PartnerView partnerView;
	/** Set true when OK pressed on dialog. */
	private boolean okPressed = false;

	private final ProviderRepository providerRepository;
	private final PartnerRepository partnerRepository;

	public DocuswitchPartnerDialogController(Preferences preferences) throws IOException {
		super(preferences);
		this.partnerCode.setText(null);
		this.partnerName.setText(null);
		// The converter supplies only the display text for each provider; fromString returns null.
		this.providersCheckComboBox.setConverter(new StringConverter<>() {
			@Override
			public String toString(ProviderView providerView) {
				return Objects.nonNull(providerView) ? providerView.getName().getValue() : null;
			}

			@Override
			public ProviderView fromString(String string) {
				return null;
			}
		});

		providerRepository = new ProviderRepository(DatabaseDataSource.getDataSource());
		partnerRepository = new PartnerRepository(DatabaseDataSource.getDataSource());
	}

	@Override
	public void rebindSettings(PartnerView settings) {
		unbindSettings();
		okPressed = false;
		this.partnerView = settings;
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		// unbindSettings sets partnerView to null at its end, so a second call returns here
		// without doing anything.
		if (partnerView == null) {
			return;
		}
		partnerCode.textProperty().unbindBidirectional(partnerView.getPartnerCode());
		partnerName.textProperty().unbindBidirectional(partnerView.getPartnerName());
		// Ticks are cleared before the items are removed, so no checked entry is left without a
		// matching item.
		providersCheckComboBox.getCheckModel().clearChecks();
		providersCheckComboBox.getItems().clear();
		partnerView = null;
	}

	private void bindSettings() {
		if (partnerView == null) {
			return;
		}
		ObservableList<ProviderView> providers = providerRepository.getAll().stream()
				.map(ProviderView::new)
				.collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));
		// Collectors.toMap throws IllegalStateException if two providers share an id. The map lets
		// each stored provider id be turned into its list entry with one lookup.
		Map<Long, ProviderView> providersMap = providers.stream().collect(Collectors.toMap(v -> v.getId().getValue(), Function.identity()));

		// The item setup, ticks and bindings run later on the FX application thread. The lambda
		// reads the partnerView field when it runs, not when it is queued.
		Platform.runLater(() -> {
			providersCheckComboBox.getItems().clear();
			providersCheckComboBox.getItems().addAll(providers);
			// Marks the partner's saved providers; for example, with providers 1, 2 and 5 and
			// saved ids [2, 5], items 2 and 5 appear ticked.
			for (Long providerId : partnerView.getProviders()) {
				ProviderView providerView = providersMap.get(providerId);
				providersCheckComboBox.getItemBooleanProperty(providerView).setValue(true);
			}

			partnerCode.textProperty().bindBidirectional(partnerView.getPartnerCode());
			partnerName.textProperty().bindBidirectional(partnerView.getPartnerName());
		});
	}

	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}

	/**
	 * The ticks are not bound to the view, so this overwrites the view's provider list with the
	 * ids of the ticked items. For example, ticking 1 and 5 leaves the list as [1, 5], whatever it
	 * held before.
	 */
	private void setProvidersToPartnerView() {
		partnerView.getProviders().clear();
		List<Long> providerIds = providersCheckComboBox.getCheckModel().getCheckedItems().stream()
				.map(v -> v.getId().getValue())
				.collect(Collectors.toList());

		partnerView.getProviders().addAll(providerIds);
	}

	/**
	 * Handle OK-BUtton. Terminate dialog return state yes. When data validate failed current dialog nor modal leave.
	 */
	@FXML
	private void okPress() {
		Partner partner;
		// Runs before validation so the Partner built from the view carries the current ticks; the
		// view's list changes even if validation then fails.
		setProvidersToPartnerView();
		try {
			partner = partnerView.getPartner();
			Validator.validate(partnerRepository, partner);
		}
		catch (ErrorException e) {
			// The exception message is used as a localization key; the dialog stays open with
			// okPressed false.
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
		// messageId is looked up as a resource key, and the title uses the "error" key.
		monologFX.setMessage(getLocalizedString(messageId));
		monologFX.setTitleText(getLocalizedString("error"));
		return monologFX;
	}

	@Override
	public boolean isOkPressed() {
		return okPressed;
	}
}
