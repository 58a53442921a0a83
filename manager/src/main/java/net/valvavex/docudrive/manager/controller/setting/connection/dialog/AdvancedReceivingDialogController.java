/*
 * A JavaFX dialog controller that edits one advanced document-receiving setting: a document type
 * from a shared list, a directory path and a sender GLN. rebindSettings swaps the edited setting
 * by unbinding the old one and binding the fields two-way to the new one, so edits flow straight
 * into that setting object. setConnectionSettings supplies the address and proxy that a background
 * refresh of the document type list uses, and enables the refresh button only for a non-empty
 * address. OK validates the setting before closing, and isOkPressed then tells the caller whether
 * the dialog ended through a successful OK.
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

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.common.settings.docudrive.AdvancedReceivingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.Validator;
import net.valvavex.docudrive.common.settings.docudrive.validator.exception.ErrorException;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedDirectoryChooser;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;
import net.valvavex.docudrive.manager.preferences.Preferences;
import net.valvavex.docudrive.manager.settings.SettingsKeeper;
import net.valvavex.docudrive.manager.util.TransportUtils;
import net.valvavex.docudrive.manager.util.exceptions.TransportUtilException;

public class AdvancedReceivingDialogController
        extends DialogSettingsControllerBase<AdvancedReceivingDocumentSetting> {
    private static final String VIEW_NAME = "advancedReceiving";
    // All controlled fields
    @FXML
    private ComboBox documentType;
    @FXML
    private Button documentTypesUpdateButton;
    @FXML
    private TextField documentPath;
    @FXML
    private TextField senderGln;
    // Buttons
    @FXML
    private Button okButton;
    @FXML
    private Button cancelButton;

    /**
     * Filled by setConnectionSettings and read by the document type refresh, so that call must
     * come before a refresh is triggered.
     */
    private String address;
    private ProxySettings proxy;

    private AdvancedReceivingDocumentSetting advancedDocumentSetting;
    /**
     * Reset on every rebind and set only after validation passes.
     */
    private boolean okPressed = false;

    /**
     * The fields, bundle and view are used right after super, so the base constructor must already
     * have loaded the view and injected them.
     */
    public AdvancedReceivingDialogController(Preferences preferences) throws IOException {
        super(preferences);

        documentPath.setText(null);
        FXCheckerUtil.addDirectoryValidationToTextFiled(documentPath, bundle);
        senderGln.setText(null);
        FXCheckerUtil.addGlnValidationToTextFiled(senderGln, bundle);

        view.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                close();
            }
        });
        okButton.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ENTER) {
                okPress();
            }
        });
        // Deferred so focus is requested after the constructor returns, once the FX thread handles
        // the queued task.
        Platform.runLater(okButton::requestFocus);
        cancelButton.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ENTER) {
                cancelPress();
            }
        });
    }

    @Override
    public void rebindSettings(AdvancedReceivingDocumentSetting settings) {
        // Unbinding first stops the previous setting from following edits made for the new one.
        unbindSettings();
        okPressed = false;
        advancedDocumentSetting = settings;
        bindSettings();
    }

    @Override
    public void unbindSettings() {
        // Nothing is bound yet on the first rebind, so there is nothing to undo.
        if (advancedDocumentSetting == null) {
            return;
        }
        documentType.valueProperty().unbindBidirectional(advancedDocumentSetting.documentTypeProperty());
        documentPath.textProperty().unbindBidirectional(advancedDocumentSetting.pathProperty());
        senderGln.textProperty().unbindBidirectional(advancedDocumentSetting.senderGlnProperty());

        documentType.setItems(FXCollections.emptyObservableList());
    }

    private void bindSettings() {
        if (advancedDocumentSetting == null) {
            return;
        }
        DocudriveSettings settings = SettingsKeeper.INSTANCE.getSettings();

        // The items are the document type list held in the common settings of SettingsKeeper,
        // which a refresh updates.
        documentType.setItems(settings.getCommonSettings().getDocumentTypes());
        // bindBidirectional first copies the setting's values into the controls, so the dialog
        // opens showing the setting's current data.
        documentType.valueProperty().bindBidirectional(advancedDocumentSetting.documentTypeProperty());
        documentPath.textProperty().bindBidirectional(advancedDocumentSetting.pathProperty());
        senderGln.textProperty().bindBidirectional(advancedDocumentSetting.senderGlnProperty());
    }

    public void setConnectionSettings(ConnectionSettings connectionSettings) {
        this.proxy = connectionSettings.getProxy();
        this.address = connectionSettings.getAddress();

        // A null or empty address disables refreshing; the style classes are removed before being
        // added so the list holds one state class.
        if (Objects.isNull(address) || address.isEmpty()) {
            documentTypesUpdateButton.setDisable(true);
            documentTypesUpdateButton.getStyleClass().remove("btn-update-active");
            documentTypesUpdateButton.getStyleClass().add("btn-update-inactive");
        } else {
            documentTypesUpdateButton.getStyleClass().remove("btn-update-inactive");
            documentTypesUpdateButton.getStyleClass().add("btn-update-active");
            documentTypesUpdateButton.setDisable(false);
        }
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    @FXML
    private void okPress() {
        try {
            // On failure a generic error is shown, the dialog stays open and okPressed remains
            // false.
            Validator.validate(advancedDocumentSetting);
        } catch (ErrorException e) {
            MonologFXExtension monologFXExtension = new MonologFXExtension(MonologFX.Type.ERROR);
            monologFXExtension.setTitleText(getLocalizedString("error"));
            monologFXExtension.setMessage(getLocalizedString("correct.fields"));
            monologFXExtension.show();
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
    private void documentPathSelection() {
        new PreferencedDirectoryChooser(documentPath).choose();
    }

    @FXML
    private void documentTypesUpdate() {
        // The network request runs off the FX thread; every control and settings change is posted
        // back with runLater, which runs them in the order posted.
        new Thread(() -> {
            Platform.runLater(() -> {
                documentTypesUpdateButton.setDisable(true);
                documentTypesUpdateButton.getStyleClass().remove("btn-update-active");
                documentTypesUpdateButton.getStyleClass().add("btn-update-inactive");
            });
            // The chosen type is saved before the list is replaced so the last runLater can
            // restore it, whether the request succeeded or failed.
            String currentDocumentType = advancedDocumentSetting.getDocumentType();
            try {
                List<String> documentTypes = TransportUtils.getDocumentTypeList(address, proxy);
                DocudriveSettings settings = SettingsKeeper.INSTANCE.getSettings();
                // The settings object is fetched on the worker, but replacing the list is posted
                // to the FX thread because the combo box shows it.
                Platform.runLater(() -> settings.getCommonSettings().setDocumentTypes(documentTypes));
            } catch (TransportUtilException e) {
                // The exception message is passed to errorMonolog, which uses it as a localization
                // key.
                Platform.runLater(() -> errorMonolog(e.getMessage()).show());
            }
            // Outside the try block, so the button is re-enabled and the type restored after both
            // success and failure.
            Platform.runLater(() -> {
                advancedDocumentSetting.setDocumentType(currentDocumentType);
                documentTypesUpdateButton.getStyleClass().remove("btn-update-inactive");
                documentTypesUpdateButton.getStyleClass().add("btn-update-active");
                documentTypesUpdateButton.setDisable(false);
            });
        }).start();
    }

    /**
     * Creates default error {@link MonologFXExtension}.
     */
    private MonologFXExtension errorMonolog(String messageId) {
        MonologFXExtension monologFX = new MonologFXExtension(MonologFX.Type.ERROR);
        // messageId is a bundle key, not literal text.
        monologFX.setMessage(getLocalizedString(messageId));
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    @Override
    public boolean isOkPressed() {
        return okPressed;
    }
}
