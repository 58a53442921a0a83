/*
 * Stands in for settings that have no editor: it only names the "noViewForSetting" view and
 * ignores the bind and unbind calls.
 */
package net.valvavex.docudrive.manager.controller.setting.root;

import java.io.IOException;

import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class NoViewForSettingsController<T> extends ControllerBase implements SettingsController<T> {

	private static final String VIEW_NAME = "noViewForSetting";
	
	public NoViewForSettingsController(Preferences preferences) throws IOException {
		super(preferences);
	}

	/**
	 * Ignores the settings, so any T is accepted and unbindSettings has nothing to undo.
	 */
	@Override
	public void rebindSettings(T settings) {
	}
	
	@Override
	public void unbindSettings() {
	}

	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}
	
}
