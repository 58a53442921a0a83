/*
 * Edits the common settings (log directory, maximum log size, executor thread count and archive
 * options) by binding form controls to properties of a CommonSettings object. The constructor sets
 * up validation, limits and the combo box once, and rebindSettings swaps the edited object by
 * unbinding the old one before binding the new. The text field, combo box and check box use
 * bidirectional property bindings, while the two numeric fields go through binding adapters that
 * link BigDecimal field values to the numeric settings properties. Before binding, the stored log
 * size and thread count are passed through IntervalUtils.adduceToInterval with this class's limits
 * and written back, so model and field start from the same value.
 */
package net.valvavex.docudrive.manager.controller.setting.root;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;

import jfxtras.labs.scene.control.BigDecimalField;

import net.valvavex.docudrive.common.settings.docudrive.ArchiveAndCleaningSettings;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.ExecutorSettings;
import net.valvavex.docudrive.common.settings.docudrive.LoggingSettings;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.property.binding.BigDecimalCrossIntegerBindingAdapter;
import net.valvavex.docudrive.manager.controller.property.binding.CrossBindingAdapter;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedDirectoryChooser;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.jfxtras.controls.ArchiveDataExpirationDaysComboBox;
import net.valvavex.docudrive.manager.jfxtras.util.BigDecimalFieldUtil;
import net.valvavex.docudrive.manager.preferences.Preferences;
import net.valvavex.docudrive.manager.util.IntervalUtils;

public class CommonSettingsController extends ControllerBase implements SettingsController<CommonSettings> {

	/**
	 * Viewname.
	 */
	private static final String VIEW_NAME = "common";
	
	/**
	 * Lower and upper limits of the log size field, also used in bindSettings to adjust the stored
	 * maximum log size before it is bound.
	 */
	private static final int MIN_LOG_SIZE = 1024;
	
	private static final int MAX_LOG_SIZE = 1048576;
	
	/**
	 * Limits of the thread count field, applied the same way to the executor's stored thread
	 * count.
	 */
	private static final int MIN_THREAD_COUNT = 1;
	
	private static final int MAX_THREAD_COUNT = 5;
	
	/**
	 * Log path.
	 */
	@FXML
	private TextField logPath;
	
	/**
	 * Log size.
	 */
	@FXML
	private BigDecimalField logSize;
	
	/**
	 * Thread count.
	 */
	@FXML
	private BigDecimalField threadsCount;
	
	@FXML
	private ArchiveDataExpirationDaysComboBox archiveDataExpirationDaysComboBox;

	@FXML
	private CheckBox createArchiveFoldersByDaysCheckBox;
	
	/**
	 * Links the thread count field's BigDecimal number to the executor's thread count property; it
	 * stays null until the first bindSettings call, which is why unbindSettings checks it.
	 */
	private CrossBindingAdapter<BigDecimal, Number> countThreadBinding;
	
	/**
	 * Common settings.
	 */
	private CommonSettings commonSettings;
	
	/**
	 * Same kind of adapter for the log size field; also null before the first bind.
	 */
	private BigDecimalCrossIntegerBindingAdapter binderLogSize;
	
	/**
	 * CommonSettingsController constructor.
	 */
	public CommonSettingsController(Preferences preferences) throws IOException {
		// The @FXML fields are used right after this call, so they must already be set when the
		// base constructor returns.
		super(preferences);
		
		logPath.setText(null);

		FXCheckerUtil.addDirectoryValidationToTextFiled(logPath, bundle);
		
		logSize.setMinValue(BigDecimal.valueOf(MIN_LOG_SIZE));
		logSize.setMaxValue(BigDecimal.valueOf(MAX_LOG_SIZE));

		threadsCount.setMinValue(BigDecimal.valueOf(MIN_THREAD_COUNT));
		threadsCount.setMaxValue(BigDecimal.valueOf(MAX_THREAD_COUNT));
		
		archiveDataExpirationDaysComboBox.init(bundle);
	}

	@Override
	public void rebindSettings(CommonSettings settings) {
		// The order matters: unbindSettings works on the old commonSettings reference, so
		// assigning the new object first would leave the old one still bound to the controls.
		unbindSettings();
		commonSettings = settings;
		bindSettings();
	}
	
	@Override
	public void unbindSettings() {
		// Nothing has been bound yet, so there is nothing to release.
		if (commonSettings == null) {
			return;
		}
		
		LoggingSettings loggingSettings = commonSettings.getLoggingSettings();
		logPath.textProperty().unbindBidirectional(loggingSettings.logPathProperty());

		if (binderLogSize != null) {
			binderLogSize.unbind();
		}
		if (countThreadBinding != null) {
			countThreadBinding.unbind();
		}
		
		ArchiveAndCleaningSettings archiveAndCleaningSettings = commonSettings.getArchiveAndCleaningSettings();
		// Archive settings may be absent; bindSettings skips them in that case, so they are
		// skipped here too.
		if (Objects.nonNull(archiveAndCleaningSettings)) {
			archiveDataExpirationDaysComboBox.valueProperty()
				.unbindBidirectional(archiveAndCleaningSettings.archiveDataExpirationDaysProperty());

			createArchiveFoldersByDaysCheckBox.selectedProperty()
				.unbindBidirectional(archiveAndCleaningSettings.createArchiveFoldersByDaysProperty());
		}
	}
	
	private void bindSettings() {
		if (commonSettings == null) {
			return;
		}

		LoggingSettings loggingSettings = commonSettings.getLoggingSettings();
		logPath.textProperty().bindBidirectional(loggingSettings.logPathProperty());
		
		// The stored value is adjusted against 1024 and 1048576 and written back to the model
		// before the field shows it.
		int currentMaxLogSize = loggingSettings.getMaximumLogSize();
		currentMaxLogSize = IntervalUtils.adduceToInterval(MIN_LOG_SIZE, MAX_LOG_SIZE, currentMaxLogSize);
		loggingSettings.setMaximumLogSize(currentMaxLogSize);
		logSize.setNumber(BigDecimal.valueOf(currentMaxLogSize));
		// The adapter is created only after the field and the model hold the same number, so
		// binding starts from agreeing values.
		binderLogSize = new BigDecimalCrossIntegerBindingAdapter(logSize.numberProperty(), loggingSettings.maximumLogSizeProperty());
		binderLogSize.bind();
		
		ExecutorSettings executorSettings = commonSettings.getExecutorSettings();
		int threadsCountVal = executorSettings.getThreadsCount();
		threadsCountVal = IntervalUtils.adduceToInterval(MIN_THREAD_COUNT, MAX_THREAD_COUNT, threadsCountVal);
		executorSettings.setThreadsCount(threadsCountVal);
		threadsCount.setNumber(BigDecimal.valueOf(threadsCountVal));
		// The variable is declared as CrossBindingAdapter<BigDecimal, Number>, and this adapter
		// fills that role for the thread count.
		countThreadBinding = new BigDecimalCrossIntegerBindingAdapter(threadsCount.numberProperty(), executorSettings.threadsCountProperty());
		countThreadBinding.bind();
		
		ArchiveAndCleaningSettings archiveAndCleaningSettings = commonSettings.getArchiveAndCleaningSettings();
		if (Objects.nonNull(archiveAndCleaningSettings)) {
			archiveDataExpirationDaysComboBox.valueProperty()
				.bindBidirectional(archiveAndCleaningSettings.archiveDataExpirationDaysProperty());

			createArchiveFoldersByDaysCheckBox.selectedProperty()
				.bindBidirectional(archiveAndCleaningSettings.createArchiveFoldersByDaysProperty());
		}
	}
	
	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}

	/**
	 * Action of log path showing directory choose dialog.
	 */
	@FXML
	private void chooseLogPath() {	
		PreferencedDirectoryChooser directoryChooser = new PreferencedDirectoryChooser(logPath);
		directoryChooser.choose();
	}

	/**
	 * Action of log size text key boxing.
	 */
	@FXML
	private void logSizeKeyWrap() {
		// Works on the currently bound settings object, so it expects rebindSettings to have
		// supplied one.
		BigDecimalFieldUtil.wrapBigDecimalField(logSize, commonSettings.getLoggingSettings().maximumLogSizeProperty());
	}

	/**
	 * Action of thread count text key boxing.
	 */
	@FXML
	private void threadsCountKeyWrap() {
		BigDecimalFieldUtil.wrapBigDecimalField(threadsCount, commonSettings.getExecutorSettings().threadsCountProperty());
	}
}
