/*
 * Edits a reader in a modal dialog: a combo box picks its source point, and three text fields hold
 * the XPath expressions for partner code, partner name and document type. rebindSettings swaps the
 * edited ReaderView, unbinding the old one before binding the new. Binding loads the source points
 * still free for this reader and selects the current one, and a change listener writes each newly
 * chosen source point id back into the view. OK validates the reader built from the view and
 * closes only on success, recording that in okPressed.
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

import net.valvavex.docudrive.docuswitch.data.Reader;
import net.valvavex.docudrive.docuswitch.repository.ReaderRepository;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.validate.Validator;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;
import net.valvavex.docudrive.docuswitch.view.ReaderView;
import net.valvavex.docudrive.docuswitch.view.SourcePointView;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class DocuswitchReaderDialogController extends DialogSettingsControllerBase<ReaderView> {

	private final static String VIEW_NAME = "docuswitchReaderDialog";
	@FXML
	private ComboBox<SourcePointView> sourcePointComboBox;
	@FXML
	private TextField partnerCodeXpath;
	@FXML
	private TextField partnerNameXpath;
	@FXML
	private TextField documentTypeXpath;

	private ReaderView readerView;
	/** Set true when OK pressed on dialog. */
	private boolean okPressed = false;

	private ChangeListener<SourcePointView> changeListener;
	private final SourcePointRepository sourcePointRepository;
	private final ReaderRepository readerRepository;

	public DocuswitchReaderDialogController(Preferences preferences) throws IOException {
		super(preferences);
		// One cell factory serves both the drop-down list and the button cell, so the open and the
		// closed combo box both show the source point name; an empty or null item gives a cell
		// with no text.
		Callback<ListView<SourcePointView>, ListCell<SourcePointView>> cellFactory = new Callback<>() {
			@Override
			public ListCell<SourcePointView> call(ListView<SourcePointView> param) {
				return new ListCell<>() {
					@Override
					protected void updateItem(SourcePointView item, boolean empty) {
						super.updateItem(item, empty);
						String name = Objects.nonNull(item) ? item.getName().getValue() : null;
						setText(name);
					}
				};
			}
		};
		// The @FXML controls must already be present when super(preferences) returns, since they
		// are used here.
		sourcePointComboBox.setButtonCell(cellFactory.call(null));
		sourcePointComboBox.setCellFactory(cellFactory);
		sourcePointRepository = new SourcePointRepository(DatabaseDataSource.getDataSource());
		readerRepository = new ReaderRepository(DatabaseDataSource.getDataSource());
	}

	@Override
	public void rebindSettings(ReaderView settings) {
		unbindSettings();
		okPressed = false;
		this.readerView = settings;
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		if (readerView == null) {
			return;
		}
		// The listener is removed before the items are cleared, so selection changes caused by the
		// clearing are not written into the outgoing readerView.
		if (Objects.nonNull(changeListener)) {
			sourcePointComboBox.valueProperty().removeListener(changeListener);
			changeListener = null;
		}
		sourcePointComboBox.setItems(FXCollections.emptyObservableList());
		partnerCodeXpath.textProperty().unbindBidirectional(readerView.getPartnerCodeXpath());
		partnerNameXpath.textProperty().unbindBidirectional(readerView.getPartnerNameXpath());
		documentTypeXpath.textProperty().unbindBidirectional(readerView.getDocumentTypeXpath());
	}

	private void bindSettings() {
		if (readerView == null) {
			return;
		}

		// The lambda reads the readerView field when it fires, which is why unbind removes it
		// before that field is replaced.
		changeListener = (observable, oldValue, newValue) -> readerView.getSourcePointId().setValue(newValue.getId().getValue());

		// A stored id of 0 stands for no source point yet and becomes null. For example, 0 gives
		// getNotUsed(null), while 7 gives getNotUsed(7) and then a search for id 7 in the returned
		// list.
		Long sourcePointId = readerView.getSourcePointId().getValue() == 0 ? null : readerView.getSourcePointId().getValue();
		ObservableList<SourcePointView> sourcePoints = sourcePointRepository.getNotUsed(sourcePointId).stream().map(SourcePointView::new)
				.collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));
		sourcePointComboBox.setItems(sourcePoints);
		// The listener is attached before any selection below, so the initial selection also sets
		// the view's source point id; a new reader with id 0 receives the first listed source
		// point's id.
		sourcePointComboBox.valueProperty().addListener(changeListener);
		if (Objects.nonNull(sourcePointId)) {
			Integer pos = null;
			// This is a linear search for the current id. If it sits at index 2, that item is
			// selected; if it is not in the list, the first item is chosen instead, and on an
			// empty list selectFirst selects nothing.
			for (int i = 0; i < sourcePoints.size(); i++) {
				SourcePointView sourcePointView = sourcePoints.get(i);
				if (Objects.equals(sourcePointView.getId().getValue(), sourcePointId)) {
					pos = i;
					break;
				}
			}
			if (Objects.nonNull(pos)) {
				sourcePointComboBox.getSelectionModel().select(pos);
			}
			else {
				sourcePointComboBox.getSelectionModel().selectFirst();
			}
		}
		else {
			sourcePointComboBox.getSelectionModel().selectFirst();
		}

		partnerCodeXpath.textProperty().bindBidirectional(readerView.getPartnerCodeXpath());
		partnerNameXpath.textProperty().bindBidirectional(readerView.getPartnerNameXpath());
		documentTypeXpath.textProperty().bindBidirectional(readerView.getDocumentTypeXpath());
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
		Reader reader;
		try {
			reader = readerView.getReader();
			// A failing check shows the localized message in an error box and returns, leaving
			// okPressed false and the dialog open.
			Validator.validate(readerRepository, reader);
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
		monologFX.setMessage(getLocalizedString(messageId));
		monologFX.setTitleText(getLocalizedString("error"));
		return monologFX;
	}

	@Override
	public boolean isOkPressed() {
		return okPressed;
	}
}
