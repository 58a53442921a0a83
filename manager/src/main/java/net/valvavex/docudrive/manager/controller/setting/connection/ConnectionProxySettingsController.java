/*
 * Edits the proxy part of a ConnectionSettings through two-way bindings between the form controls
 * and its ProxySettings. The constructor resets the controls and installs address and port
 * validators, with the form disabled until settings arrive. rebindSettings unbinds the previous
 * ProxySettings before binding the new one, so edits never reach an old object. The enable
 * checkbox follows the active flag, and switchingSettings enables or disables the proxy fields to
 * match it.
 */
package net.valvavex.docudrive.manager.controller.setting.connection;

import java.io.IOException;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxyType;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.util.NumberStringConverter;
import net.valvavex.docudrive.manager.controller.setting.util.validation.FXCheckerUtil;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class ConnectionProxySettingsController extends ControllerBase implements SettingsController<ConnectionSettings> {
	
	private static final String VIEW_NAME = "connectionProxy";
	
	/**
	 * Inclusive port range passed to the integer validator for the port field.
	 */
	private static final int MIN_PORT_VALUE = 1;
	private static final int MAX_PORT_VALUE = 65535;
	
    @FXML
    private CheckBox enableChechBox;
    
    @FXML
    private VBox proxySettingsVBox;
	
    @FXML
    private ComboBox<ProxyType> proxyType; 
    
    @FXML
    private TextField proxyAddress;
    
    @FXML
    private TextField proxyPort;
    
    @FXML
    private TextField proxyLogin;
    
    @FXML
    private TextField proxyPassword;
	
	private ProxySettings proxySettings;
	private ConnectionSettings connectionSettings;
	
	
	public ConnectionProxySettingsController(Preferences preferences) throws IOException {
		super(preferences);
		
		// Until settings are bound, the proxy fields start blank and disabled.
		enableChechBox.setSelected(false);
		proxySettingsVBox.setDisable(true);
		
		proxyType.setItems(FXCollections.observableArrayList(ProxyType.values()));
		
		proxyAddress.setText(null);
		FXCheckerUtil.addProxyValidationToTextFiled(proxyAddress, bundle);
		proxyPort.setText(null);
		FXCheckerUtil.addIntegerValidationToTextFiled(proxyPort, MIN_PORT_VALUE, MAX_PORT_VALUE, bundle);
		proxyLogin.setText(null);
		proxyPassword.setText(null);
	}
	
	@Override
	public void rebindSettings(ConnectionSettings settings) {
		// Must run before the fields are overwritten, since unbinding needs the same ProxySettings
		// that was bound.
		unbindSettings();
		connectionSettings = settings;
		proxySettings = settings.getProxy();
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		// On the first rebind nothing has been bound yet, so this returns without unbinding.
		if (connectionSettings == null) return;
		enableChechBox.selectedProperty().unbindBidirectional(proxySettings.activeProperty());
		proxyType.valueProperty().unbindBidirectional(proxySettings.typeProperty());
		proxyAddress.textProperty().unbindBidirectional(proxySettings.addressProperty());
		proxyPort.textProperty().unbindBidirectional(proxySettings.portProperty());
		proxyLogin.textProperty().unbindBidirectional(proxySettings.loginProperty());
		proxyPassword.textProperty().unbindBidirectional(proxySettings.passwordProperty());
	}
	
	private void bindSettings() {
		if (connectionSettings == null) return;
		enableChechBox.selectedProperty().bindBidirectional(proxySettings.activeProperty());
		proxyType.valueProperty().bindBidirectional(proxySettings.typeProperty());
		proxyAddress.textProperty().bindBidirectional(proxySettings.addressProperty());
		// The port property is not a String, so its text is converted both ways with
		// NumberStringConverter.
		proxyPort.textProperty().bindBidirectional(proxySettings.portProperty(), new NumberStringConverter());
		proxyLogin.textProperty().bindBidirectional(proxySettings.loginProperty());
		proxyPassword.textProperty().bindBidirectional(proxySettings.passwordProperty());
		// Bindings do not call this handler, so the fields' disabled state is synced to the new
		// active flag here.
		switchingSettings();
	}

	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}
	
	@FXML private void switchingSettings() {
		proxySettingsVBox.setDisable(!proxySettings.isActive());
	}

}
