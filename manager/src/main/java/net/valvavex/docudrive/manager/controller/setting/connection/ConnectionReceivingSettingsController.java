/*
 * Edits the receiving part of a ConnectionSettings object in a JavaFX pane. The constructor sets
 * up the table of advanced per-document settings, directory checks on the two path fields and the
 * enabling of the edit and remove buttons. rebindSettings must then be called to attach a settings
 * object: it detaches the previous one, stores the new connection and receiving settings, and
 * binds the controls two-way to them. Adding and editing both go through showEditDialog, which
 * opens a dialog over a single advanced setting and reports whether OK was pressed.
 */
package net.valvavex.docudrive.manager.controller.setting.connection;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import net.valvavex.docudrive.common.settings.docudrive.AdvancedReceivingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.ReceivingSettings;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.connection.dialog.AdvancedReceivingDialogController;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedDirectoryChooser;
import net.valvavex.docudrive.manager.controller.setting.util.TableUtil;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class ConnectionReceivingSettingsController extends ControllerBase implements SettingsController<ConnectionSettings>{

	private static final String VIEW_NAME = "connectionReceive";

    @FXML
    private VBox receivingSettingsVBox;

    @FXML
    private CheckBox enableChechBox;

    @FXML
    private TextField basePathTextField;

    @FXML
    private TextField archivePathTextField;

    @FXML
    private CheckBox separateFoldersForDocumentTypeCheckBox;

    @FXML
    private CheckBox separateFoldersForDeliveryPointCheckBox;

    @FXML
    private Button removeExtendedReceivingSettingsButton;

    @FXML
    private Button editExtendedReceivingSettingsButton;

    @FXML
    private TableView<AdvancedReceivingDocumentSetting> advancedSettingsTableView;

    @FXML
    private TableColumn<AdvancedReceivingDocumentSetting, String> documentTypeColumn;

    @FXML
    private TableColumn<AdvancedReceivingDocumentSetting, String> documentPathColumn;

    @FXML
    private TableColumn<AdvancedReceivingDocumentSetting, String> senderGlnColumn;

	/**
	 * Kept only so it can be handed to the dialog in showEditDialog.
	 */
	private ConnectionSettings connectionSettings;
	/**
	 * Null until the first rebindSettings call; unbindSettings and bindSettings return early while
	 * it is null.
	 */
	private ReceivingSettings receivingSettings;
	

	public ConnectionReceivingSettingsController(Preferences preferences) throws IOException {
		super(preferences);
		
		// The cells read observable properties, so values copied into an existing item after an
		// edit show up in its row.
		documentTypeColumn.setCellValueFactory( cellData -> cellData.getValue().documentTypeProperty());
		documentPathColumn.setCellValueFactory( cellData -> cellData.getValue().pathProperty());
		senderGlnColumn.setCellValueFactory( cellData -> cellData.getValue().senderGlnProperty());
		// The factories 0.3, 0.4 and 0.3 add up to 1.0, so the fixed-width columns fill the table
		// exactly; a 500 px table gives 150, 200 and 150 px.
		documentTypeColumn.prefWidthProperty().bind(advancedSettingsTableView.widthProperty().multiply(0.3));
		documentPathColumn.prefWidthProperty().bind(advancedSettingsTableView.widthProperty().multiply(0.4));
		senderGlnColumn.prefWidthProperty().bind(advancedSettingsTableView.widthProperty().multiply(0.3));
		documentTypeColumn.setResizable(false);
		documentPathColumn.setResizable(false);
		senderGlnColumn.setResizable(false);
		advancedSettingsTableView.setEditable(true);
		
		advancedSettingsTableView.setRowFactory( tableView -> {
		    final TableRow<AdvancedReceivingDocumentSetting> row = new TableRow<>();
		    // A double click on a non-empty row opens the editor, which works on the selection
		    // model's current item rather than on the row itself.
		    row.setOnMouseClicked(event -> {
		        if (! row.isEmpty() ) {
		            if (event.getClickCount() == 2) {
		            	editExtendedReceivingSettings();
		            }
		        }
		    });
		    return row;
		});
		TableUtil.addOnCopyFunctionality(advancedSettingsTableView);

		basePathTextField.setText(null);
		archivePathTextField.setText(null);
		FXCheckerUtil.addDirectoryValidationToTextFiled(basePathTextField, bundle);
		FXCheckerUtil.addDirectoryValidationToTextFiled(archivePathTextField, bundle);
		
		// Both buttons stay disabled while no row is selected, matching the null checks in the
		// remove and edit handlers.
		removeExtendedReceivingSettingsButton.disableProperty().bind(advancedSettingsTableView.getSelectionModel().selectedItemProperty().isNull());
		editExtendedReceivingSettingsButton.disableProperty().bind(advancedSettingsTableView.getSelectionModel().selectedItemProperty().isNull());
	}
	
	@Override
	public void rebindSettings(ConnectionSettings settings) {
		// Must run before the fields are replaced, because unbinding needs the same property
		// objects that were bound; otherwise the old settings would stay tied to the controls.
		unbindSettings();
		connectionSettings = settings;
		receivingSettings = settings.getReceivingSettings();
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		if (receivingSettings == null) return;
		// Each unbind pairs with a bind in bindSettings; a property added to one method needs a
		// matching line in the other.
		enableChechBox.selectedProperty().unbindBidirectional(receivingSettings.activeProperty());
		basePathTextField.textProperty().unbindBidirectional(receivingSettings.baseDocumentPathProperty());
		archivePathTextField.textProperty().unbindBidirectional(receivingSettings.archiveDocumentPathProperty());
		separateFoldersForDocumentTypeCheckBox.selectedProperty().unbindBidirectional(receivingSettings.separateFoldersForDocumentTypeProperty());
		separateFoldersForDeliveryPointCheckBox.selectedProperty().unbindBidirectional(receivingSettings.separateFoldersForDeliveryPointProperty());
		// Detaches the table from the old settings' list.
		advancedSettingsTableView.setItems(null);
	}
	
	private void bindSettings() {
		if (receivingSettings == null) return;
		enableChechBox.selectedProperty().bindBidirectional(receivingSettings.activeProperty());
		basePathTextField.textProperty().bindBidirectional(receivingSettings.baseDocumentPathProperty());
		archivePathTextField.textProperty().bindBidirectional(receivingSettings.archiveDocumentPathProperty());
		separateFoldersForDocumentTypeCheckBox.selectedProperty().bindBidirectional(receivingSettings.separateFoldersForDocumentTypeProperty());
		separateFoldersForDeliveryPointCheckBox.selectedProperty().bindBidirectional(receivingSettings.separateFoldersForDeliveryPointProperty());
		// The table shows the live list, so the add and remove handlers change the table just by
		// changing this list.
		advancedSettingsTableView.setItems(receivingSettings.getAdvancedSettings());
		// Bindings do not call this handler, so it is called here to match the pane's enabled
		// state to the new active flag.
		switchingSettings();
	}
	
	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}

	@FXML private void switchingSettings() {
		// Uses receivingSettings without a null check, so it requires rebindSettings to have been
		// called with settings whose receiving part is not null.
		receivingSettingsVBox.setDisable(!receivingSettings.isActive());
	}

	@FXML private void chooseBasePath() {
		new PreferencedDirectoryChooser(basePathTextField).choose();
	}

	@FXML private void chooseArchivePath() {
		new PreferencedDirectoryChooser(archivePathTextField).choose();
	}
	
	@FXML private void addExtendedReceivingSettings() {
		AdvancedReceivingDocumentSetting advancedReceivingDocumentSetting = new AdvancedReceivingDocumentSetting();
		// The new item joins the list only when the dialog ends with OK; on cancel it is
		// discarded.
		if ( showEditDialog(advancedReceivingDocumentSetting) ) {
			receivingSettings.getAdvancedSettings().add(advancedReceivingDocumentSetting);
		}
	}
	
	@FXML private void removeExtendedReceivingSettings() {
		final AdvancedReceivingDocumentSetting advancedReceivingDocumentSetting = advancedSettingsTableView.getSelectionModel().getSelectedItem();
        if (advancedReceivingDocumentSetting != null) {
        	receivingSettings.getAdvancedSettings().remove(advancedReceivingDocumentSetting);
        }
	}
	
	@FXML private void editExtendedReceivingSettings() {
		final AdvancedReceivingDocumentSetting advancedReceivingDocumentSetting = advancedSettingsTableView.getSelectionModel().getSelectedItem();
        if (advancedReceivingDocumentSetting == null) return;

        // The dialog edits a clone, so cancelling leaves the original untouched. On OK, copy
        // writes the values back into the same instance, so the list entry and its row stay the
        // same object.
        final AdvancedReceivingDocumentSetting advancedReceivingDocumentSettingClone = advancedReceivingDocumentSetting.clone();
        if ( showEditDialog(advancedReceivingDocumentSettingClone) ) {
        	advancedReceivingDocumentSetting.copy(advancedReceivingDocumentSettingClone);
        }
	}
	

	private boolean showEditDialog(AdvancedReceivingDocumentSetting item) {
		AdvancedReceivingDialogController dialogSettingsController = 
				ControllerFactory.getInstance().getSettingsController(AdvancedReceivingDialogController.class, item);
		dialogSettingsController.setConnectionSettings(connectionSettings);
		dialogSettingsController.setWindow(getView().getScene().getWindow());
		dialogSettingsController.show(getLocalizedString("additional.settings"));
		// The dialog is unbound from the item before the result is read.
		dialogSettingsController.unbindSettings();
		return dialogSettingsController.isOkPressed();
    }
}
