/*
 * Edits the common part of one connection's settings: name, address, timeout, scheduler, pre- and
 * post-script paths and API key. The FXML view is loaded by ControllerBase. The constructor
 * attaches validators and limits to those controls. rebindSettings then ties them to a
 * ConnectionSettings instance, and unbindSettings releases that instance. The timeout goes through
 * a BigDecimal-to-Number cross binding rather than a direct binding. The scheduler is edited in a
 * separate modal dialog obtained from ControllerFactory. Log upload and connection checks report
 * back to the JavaFX thread through Platform.runLater.
 */
package net.valvavex.docudrive.manager.controller.setting.connection;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import jfxtras.labs.scene.control.BigDecimalField;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.transport.document.StaticDocumentType;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.property.binding.BigDecimalCrossIntegerBindingAdapter;
import net.valvavex.docudrive.manager.controller.property.binding.CrossBindingAdapter;
import net.valvavex.docudrive.manager.controller.setting.connection.dialog.SchedulerSettingDialogController;
import net.valvavex.docudrive.manager.controller.setting.util.MonologUtil;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedFileChooser;
import net.valvavex.docudrive.manager.controller.setting.util.PreferencedFileChooserBuilder;
import net.valvavex.docudrive.manager.controller.setting.util.validation.CronExpressionUIValidator;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;
import net.valvavex.docudrive.manager.jfxtras.util.BigDecimalFieldUtil;
import net.valvavex.docudrive.manager.log.InMemoryFile;
import net.valvavex.docudrive.manager.log.LogArchiveUtil;
import net.valvavex.docudrive.manager.preferences.Preferences;
import net.valvavex.docudrive.manager.util.IntervalUtils;
import net.valvavex.docudrive.manager.util.TransportUtils;
import net.valvavex.docudrive.manager.util.exceptions.TransportUtilException;

/**
 * This controller is for connection which describes common settings, like scheduler and name.
 */
public class CommonConnectionSettingsController extends ControllerBase implements
		SettingsController<ConnectionSettings> {

	private static final String VIEW_NAME = "connectionCommons";

	// The minimum and maximum timeout value.
	private static final int MIN_TIMEOUT = 1;
	/**
	 * These bounds are set on the timeout field and also applied to a stored timeout before it is
	 * shown, so the control and the settings start within the same range.
	 */
	private static final int MAX_TIMEOUT = 10000;

	@FXML
	private TextField connectionName;

	@FXML
	private TextField connectionUrl;

	@FXML
	private BigDecimalField connectionTimeout;

	@FXML
	private VBox schedulerBox;
	@FXML
	private Label nextRunTimeLabel;

	@FXML
	private TextField preScriptPathTextField;

	@FXML
	private TextField postScriptPathTextField;

	@FXML
	private TextField authorizationApiKey;

	@FXML
	private Button connectionCheckButton;

	@FXML
	private Label connectionCheckResultLabel;

	/**
	 * Null until the first rebindSettings call; the FXML handlers below read it directly.
	 */
	private ConnectionSettings connectionSettings;

	private CronExpressionUIValidator cronExpressionFXValidator;

	/**
	 * Recreated on every bind; kept so unbindSettings can detach its listeners from the previous
	 * settings object.
	 */
	private CrossBindingAdapter<BigDecimal, Number> timeoutBinding;

	/**
	 * Mirrors connectionSettings for the unique-name validator, which receives this property
	 * rather than the settings object itself.
	 */
	private final ObjectProperty<ConnectionSettings> connectionSettingsObjectProperty = new SimpleObjectProperty(null);

	/**
	 * Create new controller for specified {@link Preferences}.
	 *
	 * @param preferences for controller
	 * @throws IOException if we can't initialize view
	 */
	@SuppressWarnings("unchecked")
	public CommonConnectionSettingsController(Preferences preferences) throws IOException {
		// super loads the FXML with this object as its controller, so the @FXML fields are filled
		// before the lines below run. They have no initializers, so Java's field initialization
		// after super does not reset them.
		super(preferences);

		//initialized with blocking changers
		connectionName.setText(null);
		FXCheckerUtil.addUniqueConnectionNameValidationToTextField(connectionName, connectionSettingsObjectProperty,
				bundle);

		//initialized with blocking changers
		connectionUrl.setText(null);
		FXCheckerUtil.addUrlValidationToTextFiled(connectionUrl, bundle);

		connectionTimeout.setMinValue(BigDecimal.valueOf(MIN_TIMEOUT));
		connectionTimeout.setMaxValue(BigDecimal.valueOf(MAX_TIMEOUT));

		//initialized with blocking changers
		preScriptPathTextField.setText(null);
		FXCheckerUtil.addFileValidationToTextField(preScriptPathTextField, bundle);

		//initialized with blocking changers
		postScriptPathTextField.setText(null);
		FXCheckerUtil.addFileValidationToTextField(postScriptPathTextField, bundle);

		connectionCheckResultLabel.setText(null);

		//listeners for blocking changers
		ChangeListener<String> connectionCheckerListener = (observable, oldValue, newValue) -> connectionCheckResultLabel
				.setText(null);
		// Any edit to the address or API key clears the last check result, so a result is never
		// shown for credentials it was not checked against.
		authorizationApiKey.textProperty().addListener(connectionCheckerListener);
		connectionUrl.textProperty().addListener(connectionCheckerListener);
	}

	@Override
	public void rebindSettings(ConnectionSettings settings) {
		// Must run before the field is replaced, because unbindSettings detaches from the object
		// still held in connectionSettings.
		unbindSettings();
		this.connectionSettings = settings;
		connectionSettingsObjectProperty.set(settings);
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		// On the first rebind nothing is bound yet, so there is nothing to detach.
		if (connectionSettings == null) {
			return;
		}
		//unbind
		connectionName.textProperty().unbindBidirectional(connectionSettings.nameProperty());
		connectionUrl.textProperty().unbindBidirectional(connectionSettings.addressProperty());
		if (timeoutBinding != null) {
			timeoutBinding.unbind();
		}
		if (cronExpressionFXValidator != null) {
			cronExpressionFXValidator.unbind();
		}
		connectionSettings.schedulerSettingsProperty().unbind();
		preScriptPathTextField.textProperty().unbindBidirectional(connectionSettings.preScriptPathProperty());
		postScriptPathTextField.textProperty().unbindBidirectional(connectionSettings.postScriptPathProperty());
		Credentials credentials = connectionSettings.getCredentials();
		authorizationApiKey.textProperty().unbindBidirectional(credentials.apiKeyProperty());

		//cleanup
		connectionName.setText(null);
	}

	private void bindSettings() {
		if (connectionSettings == null) {
			return;
		}
		//bind
		connectionName.textProperty().bindBidirectional(connectionSettings.nameProperty());
		connectionUrl.textProperty().bindBidirectional(connectionSettings.addressProperty());

		//We can't bind property, because value can be inconsistent and changed autoimatically
		int timeoutVal = connectionSettings.getTimeout();
		timeoutVal = IntervalUtils.adduceToInterval(MIN_TIMEOUT, MAX_TIMEOUT, timeoutVal);
		connectionTimeout.setNumber(BigDecimal.valueOf(timeoutVal));
		connectionSettings.setTimeout(timeoutVal);
		timeoutBinding = new BigDecimalCrossIntegerBindingAdapter(connectionTimeout.numberProperty(),
				connectionSettings.timeoutProperty());
		timeoutBinding.bind();

		SimpleObjectProperty<SchedulerSettings> schedulerSettingsProperty = connectionSettings
				.schedulerSettingsProperty();
		// The returned validator is kept so it can be unbound when another connection is bound.
		cronExpressionFXValidator = FXCheckerUtil.addCronExpressionValidation(schedulerSettingsProperty,
				nextRunTimeLabel, schedulerBox, bundle);

		preScriptPathTextField.textProperty().bindBidirectional(connectionSettings.preScriptPathProperty());
		postScriptPathTextField.textProperty().bindBidirectional(connectionSettings.postScriptPathProperty());

		Credentials credentials = connectionSettings.getCredentials();
		authorizationApiKey.textProperty().bindBidirectional(credentials.apiKeyProperty());
	}

	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}

	/**
	 * Update timeout value for specific events. Here we just use {@link BigDecimalFieldUtil} for propagation value
	 * to {@link ConnectionSettings}.
	 */
	@FXML
	private void timeoutKeyWrap() {
		BigDecimalFieldUtil.wrapBigDecimalField(connectionTimeout, connectionSettings.timeoutProperty());
	}

	@FXML
	private void choosePreScriptPath() {
		// A cancelled chooser returns null and leaves the path untouched. A chosen path reaches
		// the settings through the bidirectional text binding.
		File preScriptPath = createPreferencedFileChooser().choose();
		if (preScriptPath != null) {
			preScriptPathTextField.setText(preScriptPath.getAbsolutePath());
		}
	}

	@FXML
	private void choosePostScriptPath() {
		File postScriptPath = createPreferencedFileChooser().choose();
		if (postScriptPath != null) {
			postScriptPathTextField.setText(postScriptPath.getAbsolutePath());
		}
	}

	@FXML
	private void constructCronExpression() {
		// The factory caches one dialog controller per class and rebinds it to this connection's
		// scheduler settings on each request.
		SchedulerSettingDialogController schedulerDialogController = ControllerFactory.getInstance()
				.getSettingsController(SchedulerSettingDialogController.class,
						connectionSettings.getSchedulerSettings());
		// The owner window takes effect only on the dialog's first show, because the base class
		// creates its stage once.
		schedulerDialogController.setWindow(getView().getScene().getWindow());
		schedulerDialogController.show(getLocalizedString("scheduler.settings"));
		// show blocks until the dialog closes, so the OK state can be read here. On cancel the
		// stored scheduler settings stay as they were.
		if (schedulerDialogController.isOkPressed()) {
			connectionSettings.setSchedulerSettings(schedulerDialogController.getSchedulerSettings());
		}
	}

	private PreferencedFileChooser createPreferencedFileChooser() {
		// Both script choosers use the window of the pre-script field, since both fields share one
		// scene.
		Window window = preScriptPathTextField.getScene().getWindow();
		FileChooser.ExtensionFilter batExtensionFilter = new FileChooser.ExtensionFilter("bat", "*.bat");
		FileChooser.ExtensionFilter bashExtensionFilter = new FileChooser.ExtensionFilter("bash", "*.sh");
		FileChooser.ExtensionFilter beginExtensionFilter = new FileChooser.ExtensionFilter("All Files",
				"*.*");
		// Offers .bat, .sh and all-files filters, with all files selected when the dialog opens.
		return PreferencedFileChooserBuilder.build().openDialog().forWindow(window)
				.withExtensionFilter(batExtensionFilter)
				.withExtensionFilter(bashExtensionFilter)
				.withExtensionFilter(beginExtensionFilter)
				.withBeginExtensionFilters(beginExtensionFilter).create();
	}

	@FXML
	private void sendLogAndConfiguration() {
		InMemoryFile archiveData;
		try {
			// Runs on the thread that invoked the FXML action. Any failure while building the
			// archive ends the upload before anything is sent.
			archiveData = LogArchiveUtil.createLogArchiveData();
		} catch (Exception e) {
			Platform.runLater(() -> errorMonolog("error.on.log.and.configuration.archive.creation"));
			return;
		}

		try {
			TransportUtils.sendDocument(connectionSettings, StaticDocumentType.CONFIG.name(),
					archiveData.getContent(), archiveData.getFileName());
		} catch (TransportUtilException e) {
			// The transport exception's message is used as the message key for the localized error
			// text.
			Platform.runLater(() -> errorMonolog(e.getMessage()));
			return;
		}
		Platform.runLater(() -> infoMonolog("log.and.configuration.archive.send.ok"));
	}

	private void errorMonolog(String messageCode) {
		String message = getLocalizedString(messageCode);
		// The message code is resolved through the bundle first; the error dialog also receives
		// the bundle, while the info dialog does not.
		MonologFXExtension errorMonolog = MonologUtil.errorMonolog(bundle, message);
		errorMonolog.show();
	}

	private void infoMonolog(String messageCode) {
		String message = getLocalizedString(messageCode);
		MonologFXExtension infoMonolog = MonologUtil.infoMonolog(message);
		infoMonolog.show();
	}

	@FXML
	private void checkConnection() {
		// Disabled until the background check reports back, which prevents overlapping checks.
		connectionCheckButton.setDisable(true);
		// The check runs off the JavaFX thread; only the label and button updates are posted back
		// with runLater.
		Thread checker = new Thread(() -> {
			String connectionStatusMessageKey = TransportUtils.checkConnection(connectionSettings.getAddress(),
					connectionSettings.getProxy(), connectionSettings.getCredentials());
			Platform.runLater(() -> {
				connectionCheckResultLabel.setText(getLocalizedString(connectionStatusMessageKey));
				connectionCheckButton.setDisable(false);
			});
		});
		// A daemon thread does not keep the JVM alive if the application exits during a check.
		checker.setDaemon(true);
		checker.start();
	}
}
