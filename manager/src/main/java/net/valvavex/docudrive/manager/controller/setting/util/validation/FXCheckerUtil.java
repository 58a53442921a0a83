/*
 * Attaches live validation to settings text fields, giving each one a coloured state and a tooltip
 * that explains the problem. Each text helper follows the same path. An ErrorValidator watches the
 * field's text and maps it through a lambda to INIT, ERROR, WARNING or VALID. A TooltipWrapper's
 * graphic and the field receive the matching style classes. A state listener updates the tooltip
 * text and installs the tooltip on ERROR or WARNING, or removes it on VALID or INIT. The text
 * helpers return nothing, so their listeners stay attached to the field. The cron helper returns
 * an object whose unbind detaches it.
 */
package net.valvavex.docudrive.manager.controller.setting.util.validation;

import java.io.File;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.Validator;
import net.valvavex.docudrive.common.settings.docudrive.validator.exception.ErrorException;
import net.valvavex.docudrive.manager.settings.SettingsKeeper;

import org.apache.commons.lang3.StringUtils;

/**
 * Field validation utility
 */
public class FXCheckerUtil {

//---------------------------------------------------------------------------------------------------------------- Public methods

    public static void addDirectoryValidationToTextFiled(TextField directoryTextField, ResourceBundle bundle) {
        // The two-argument constructor validates the field's current text at once, so the initial
        // style already reflects the field's starting content.
        ErrorValidator<String> validator = new ErrorValidator<>(directoryTextField.textProperty(), directoryPathToValidate -> {
            if (directoryPathToValidate == null) {
                return new StateMessage(StateMessage.State.INIT);
            }
            try {
                Validator.validateDirectory(directoryPathToValidate);
            } catch (ErrorException e) {
                // The exception message is used as a bundle key; ResourceBundle.getString throws
                // MissingResourceException if that key is absent.
                String message = bundle.getString(e.getMessage());
                return new StateMessage(StateMessage.State.ERROR, message);
            }
            File file = new File(directoryPathToValidate);
            // A path that passes the syntax check but does not exist yet is only a WARNING; any
            // other path that passes is VALID.
            if (!file.exists()) {
                String message = bundle.getString("specified.path.is.not.exist.and.will.be.created");
                return new StateMessage(StateMessage.State.WARNING, message);
            }
            return new StateMessage(StateMessage.State.VALID);
        });

        TooltipWrapper tooltipWrapper = new TooltipWrapper();
        // Both the tooltip graphic and the field get the base "validated" class plus the current
        // state's class, and both are switched together on each state change.
        validator.addStyleTargets(tooltipWrapper.getNode(), directoryTextField);
        // The tooltip is installed whatever the initial state is; the first change to VALID or
        // INIT removes it.
        tooltipWrapper.install(directoryTextField);

        // Runs only when the state actually changes, because ErrorValidator drops a new state
        // equal to the current one.
        validator.addStateListener((observable, oldValue, newValue) -> {
            tooltipWrapper.setText(newValue.getMessage());
            switch (newValue.getState()) {
                case ERROR:
                case WARNING:
                    // Leaving VALID needs a reinstall, because the VALID branch removed the
                    // tooltip. Moving between ERROR and WARNING keeps the existing installation.
                    if (oldValue.getState().equals(StateMessage.State.VALID)) {
                        tooltipWrapper.install(directoryTextField);
                    }
                    tooltipWrapper.setText(newValue.getMessage());
                    break;
                case VALID:
                case INIT:
                    tooltipWrapper.uninstall(directoryTextField);
                    break;
            }
        });
    }

    public static CronExpressionUIValidator addCronExpressionValidation(SimpleObjectProperty<SchedulerSettings> schedulerSettingsProperty,
                                                                        Label nextRunTimeLabel, VBox schedulerBox, ResourceBundle bundle)  {
        // The caller must keep the returned object and call unbind to stop its updater and detach
        // its listeners.
        return new CronExpressionUIValidator(schedulerSettingsProperty, nextRunTimeLabel, schedulerBox, bundle);
    }

    public static void addUrlValidationToTextFiled(TextField urlTextField, ResourceBundle bundle) {
        ErrorValidator<String> validator = new ErrorValidator<>(urlTextField.textProperty(), urlToValidate -> {
            // Only null counts as INIT here; an empty string is passed to Validator.validateUrl
            // like any other text.
            if (urlToValidate == null) {
                return new StateMessage(StateMessage.State.INIT);
            }
            try {
                Validator.validateUrl(urlToValidate);
            } catch (ErrorException e) {
                String message = bundle.getString(e.getMessage());
                return new StateMessage(StateMessage.State.ERROR, message);
            }
            return new StateMessage(StateMessage.State.VALID);
        });

        TooltipWrapper tooltipWrapper = new TooltipWrapper();
        validator.addStyleTargets(tooltipWrapper.getNode(), urlTextField);
        tooltipWrapper.install(urlTextField);

        validator.addStateListener((observable, oldValue, newValue) -> {
            tooltipWrapper.setText(newValue.getMessage());
            switch (newValue.getState()) {
                case ERROR:
                case WARNING:
                    if (oldValue.getState().equals(StateMessage.State.VALID)) {
                        tooltipWrapper.install(urlTextField);
                    }
                    tooltipWrapper.setText(newValue.getMessage());
                    break;
                case VALID:
                case INIT:
                    tooltipWrapper.uninstall(urlTextField);
                    break;
            }
        });
    }

    public static void addProxyValidationToTextFiled(TextField proxyTextField, ResourceBundle bundle) {
        ErrorValidator<String> validator = new ErrorValidator<>(proxyTextField.textProperty(), proxyToValidate -> {
            // A null or empty value is INIT, so an empty proxy field is not reported as an error.
            if (proxyToValidate == null || proxyToValidate.isEmpty()) {
                return new StateMessage(StateMessage.State.INIT);
            }
            try {
                if (proxyToValidate.startsWith("http://") || proxyToValidate.startsWith("https://")) {
                    Validator.validateUrl(proxyToValidate);
                } else {
                    Validator.validateUrl("http://" + proxyToValidate);
                }
            } catch (ErrorException e) {
                String message = bundle.getString(e.getMessage());
                return new StateMessage(StateMessage.State.ERROR, message);
            }
            return new StateMessage(StateMessage.State.VALID);
        });

        TooltipWrapper tooltipWrapper = new TooltipWrapper();
        validator.addStyleTargets(tooltipWrapper.getNode(), proxyTextField);
        tooltipWrapper.install(proxyTextField);

        validator.addStateListener((observable, oldValue, newValue) -> {
            tooltipWrapper.setText(newValue.getMessage());
            switch (newValue.getState()) {
                case ERROR:
                case WARNING:
                    // Empty input maps to INIT in this helper, so INIT is treated like VALID here
                    // as a previous state that removed the tooltip.
                    if (oldValue.getState().equals(StateMessage.State.VALID) || oldValue.getState().equals(StateMessage.State.INIT)) {
                        tooltipWrapper.install(proxyTextField);
                    }
                    tooltipWrapper.setText(newValue.getMessage());
                    break;
                case VALID:
                case INIT:
                    tooltipWrapper.uninstall(proxyTextField);
                    break;
            }
        });
    }

    public static void addIntegerValidationToTextFiled(TextField integerTextField, int minValue, int maxValue,
                                                       ResourceBundle bundle) {
        ErrorValidator<String> validator = new ErrorValidator<>(integerTextField.textProperty(), integerToValidate -> {
             // A null value is INIT, but an empty string falls through to parsing and fails it.
             if (integerToValidate == null) {
                return new StateMessage(StateMessage.State.INIT);
            }

            int value;
            try {
                // Integer.valueOf throws NumberFormatException for text such as "", "12a" or
                // "3000000000", which is beyond the int range. Each of these becomes ERROR.
                value = Integer.valueOf(integerToValidate);
            } catch (NumberFormatException e) {
                String message = bundle.getString("incorrect.format");
                return new StateMessage(StateMessage.State.ERROR, message);
            }

            // Both bounds are inclusive. With 1 and 65535, "0" is ERROR and "65535" is VALID. A
            // range failure reuses the "incorrect.format" message.
            if (value < minValue || value > maxValue) {
                String message = bundle.getString("incorrect.format");
                return new StateMessage(StateMessage.State.ERROR, message);
            }
            return new StateMessage(StateMessage.State.VALID);
        });

        TooltipWrapper tooltipWrapper = new TooltipWrapper();
        validator.addStyleTargets(tooltipWrapper.getNode(), integerTextField);
        tooltipWrapper.install(integerTextField);

        validator.addStateListener((observable, oldValue, newValue) -> {
            tooltipWrapper.setText(newValue.getMessage());
            switch (newValue.getState()) {
                case ERROR:
                case WARNING:
                    if (oldValue.getState().equals(StateMessage.State.VALID)) {
                        tooltipWrapper.install(integerTextField);
                    }
                    tooltipWrapper.setText(newValue.getMessage());
                    break;
                case VALID:
                case INIT:
                    tooltipWrapper.uninstall(integerTextField);
                    break;
            }
        });
    }

    public static void addGlnValidationToTextFiled(TextField glnTextField, ResourceBundle bundle) {
        ErrorValidator<String> validator = new ErrorValidator<>(glnTextField.textProperty(), glnToValidate -> {
            // StringUtils.isEmpty treats null and "" as INIT; whitespace such as " " is not empty
            // and goes to validateGln.
            if (StringUtils.isEmpty(glnToValidate)) {
                return new StateMessage(StateMessage.State.INIT);
            }
            try {
                Validator.validateGln(glnToValidate);
            } catch (ErrorException e) {
                String message = bundle.getString(e.getMessage());
                return new StateMessage(StateMessage.State.ERROR, message);
            }
            return new StateMessage(StateMessage.State.VALID);
        });

        TooltipWrapper tooltipWrapper = new TooltipWrapper();
        validator.addStyleTargets(tooltipWrapper.getNode(), glnTextField);
        tooltipWrapper.install(glnTextField);

        validator.addStateListener((observable, oldValue, newValue) -> {
            tooltipWrapper.setText(newValue.getMessage());
            switch (newValue.getState()) {
                case ERROR:
                case WARNING:
                    // Empty input maps to INIT here, so a move from INIT to ERROR or WARNING also
                    // reinstalls the tooltip.
                    if (oldValue.getState().equals(StateMessage.State.VALID) || oldValue.getState().equals(StateMessage.State.INIT)) {
                        tooltipWrapper.install(glnTextField);
                    }
                    tooltipWrapper.setText(newValue.getMessage());
                    break;
                case VALID:
                case INIT:
                    tooltipWrapper.uninstall(glnTextField);
                    break;
            }
        });
    }

    public static void addFileValidationToTextField(TextField fileTextField, ResourceBundle bundle) {
        ErrorValidator<String> validator = new ErrorValidator<>(fileTextField.textProperty(), filePathToValidate -> {
            // Unlike the directory helper, this one adds no existence WARNING: a path is VALID as
            // soon as Validator.validateFile accepts it.
            if (filePathToValidate == null) {
                return new StateMessage(StateMessage.State.INIT);
            }
            try {
                Validator.validateFile(filePathToValidate);
            } catch (ErrorException e) {
                String message = bundle.getString(e.getMessage());
                return new StateMessage(StateMessage.State.ERROR, message);
            }
            return new StateMessage(StateMessage.State.VALID);
        });

        TooltipWrapper tooltipWrapper = new TooltipWrapper();
        validator.addStyleTargets(tooltipWrapper.getNode(), fileTextField);
        tooltipWrapper.install(fileTextField);

        validator.addStateListener((observable, oldValue, newValue) -> {
            tooltipWrapper.setText(newValue.getMessage());
            switch (newValue.getState()) {
                case ERROR:
                case WARNING:
                    if (oldValue.getState().equals(StateMessage.State.VALID)) {
                        tooltipWrapper.install(fileTextField);
                    }
                    tooltipWrapper.setText(newValue.getMessage());
                    break;
                case VALID:
                case INIT:
                    tooltipWrapper.uninstall(fileTextField);
                    break;
            }
        });
    }

    public static void addUniqueConnectionNameValidationToTextField(TextField textFieldToValidate,  ObjectProperty<ConnectionSettings> objectProperty, ResourceBundle bundle) {
        ErrorValidator<String> validator = new ErrorValidator<>(textFieldToValidate.textProperty(), connectionNameToValidate -> {
            if (connectionNameToValidate == null) {
                return new StateMessage(StateMessage.State.INIT);
            }
            // Each non-null edit is written into the bound ConnectionSettings before validation,
            // so the name is stored even when it is rejected. objectProperty must hold a non-null
            // value.
            objectProperty.get().setName(connectionNameToValidate);
            try {
                // Uniqueness is checked against the connection settings held by the SettingsKeeper
                // singleton.
                Validator.validateConnectionName(connectionNameToValidate, SettingsKeeper.INSTANCE.getSettings().getConnectionSettings());

            } catch (ErrorException e) {
                String message = bundle.getString(e.getMessage());
                return new StateMessage(StateMessage.State.ERROR, message);
            }
            return new StateMessage(StateMessage.State.VALID);
        });

        TooltipWrapper tooltipWrapper = new TooltipWrapper();
        validator.addStyleTargets(tooltipWrapper.getNode(), textFieldToValidate);
        tooltipWrapper.install(textFieldToValidate);

        validator.addStateListener((observable, oldValue, newValue) -> {
            // In this helper the tooltip text is set only here; the ERROR and WARNING branch only
            // decides whether to reinstall the tooltip.
            tooltipWrapper.setText(newValue.getMessage());
            switch (newValue.getState()) {
                case ERROR:
                case WARNING:
                    if (oldValue.getState().equals(StateMessage.State.VALID)) {
                        tooltipWrapper.install(textFieldToValidate);
                    }
                    break;
                case VALID:
                case INIT:
                    tooltipWrapper.uninstall(textFieldToValidate);
                    break;
            }
        });
    }
}
