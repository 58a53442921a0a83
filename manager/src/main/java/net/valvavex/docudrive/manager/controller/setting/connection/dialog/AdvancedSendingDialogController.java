/*
 * Backs a dialog that edits one advanced sending document setting: a document type picked from a
 * shared list, a directory path, a file mask and a receiver GLN. rebindSettings swaps in the
 * setting to edit, and the form fields are bound both ways to it, so every edit lands in that
 * object at once. OK validates the object and only then marks the dialog confirmed and closes it,
 * while Cancel and Escape close it without confirming. setAddress and setProxy supply the endpoint
 * for a background refresh of the document type list, which posts its UI and settings changes back
 * to the FX thread.
 */
package net.valvavex.docudrive.manager.controller.setting.connection.dialog;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.Validator;
import net.valvavex.docudrive.common.settings.docudrive.validator.exception.ErrorException;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.controller.setting.util.MonologUtil;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedDirectoryChooser;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;
import net.valvavex.docudrive.manager.preferences.Preferences;
import net.valvavex.docudrive.manager.settings.SettingsKeeper;
import net.valvavex.docudrive.manager.util.TransportUtils;
import net.valvavex.docudrive.manager.util.exceptions.TransportUtilException;

public class AdvancedSendingDialogController extends DialogSettingsControllerBase<AdvancedSendingDocumentSetting> {

    private static final String VIEW_NAME = "advancedSending";

    @FXML private ComboBox documentType;
    @FXML private Button documentTypesUpdateButton;
    @FXML private TextField documentPath;
    @FXML private TextField documentMask;
    @FXML private TextField receiverGln;
    @FXML private Button okButton;
    @FXML private Button cancelButton;
    private boolean okPressed = false;
    private AdvancedSendingDocumentSetting advancedDocumentSetting;
    private String address;
    private ProxySettings proxy;

    public AdvancedSendingDialogController(final Preferences preferences) throws IOException {
        super(preferences);
        this.documentPath.setText(null);
        FXCheckerUtil.addDirectoryValidationToTextFiled(this.documentPath, bundle);
        this.receiverGln.setText(null);
        FXCheckerUtil.addGlnValidationToTextFiled(this.receiverGln, bundle);

        // Escape anywhere in the view closes the dialog like Cancel, leaving okPressed false.
        this.view.setOnKeyPressed(event -> {
           if (event.getCode() == KeyCode.ESCAPE) {
                this.close();
            }
        });

        // Enter on the focused OK button runs the same validation path as a click.
        this.okButton.setOnKeyPressed(event -> {
           if (event.getCode() == KeyCode.ENTER) {
               this.okPress();
           }
        });
        // The focus request is queued with runLater, so OK becomes the default target for Enter
        // once the current FX work finishes.
        Platform.runLater(this.okButton::requestFocus);

        this.cancelButton.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ENTER) {
                this.cancelPress();
            }
        });
    }

    /**
     * Unbinding must come before the field is replaced, because unbindSettings detaches from
     * whatever advancedDocumentSetting holds. Done in the other order, the old object would stay
     * tied to the controls. okPressed is reset so a confirmation from an earlier session does not
     * carry over.
     */
    @Override
    public void rebindSettings(AdvancedSendingDocumentSetting settings) {
        this.unbindSettings();

        this.okPressed = false;
        this.advancedDocumentSetting = settings;

        this.bindSettings();
    }

    /**
     * With a null setting the controls stay unbound. bindBidirectional first copies each setting
     * value into its control, so the form opens showing the setting's current values.
     */
    private void bindSettings() {
        if (this.advancedDocumentSetting == null) return;

        final DocudriveSettings settings = SettingsKeeper.INSTANCE.getSettings();
        // The choices come from the global settings singleton, so a refreshed type list shows up
        // here.
        this.documentType.setItems(settings.getCommonSettings().getDocumentTypes());
        this.documentType.valueProperty().bindBidirectional(this.advancedDocumentSetting.documentTypeProperty());

        this.documentPath.textProperty().bindBidirectional(this.advancedDocumentSetting.pathProperty());

        this.documentMask.textProperty().bindBidirectional(this.advancedDocumentSetting.maskProperty());

        this.receiverGln.textProperty().bindBidirectional(this.advancedDocumentSetting.receiverGlnProperty());
    }

    @Override
    public void unbindSettings() {
        if (this.advancedDocumentSetting == null) return;

        this.documentType.valueProperty().unbindBidirectional(this.advancedDocumentSetting.documentTypeProperty());

        this.documentPath.textProperty().unbindBidirectional(this.advancedDocumentSetting.pathProperty());

        this.documentMask.textProperty().unbindBidirectional(this.advancedDocumentSetting.maskProperty());

        this.receiverGln.textProperty().unbindBidirectional(this.advancedDocumentSetting.receiverGlnProperty());

        // Detaches the combo box from the global type list until the next bind.
        documentType.setItems(FXCollections.emptyObservableList());
    }

    /**
     * The refresh button depends on the address. For null or "" it is disabled and styled
     * inactive, and for any other value it is enabled and styled active.
     */
    public void setAddress(final String address) {
        this.address = address;
        if (Objects.isNull(address) || address.isEmpty()) {
            this.documentTypesUpdateButton.setDisable(true);
            this.documentTypesUpdateButton.getStyleClass().remove("btn-update-active");
            this.documentTypesUpdateButton.getStyleClass().add("btn-update-inactive");
        } else {
            this.documentTypesUpdateButton.getStyleClass().remove("btn-update-inactive");
            this.documentTypesUpdateButton.getStyleClass().add("btn-update-active");
            this.documentTypesUpdateButton.setDisable(false);
        }
    }

    /**
     * Stored only for documentTypesUpdate, which passes it to the transport call as is.
     */
    public void setProxy(final ProxySettings proxy) {
        this.proxy = proxy;
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    /**
     * Because of the two-way bindings, the setting object already holds the current field
     * contents. An ErrorException keeps the dialog open, and okPressed becomes true only after
     * validation passes.
     */
    @FXML
    private void okPress() {
        try{
            Validator.validate(this.advancedDocumentSetting);
        }catch (final ErrorException e){
            Platform.runLater(() -> errorMonolog("correct.fields"));
            return;
        }
        this.okPressed = true;
        this.close();
    }

    @FXML
    private void cancelPress() {
        this.close();
    }

    /**
     * The chooser receives the path field itself, so any text it puts there reaches the setting
     * through the binding.
     */
    @FXML
    private void documentPathSelection() {
        new PreferencedDirectoryChooser(this.documentPath).choose();
    }

    /**
     * The fetch runs on a new thread so the network call does not block the FX thread. All control
     * and settings updates are posted back with Platform.runLater.
     */
    @FXML
    private void documentTypesUpdate() {
        new Thread(() -> {
            Platform.runLater(() -> {
                this.documentTypesUpdateButton.setDisable(true);
                this.documentTypesUpdateButton.getStyleClass().remove("btn-update-active");
                this.documentTypesUpdateButton.getStyleClass().add("btn-update-inactive");
            });
            // Keep the selection, the type list gets replaced below
            final String currentDocumentType = this.advancedDocumentSetting.getDocumentType();
            try {
                final List<String> documentTypes = TransportUtils.getDocumentTypeList(address, proxy);
                final DocudriveSettings settings = SettingsKeeper.INSTANCE.getSettings();
                // The type list feeds the combo box items, so it is replaced on the FX thread.
                Platform.runLater(() -> settings.getCommonSettings().setDocumentTypes(documentTypes));
            } catch (final TransportUtilException e) {
                // The exception message is handed to errorMonolog, which uses it as a localization
                // key.
                Platform.runLater(() -> errorMonolog(e.getMessage()));
            }
            // This runs after both success and failure. runLater executes tasks in the order they
            // are posted, so the list is replaced first and the earlier selection is restored
            // afterward.
            Platform.runLater(() -> {
                this.advancedDocumentSetting.setDocumentType(currentDocumentType);
                this.documentTypesUpdateButton.getStyleClass().remove("btn-update-inactive");
                this.documentTypesUpdateButton.getStyleClass().add("btn-update-active");
                this.documentTypesUpdateButton.setDisable(false);
            });
        }).start();
    }

    /**
     * messageId is a resource key, resolved through getLocalizedString before the error dialog is
     * built and shown.
     */
    private void errorMonolog(final String messageId) {
        final String message = this.getLocalizedString(messageId);
        final MonologFXExtension errorMonolog = MonologUtil.errorMonolog(this.bundle, message);
        errorMonolog.show();
    }

    /**
     * Read by callers after the dialog closes. It is true only if OK passed validation since the
     * last rebindSettings.
     */
    @Override
    public boolean isOkPressed() {
        return this.okPressed;
    }

}
