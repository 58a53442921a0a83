/*
 * Builds the logger wrapper bean. The fixed log file name and archive pattern from the properties
 * form the common configuration, and the log path and maximum size from the loaded settings are
 * then applied through reload. Taking DocudriveSettings as a parameter makes Spring load the
 * settings before this bean.
 */
package net.valvavex.docudrive.common.spring;

import net.valvavex.docudrive.common.logging.Log4jLoggerWrapper;
import net.valvavex.docudrive.common.logging.configuration.Log4jCommonsConfiguration;
import net.valvavex.docudrive.common.logging.configuration.Log4jReloadableConfiguration;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.LoggingSettings;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Log4j2 rolling file logging to the log path and size given in the docudrive settings.
 */
@Configuration
public class Log4j2Configuration {

	@Value("${log.file.name}")
	private String logFileName;

	@Value("${log.archive.file.name.pattern}")
	private String archiveFileNamePattern;

	@Bean
	public Log4jLoggerWrapper log4jLoggerWrapper(DocudriveSettings docudriveSettings) {
		LoggingSettings loggingSettings = docudriveSettings.getCommonSettings().getLoggingSettings();

		Log4jLoggerWrapper log4jLoggerWrapper = new Log4jLoggerWrapper(new Log4jCommonsConfiguration(logFileName, archiveFileNamePattern));
		// Reload is called before returning, so every bean that receives the wrapper gets it
		// already using the settings' path and size.
		log4jLoggerWrapper.reload(new Log4jReloadableConfiguration(loggingSettings.getLogPath(), loggingSettings.getMaximumLogSize()));
		return log4jLoggerWrapper;
	}
}
