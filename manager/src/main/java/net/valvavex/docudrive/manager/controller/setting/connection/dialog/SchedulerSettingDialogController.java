/*
 * Runs a JavaFX dialog for editing a copy of the scheduler settings as one of three schedule
 * types: once at a time of day, periodically every N minutes or hours, or at a minute period
 * within an hour range, each restricted to chosen weekdays. rebindSettings clones the given
 * settings and bindSettings pushes the copy into the controls. Listeners added in the constructor
 * then write every control change back into that copy and call updateNextRunTime.
 * updateNextRunTime builds a Quartz cron expression from the copy, shows its next fire time and
 * enables OK only while the expression is valid. The caller reads isOkPressed and
 * getSchedulerSettings after the dialog closes.
 */
package net.valvavex.docudrive.manager.controller.setting.connection.dialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import jfxtras.labs.dialogs.MonologFX;
import jfxtras.labs.scene.control.BigDecimalField;

import net.valvavex.docudrive.common.settings.docudrive.DayOfWeekSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettingsType;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.controller.setting.util.DefaultConstant;
import net.valvavex.docudrive.manager.controller.setting.util.Updater;
import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.quartz.CronExpression;

/**
 * {@link SchedulerSettings plan settings} dialog scene controller.
 */
public class SchedulerSettingDialogController extends DialogSettingsControllerBase<SchedulerSettings> {

	private static final String VIEW_NAME = "scheduler";

	/**
	 * Hour fields accept 0 to 23 and minute fields 0 to 59; the BigDecimalField min and max values
	 * enforce these ranges.
	 */
	private static final BigDecimal MIN_HOUR_VALUE = BigDecimal.ZERO;
	private static final BigDecimal MAX_HOUR_VALUE = BigDecimal.valueOf(23);
	private static final BigDecimal MIN_MINUTE_VALUE = BigDecimal.ZERO;
	private static final BigDecimal MAX_MINUTE_VALUE = BigDecimal.valueOf(59);

	/**
	 * Shared by the periodic minute combo and the interval minute combo, so both offer the same
	 * steps.
	 */
	private static final ObservableList<Integer> MINUTE_VALUES = FXCollections.observableArrayList(1, 2, 3, 4, 5, 10,
			15, 20, 25, 30);
	private static final ObservableList<Integer> HOUR_VALUES = FXCollections.observableArrayList(1, 2, 3, 4, 6, 8, 12);

	/**
	 * Put into whichever periodic combo is not in use when settings are bound, so switching units
	 * later starts from a listed value.
	 */
	private static final Integer DEFAULT_MINUTE_VALUE = 5;
	private static final Integer DEFAULT_HOUR_VALUE = 1;

	@FXML
	private RadioButton onceRadioButton;
	@FXML
	private RadioButton periodRadioButton;
	@FXML
	private RadioButton intervalRadioButton;
	@FXML
	private RadioButton periodMinuteRadioButton;
	@FXML
	private RadioButton periodHourRadioButton;
	@FXML
	private HBox periodMinuteHBox;
	@FXML
	private HBox periodHourHBox;
	@FXML
	private HBox onceHBox;
	@FXML
	private GridPane periodGridPane;
	@FXML
	private HBox intervalHBox;
	@FXML
	private BigDecimalField onceHourField;
	@FXML
	private BigDecimalField onceMinuteField;
	@FXML
	private ComboBox<Integer> periodMinuteComboBox;
	@FXML
	private ComboBox<Integer> periodHourComboBox;
	@FXML
	private BigDecimalField intervalFromHourField;
	@FXML
	private BigDecimalField intervalToHourField;
	@FXML
	private ComboBox<Integer> intervalMinuteComboBox;
	@FXML
	private CheckBox mondayCheckBox;
	@FXML
	private CheckBox tuesdayCheckBox;
	@FXML
	private CheckBox wednesdayCheckBox;
	@FXML
	private CheckBox thursdayCheckBox;
	@FXML
	private CheckBox fridayCheckBox;
	@FXML
	private CheckBox saturdayCheckBox;
	@FXML
	private CheckBox sundayCheckBox;
	@FXML
	private Label nextDateLabel;
	@FXML
	private Button okButton;
	@FXML
	private Button cancelButton;
	private final Updater nextRunTimeUpdater;
	/**
	 * Reset on every rebind and set only by okPress, so Cancel, Escape or any other close leaves
	 * it false.
	 */
	private boolean okPressed = false;
	/**
	 * Set once an error dialog is shown and cleared by the next successful computation, so a run
	 * of invalid edits produces one dialog instead of one per keystroke or timer tick.
	 */
	private boolean errorShows = false;
	private SchedulerSettings schedulerSettings;

	/**
	 * @param preferences
	 *            {@link Preferences preferences} object
	 * @throws IOException
	 *             in case of exception during FXML load
	 */
	public SchedulerSettingDialogController(final Preferences preferences) throws IOException {
		super(preferences);

		// Two minimum integer digits make hours and minutes show as 07 or 05 rather than 7 or 5.
		final NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumIntegerDigits(2);

		onceHourField.setFormat(format);
		onceHourField.setMinValue(MIN_HOUR_VALUE);
		onceHourField.setMaxValue(MAX_HOUR_VALUE);
		onceMinuteField.setFormat(format);
		onceMinuteField.setMinValue(MIN_MINUTE_VALUE);
		onceMinuteField.setMaxValue(MAX_MINUTE_VALUE);

		periodMinuteComboBox.setItems(MINUTE_VALUES);
		periodHourComboBox.setItems(HOUR_VALUES);

		intervalFromHourField.setFormat(format);
		intervalFromHourField.setMinValue(MIN_HOUR_VALUE);
		intervalFromHourField.setMaxValue(MAX_HOUR_VALUE);
		// Keeps the interval range ordered: raising the start above the end drags the end up with
		// it, e.g. start 18 with end 9 sets end to 18. The listener below does the reverse for the
		// end field.
		intervalFromHourField.numberProperty().addListener((observable, oldValue, newValue) -> {
			if (intervalToHourField.getNumber().compareTo(newValue) < 0) {
				intervalToHourField.setNumber(newValue);
			}
			updateNextRunTime();
		});
		intervalToHourField.setFormat(format);
		intervalToHourField.setMinValue(MIN_HOUR_VALUE);
		intervalToHourField.setMaxValue(MAX_HOUR_VALUE);
		intervalToHourField.numberProperty().addListener((observable, oldValue, newValue) -> {
			if (intervalFromHourField.getNumber().compareTo(newValue) > 0) {
				intervalFromHourField.setNumber(newValue);
			}
			updateNextRunTime();
		});
		intervalMinuteComboBox.setItems(MINUTE_VALUES);

		onceRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
			onceHBox.setDisable(!newValue);
			if (newValue) {
				schedulerSettings.setType(SchedulerSettingsType.ONCE);
				updateNextRunTime();
			}
		});

		// Recomputes the period from whichever unit is selected, converting hours to minutes, e.g.
		// hour combo 3 gives 180.
		periodRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
			periodGridPane.setDisable(!newValue);
			if (newValue) {
				schedulerSettings.setType(SchedulerSettingsType.PERIODICALLY);
				int periodValue = periodMinuteComboBox.getValue();
				if (periodHourRadioButton.isSelected()) {
					periodValue = periodHourComboBox.getValue() * 60;
				}
				schedulerSettings.getPeriodicallySettings().setMinutesPeriod(periodValue);
				updateNextRunTime();
			}
		});

		intervalRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
			intervalHBox.setDisable(!newValue);
			if (newValue) {
				schedulerSettings.setType(SchedulerSettingsType.INTERVAL);
				updateNextRunTime();
			}
		});

		periodMinuteRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
			periodMinuteHBox.setDisable(!newValue);
			if (newValue) {
				schedulerSettings.setType(SchedulerSettingsType.PERIODICALLY);
				schedulerSettings.getPeriodicallySettings().setMinutesPeriod(periodMinuteComboBox.getValue());
				updateNextRunTime();
			}
		});

		periodHourRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
			periodHourHBox.setDisable(!newValue);
			if (newValue) {
				schedulerSettings.setType(SchedulerSettingsType.PERIODICALLY);
				schedulerSettings.getPeriodicallySettings().setMinutesPeriod(periodHourComboBox.getValue() * 60);
				updateNextRunTime();
			}
		});

		// Fires when bindSettings sets the field as well as on user edits, so the same value is
		// written back harmlessly.
		onceHourField.numberProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getOnceSettings().setHours(newValue.intValue());
			updateNextRunTime();
		});

		onceMinuteField.numberProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getOnceSettings().setMinutes(newValue.intValue());
			updateNextRunTime();
		});

		// Ignored unless the minute unit is selected, so the hidden combo cannot overwrite a
		// period chosen in hours. The hour combo below follows the same rule.
		periodMinuteComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
			if (periodMinuteRadioButton.isSelected()) {
				schedulerSettings.getPeriodicallySettings().setMinutesPeriod(newValue);
				updateNextRunTime();
			}
		});

		periodHourComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
			if (periodHourRadioButton.isSelected()) {
				schedulerSettings.getPeriodicallySettings().setMinutesPeriod(newValue * 60);
				updateNextRunTime();
			}
		});

		intervalFromHourField.numberProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getIntervalSettings().setHoursBegin(newValue.intValue());
			updateNextRunTime();
		});

		intervalToHourField.numberProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getIntervalSettings().setHoursEnd(newValue.intValue());
			updateNextRunTime();
		});

		intervalMinuteComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getIntervalSettings().setMinutesPeriod(newValue);
			updateNextRunTime();
		});

		mondayCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getDaysOfWeekSettings().setMonday(newValue);
			updateNextRunTime();
		});

		tuesdayCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getDaysOfWeekSettings().setTuesday(newValue);
			updateNextRunTime();
		});

		wednesdayCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getDaysOfWeekSettings().setWednesday(newValue);
			updateNextRunTime();
		});

		thursdayCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getDaysOfWeekSettings().setThursday(newValue);
			updateNextRunTime();
		});

		fridayCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getDaysOfWeekSettings().setFriday(newValue);
			updateNextRunTime();
		});

		saturdayCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getDaysOfWeekSettings().setSaturday(newValue);
			updateNextRunTime();
		});

		sundayCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
			schedulerSettings.getDaysOfWeekSettings().setSunday(newValue);
			updateNextRunTime();
		});

		// The Updater gets 5000 and updateNextRunTime; it is started in bindSettings and stopped
		// in unbindSettings, so it runs only while settings are bound.
		nextRunTimeUpdater = new Updater(5000, this::updateNextRunTime);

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
		// Deferred to the FX thread's queue so the focus request runs after the current work, once
		// the view is in place.
		Platform.runLater(okButton::requestFocus);
		cancelButton.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER) {
				cancelPress();
			}
		});

	}

	@Override
	public void unbindSettings() {
		// Before the first rebind nothing is bound and the updater was never started, so there is
		// nothing to stop.
		if (schedulerSettings == null) {
			return;
		}
		nextRunTimeUpdater.stop();
	}

	@Override
	public void rebindSettings(SchedulerSettings schedulerSettings) {
		unbindSettings();
		okPressed = false;
		// The dialog edits a clone, so the caller's object stays untouched and a cancelled edit
		// can simply be discarded.
		this.schedulerSettings = schedulerSettings.clone();
		bindSettings();
	}

	private void bindSettings() {
		if (schedulerSettings == null) {
			return;
		}

		// Read before the switch because selecting a periodic radio button makes its listener
		// overwrite minutesPeriod from the combos, which may still hold values from an earlier
		// binding.
		final int minutesPeriod = schedulerSettings.getPeriodicallySettings().getMinutesPeriod();

		switch (schedulerSettings.getType()) {
			case ONCE:
				onceRadioButton.setSelected(true);
				break;
			case INTERVAL:
				intervalRadioButton.setSelected(true);
				break;
			case PERIODICALLY:
				periodRadioButton.setSelected(true);
				// A period of one hour or more is shown in hours: 120 minutes selects the hour
				// unit and the code below sets the hour combo to 2. Anything under 60 selects the
				// minute unit.
				final RadioButton radioButton = (minutesPeriod / 60) != 0 ? periodHourRadioButton
						: periodMinuteRadioButton;
				radioButton.setSelected(true);
				break;
			// An unmatched type leaves the radio buttons as they were.
			default:
				break;
		}
		onceHourField.setNumber(new BigDecimal(schedulerSettings.getOnceSettings().getHours()));
		onceMinuteField.setNumber(new BigDecimal(schedulerSettings.getOnceSettings().getMinutes()));

		// Only the combo for the active unit receives the stored period; its listener writes it
		// back into the settings. The other combo gets its default, which its listener ignores
		// because its unit is not selected.
		if ((minutesPeriod / 60) != 0) {
			periodMinuteComboBox.setValue(DEFAULT_MINUTE_VALUE);
			periodHourComboBox.setValue(minutesPeriod / 60);
		} else {
			periodHourComboBox.setValue(DEFAULT_HOUR_VALUE);
			periodMinuteComboBox.setValue(minutesPeriod);
		}

		intervalFromHourField.setNumber(new BigDecimal(schedulerSettings.getIntervalSettings().getHoursBegin()));
		intervalToHourField.setNumber(new BigDecimal(schedulerSettings.getIntervalSettings().getHoursEnd()));
		intervalMinuteComboBox.setValue(schedulerSettings.getIntervalSettings().getMinutesPeriod());

		final DayOfWeekSettings daysOfWeekSettings = schedulerSettings.getDaysOfWeekSettings();
		mondayCheckBox.setSelected(daysOfWeekSettings.getMonday());
		tuesdayCheckBox.setSelected(daysOfWeekSettings.getTuesday());
		wednesdayCheckBox.setSelected(daysOfWeekSettings.getWednesday());
		thursdayCheckBox.setSelected(daysOfWeekSettings.getThursday());
		fridayCheckBox.setSelected(daysOfWeekSettings.getFriday());
		saturdayCheckBox.setSelected(daysOfWeekSettings.getSaturday());
		sundayCheckBox.setSelected(daysOfWeekSettings.getSunday());
		// Called last, after every control holds the bound values, so the first label reflects the
		// complete settings.
		nextRunTimeUpdater.start();
		updateNextRunTime();
	}

	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}

	@FXML
	private void okPress() {
		okPressed = true;
		close();
	}

	@FXML
	private void cancelPress() {
		close();
	}

	@FXML
	private synchronized void updateNextRunTime() {
		CronExpression cronExpression;
		try {
			// An empty weekday selection is turned into an exception so that it takes the same
			// path as an invalid cron expression.
			if (!schedulerSettings.getDaysOfWeekSettings().isSelectedAdLeastOneDay()) {
				throw new IllegalStateException(getLocalizedString("at.least.one.day.should.be.selected"));
			}
			final String expression = schedulerSettings.buildCronExpression();
			cronExpression = new CronExpression(expression);
		} catch (Exception e) {
			okButton.setDisable(true);
			nextDateLabel.setText(getLocalizedString("undefined"));
			if (!errorShows) {
				errorShows = true;
				showError(e.getMessage());
			}
			return;
		}

		okButton.setDisable(false);
		// The label shows the first fire time strictly after the current moment, formatted with
		// the shared date format.
		final Date nextDate = cronExpression.getNextValidTimeAfter(new Date());
		final String dateValue = DefaultConstant.DATE_FORMAT.format(nextDate);
		nextDateLabel.setText(dateValue);
		errorShows = false;
	}

	private void showError(final String message) {
		// Shows a localized error dialog with the exception message as its text.
		final MonologFXExtension monologFX = new MonologFXExtension(MonologFX.Type.ERROR);
		monologFX.setTitleText(getLocalizedString("error"));
		monologFX.setMessage(message);
		monologFX.show();
	}

	@Override
	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Returns the edited clone whether or not OK was pressed, so callers should check isOkPressed
	 * before applying it.
	 */
	public SchedulerSettings getSchedulerSettings() {
		return schedulerSettings;
	}

}
