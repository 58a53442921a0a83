/*
 * Validates the cron expression built from the scheduler settings and shows its next run time in a
 * label and in a tooltip on the scheduler box. An ErrorValidator runs validateCronExpression on
 * each change of the settings property. Its state listener, stateListenerAction, copies the result
 * into the label and the tooltip, starting the Updater while the state is VALID and stopping it
 * otherwise. The Updater's callback, updateNextRunTime, recomputes the next run time so the label
 * keeps moving forward. unbind stops the updater, removes the tooltip and detaches the validator.
 */
package net.valvavex.docudrive.manager.controller.setting.util.validation;

import java.text.ParseException;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.Validator;
import net.valvavex.docudrive.manager.controller.setting.util.DefaultConstant;
import net.valvavex.docudrive.manager.controller.setting.util.Updater;

import org.quartz.CronExpression;

public class CronExpressionUIValidator {
    private Updater updater;
    private VBox tooltipBox;
    private TooltipWrapper tooltipWrapper;
    private ErrorValidator<SchedulerSettings> validator;
    private Label nextRunTimeLabel;
    private final ResourceBundle bundle;

    public CronExpressionUIValidator(SimpleObjectProperty<SchedulerSettings> schedulerSettingsProperty,
                                     Label nextRunTimeLabel, VBox schedulerBox, ResourceBundle bundle) {
        tooltipBox = schedulerBox;
        this.nextRunTimeLabel = nextRunTimeLabel;
        this.bundle = bundle;

        // The value is reset and restored so the state listener fires with the initial settings
        SchedulerSettings value = schedulerSettingsProperty.getValue();
        // With the property null, the ErrorValidator constructor computes an INIT initial state,
        // so restoring a non-null value later changes the state and fires the listener added after
        // it. If the stored value was itself null, nothing changes and the listener does not run.
        schedulerSettingsProperty.set(null);

        this.validator = new ErrorValidator<>(schedulerSettingsProperty, this::validateCronExpression);

        this.tooltipWrapper = new TooltipWrapper();
        this.validator.addStyleTargets(tooltipWrapper.getNode(), tooltipBox);
        this.tooltipWrapper.install(tooltipBox);

        // The refresh callback is handed to the Updater together with 2500L; only
        // stateListenerAction and unbind start or stop it.
        this.updater = new Updater(2500L, () -> updateNextRunTime(schedulerSettingsProperty, nextRunTimeLabel, tooltipWrapper));
        this.validator.addStateListener((observable, oldValue, newValue) -> {
            stateListenerAction(newValue);
        });

        schedulerSettingsProperty.setValue(value);
    }


//---------------------------------------------------------------------------------------------------------------- Private methods

    private StateMessage validateCronExpression(SchedulerSettings schedulerSettings) {
        if (schedulerSettings == null) return new StateMessage(StateMessage.State.INIT);
        String expressionToValidate = schedulerSettings.buildCronExpression();
        // A blank expression yields a WARNING rather than an ERROR, with its text read from the
        // bundle.
        if (expressionToValidate.trim().isEmpty()) return new StateMessage(StateMessage.State.WARNING,
                bundle.getString("undefined.and.will.not.work.in.service.mode"));
        try {
            Validator.validateCronExpression(expressionToValidate);
            // Reached only after Validator accepts the expression; Quartz then gives the first
            // fire time after now, which is formatted for the VALID message.
            Date nextTime = new CronExpression(expressionToValidate).getNextValidTimeAfter(new Date());
            String nextDate = DefaultConstant.DATE_FORMAT.format(nextTime);
            return new StateMessage(StateMessage.State.VALID, nextDate);
        } catch (Exception e) {
            // An exception from either step becomes an ERROR whose message is the exception's own
            // text, shown in the tooltip.
            return new StateMessage(StateMessage.State.ERROR, e.getMessage());
        }
    }

    private void updateNextRunTime(SimpleObjectProperty<SchedulerSettings> schedulerSettings, Label nextRunTimeLabel,
                                   TooltipWrapper tooltipWrapper) {
        // The label and the tooltip are changed on the JavaFX application thread, whichever thread
        // the Updater calls from.
        Platform.runLater(() -> {
            String nextDate = null;
            try {
                String expression = schedulerSettings.getValue().buildCronExpression();
                Date nextTime = new CronExpression(expression).getNextValidTimeAfter(new Date());
                nextDate = DefaultConstant.DATE_FORMAT.format(nextTime);
            } catch (ParseException ignored) {
                // Ignored because the error processed from validator function.
            }
            // After a ParseException, nextDate stays null; the validator's ERROR state reports
            // that case.
            nextRunTimeLabel.setText(nextDate);
            tooltipWrapper.setText(bundle.getString("next.launch") + " " + nextDate);
        });
    }

    private void stateListenerAction(StateMessage newValue) {
        switch (newValue.getState()) {
            // A VALID message carries the formatted next run time, so it fills both the tooltip
            // text and the label.
            case VALID:
                tooltipWrapper.setText(bundle.getString("next.launch") + " " + newValue.getMessage());
                nextRunTimeLabel.setText(newValue.getMessage());
                updater.start();
                break;
            case ERROR:
            case WARNING:
            case INIT:
                tooltipWrapper.setText(newValue.getMessage());
                nextRunTimeLabel.setText(bundle.getString("undefined"));
                updater.stop();
                break;
        }
    }

//---------------------------------------------------------------------------------------------------------------- Public methods

    public void unbind() {
        this.updater.stop();
        this.tooltipWrapper.uninstall(this.tooltipBox);
        this.validator.unbind();
    }
}
