/*
 * Defines the settings manager and a single DocudriveSettings bean loaded from the file named by
 * the settings.file.name property. Other beans, such as the logger wrapper, receive these settings
 * as a dependency. A read or format failure during loading stops context startup.
 */
package net.valvavex.docudrive.common.spring;

import java.io.File;

import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.common.settings.manager.exceptions.ReadFileDeniedException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Docudrive settings loaded once from the settings file.
 */
@Configuration
public class DocudriveSettingsConfiguration {

	@Value("${settings.file.name}")
	private String settingsFileName;

	@Bean
	public SettingsManager settingsManager() {
		return new SettingsManager();
	}

	@Bean
	public DocudriveSettings docudriveSettings(SettingsManager settingsManager) throws ReadFileDeniedException, FormatException {
		// A relative file name is resolved by java.io.File against the process's working
		// directory.
		return settingsManager.load(new File(settingsFileName));
	}
}
