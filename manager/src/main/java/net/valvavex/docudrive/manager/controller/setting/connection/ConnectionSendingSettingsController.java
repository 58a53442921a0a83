/*
 * JavaFX controller for the sending part of the connection settings. It ties a checkbox, two
 * directory fields and a file-mask field in both directions to the SendingSettings held by a
 * ConnectionSettings. A table lists that object's advanced per-document entries. rebindSettings
 * must run before any handler that reads sendingSettings or connectionSettings, and it unbinds the
 * previous object first. Adding and editing advanced entries go through a dialog: edits are made
 * on a clone and copied back only when the dialog reports OK.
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

import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.SendingSettings;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.connection.dialog.AdvancedSendingDialogController;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedDirectoryChooser;
import net.valvavex.docudrive.manager.controller.setting.util.TableUtil;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class ConnectionSendingSettingsController
        extends ControllerBase
        implements SettingsController<ConnectionSettings> {
    private static final String VIEW_NAME = "connectionSend";
    // All controlled fields
    @FXML
    private VBox sendingSettingsVBox;
    @FXML
    private CheckBox enableChechBox;
    @FXML
    private TextField basePathTextField;
    @FXML
    private TextField archivePathTextField;
    @FXML
    private TextField fileMask;
    // Buttons
    @FXML
    private Button removeExtendedSendingSettingsButton;
    @FXML
    private Button editExtendedSendingSettingsButton;
    // Table
    @FXML
    private TableView<AdvancedSendingDocumentSetting> advancedSettingsTableView;
    @FXML
    private TableColumn<AdvancedSendingDocumentSetting, String> documentTypeColumn;
    @FXML
    private TableColumn<AdvancedSendingDocumentSetting, String> documentPathColumn;
    @FXML
    private TableColumn<AdvancedSendingDocumentSetting, String> patternColumn;
    @FXML
    private TableColumn<AdvancedSendingDocumentSetting, String> receiverGlnColumn;

    private SendingSettings sendingSettings;
    private ConnectionSettings connectionSettings;

    public ConnectionSendingSettingsController(Preferences preferences) throws IOException {
        super(preferences);

        documentTypeColumn.setCellValueFactory(
                e -> e.getValue().documentTypeProperty()
        );
        documentPathColumn.setCellValueFactory(
                e -> e.getValue().pathProperty()
        );
        patternColumn.setCellValueFactory(
                e -> e.getValue().maskProperty()
        );
        receiverGlnColumn.setCellValueFactory(
                e -> e.getValue().receiverGlnProperty()
        );

        // The four width fractions add up to 1.0, so the columns fill the table. For example, an
        // 800 px table gives widths of 120, 400, 120 and 160 px.
        documentTypeColumn.prefWidthProperty().bind(advancedSettingsTableView.widthProperty().multiply(0.15));
        documentPathColumn.prefWidthProperty().bind(advancedSettingsTableView.widthProperty().multiply(0.5));
        patternColumn.prefWidthProperty().bind(advancedSettingsTableView.widthProperty().multiply(0.15));
        receiverGlnColumn.prefWidthProperty().bind(advancedSettingsTableView.widthProperty().multiply(0.2));

        // Fixed widths stop a manual drag from breaking the proportional bindings set above.
        documentTypeColumn.setResizable(false);
        documentPathColumn.setResizable(false);
        patternColumn.setResizable(false);
        receiverGlnColumn.setResizable(false);

        advancedSettingsTableView.setEditable(true);
        // A double-click on a filled row opens the editor for the selected item. The first click
        // of the pair has already selected that row. Empty filler rows are ignored.
        advancedSettingsTableView.setRowFactory( tv -> {
            TableRow<AdvancedSendingDocumentSetting> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                if (!row.isEmpty() && event.getClickCount() == 2) {
                    editExtendedSendingSettings();
                }
            });
            return row ;
        });

        TableUtil.addOnCopyFunctionality(advancedSettingsTableView);

        // The fields start empty until a SendingSettings object is bound.
        basePathTextField.setText(null);
        archivePathTextField.setText(null);
        FXCheckerUtil.addDirectoryValidationToTextFiled(basePathTextField, bundle);
        FXCheckerUtil.addDirectoryValidationToTextFiled(archivePathTextField, bundle);
        fileMask.setText(null);

        // Remove and edit stay disabled while no row is selected, so their handlers normally see a
        // selection.
        removeExtendedSendingSettingsButton.disableProperty().bind(advancedSettingsTableView.getSelectionModel().selectedItemProperty().isNull());
        editExtendedSendingSettingsButton.disableProperty().bind(advancedSettingsTableView.getSelectionModel().selectedItemProperty().isNull());
    }

    @Override
    public void rebindSettings(ConnectionSettings settings) {
        // The old object is unbound before the references are replaced, so it stops syncing with
        // the controls. The settings argument must not be null, because getSendingSettings is
        // called on it.
        unbindSettings();
        connectionSettings = settings;
        sendingSettings = settings.getSendingSettings();
        bindSettings();
    }

    @Override
    public void unbindSettings() {
        // Before the first rebind nothing is bound, so there is nothing to release.
        if (sendingSettings == null) {
            return;
        }
        enableChechBox.selectedProperty().unbindBidirectional(sendingSettings.activeProperty());
        basePathTextField.textProperty().unbindBidirectional(sendingSettings.baseDocumentPathProperty());
        archivePathTextField.textProperty().unbindBidirectional(sendingSettings.archiveDocumentPathProperty());
        fileMask.textProperty().unbindBidirectional(sendingSettings.fileMaskProperty());

        // Detaching the items keeps the table from showing the old object's list.
        advancedSettingsTableView.setItems(null);
    }

    private void bindSettings() {
        if (sendingSettings == null) {
            return;
        }
        enableChechBox.selectedProperty().bindBidirectional(sendingSettings.activeProperty());
        basePathTextField.textProperty().bindBidirectional(sendingSettings.baseDocumentPathProperty());
        archivePathTextField.textProperty().bindBidirectional(sendingSettings.archiveDocumentPathProperty());
        fileMask.textProperty().bindBidirectional(sendingSettings.fileMaskProperty());

        // The table shows the model's own list, so adding to or removing from it in the handlers
        // below updates the table directly.
        advancedSettingsTableView.setItems(sendingSettings.getAdvancedSettings());

        // Binding does not fire the checkbox action, so the enabled state is applied here to match
        // the loaded active flag.
        switchingSettings();    // to set correct state on load
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    /**
     * Switch view managed content active/inactive by checkbox.
     */
    @FXML
    private void switchingSettings() {
        // This reads the model rather than the checkbox. Both hold the same value through the
        // two-way binding.
        sendingSettingsVBox.setDisable(!sendingSettings.isActive());
    }

    @FXML
    private void chooseBasePath() {
        // The chosen directory is written into the text field, and the binding passes it on to the
        // model.
        new PreferencedDirectoryChooser(basePathTextField).choose();
    }

    @FXML
    private void chooseArhivePath() {
        new PreferencedDirectoryChooser(archivePathTextField).choose();
    }

    @FXML
    private void addExtendedSendingSettings() {
        AdvancedSendingDocumentSetting advancedSendingDocumentSetting = new AdvancedSendingDocumentSetting();
        // The new entry joins the list only when the dialog is confirmed. On cancel it is dropped.
        if (showEditDialog(advancedSendingDocumentSetting)) {
            sendingSettings.getAdvancedSettings().add(advancedSendingDocumentSetting);
        }
    }

    @FXML
    private void removeExtendedSendingSettings() {
        AdvancedSendingDocumentSetting selectedItem = advancedSettingsTableView.getSelectionModel().getSelectedItem();
        // This guard covers a call made with nothing selected, even though the button is normally
        // disabled then.
        if (selectedItem != null) {
            sendingSettings.getAdvancedSettings().remove(selectedItem);
        }
    }

    @FXML
    private void editExtendedSendingSettings() {
        AdvancedSendingDocumentSetting selectedItem = advancedSettingsTableView.getSelectionModel().getSelectedItem();
        if (selectedItem == null) {
            return;
        }
        // The dialog works on a clone, so a cancelled edit leaves the table row unchanged. On OK,
        // copy writes the clone's values into the original, which stays in the list.
        AdvancedSendingDocumentSetting selectedItemClone = selectedItem.clone();
        if (showEditDialog(selectedItemClone)) {
            selectedItem.copy(selectedItemClone);
        }
    }

    /**
     * Show dialog to edit or add Advanced sending settings.
     */
    private boolean showEditDialog(AdvancedSendingDocumentSetting item) {
        // The dialog is given this view's window as owner, plus the connection address and proxy,
        // alongside the item to edit.
        AdvancedSendingDialogController dialogSettingsController = ControllerFactory.getInstance().getSettingsController(AdvancedSendingDialogController.class, item);
        dialogSettingsController.setWindow(getView().getScene().getWindow());
        dialogSettingsController.setAddress(connectionSettings.getAddress());
        dialogSettingsController.setProxy(connectionSettings.getProxy());
        dialogSettingsController.show(getLocalizedString("additional.settings"));
        // The dialog is unbound from the item after show returns. Then its OK flag is returned as
        // the result.
        dialogSettingsController.unbindSettings();

        return dialogSettingsController.isOkPressed();
    }
}
