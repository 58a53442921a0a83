package net.valvavex.docudrive.common.logging;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Map;

import net.valvavex.docudrive.common.logging.configuration.Log4jCommonsConfiguration;
import net.valvavex.docudrive.common.logging.configuration.Log4jReloadableConfiguration;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configures Log4j root logging to a rolling file and allows reconfiguration via configuration reloading.
 */
@SuppressWarnings("WeakerAccess")
public class Log4jLoggerWrapper {

	private static final Logger logger      = LoggerFactory.getLogger(Log4jLoggerWrapper.class);
	private static final String TRUE        = Boolean.TRUE.toString();
	private static final String FALSE       = Boolean.FALSE.toString();
	/**
	 * Each line holds a timestamp, the thread in brackets, the level, the logger name, the message
	 * and a line break.
	 */
	private static final String LOGGING_PATTERN = "%d [%t] %p %c - %m%n";
	private static final String APPENDER_NAME = "APP";

	// Common configuration (must NOT be cleared on configuration reload)
	private Log4jCommonsConfiguration commonsConfiguration;

	// Reloadable configuration
	private Log4jReloadableConfiguration reloadableConfiguration;

	/**
	 * Create a new Log4jLoggerWrapper class
	 *
	 * @param commonsConfiguration fixed logging configuration
	 */
	public Log4jLoggerWrapper(Log4jCommonsConfiguration commonsConfiguration) {
		this.commonsConfiguration = commonsConfiguration;
	}

	/**
	 * Reloads changed configuration.
	 *
	 * @param reloadableConfiguration new reloadable logging configuration
	 */
	public void reload(Log4jReloadableConfiguration reloadableConfiguration) {
		// Do nothing if settings haven't been changed
		if (reloadableConfiguration.equals(this.reloadableConfiguration))
			return;

		// On the first reload there is no previous configuration, so the redirect is always logged
		// then; after that it is logged only when the directory changes.
		if (this.reloadableConfiguration == null || !this.reloadableConfiguration.getLogDirectory().equals(reloadableConfiguration.getLogDirectory()))
			logger.info(MessageFormat.format("Redirect logging to ''{0}'' directory", reloadableConfiguration.getLogDirectory()));

		// This must be stored before the appender is built, because createAppender reads the
		// directory and the size limit from this field.
		this.reloadableConfiguration = reloadableConfiguration;

		// Order matters: the old appenders are detached and the old file appender is stopped
		// before a new appender opens a file that may have the same path.
		clearLogging();
		Appender appender = createAppender();
		bindAppender(appender);
	}

	/**
	 * Clear current logging configuration.
	 */
	private void clearLogging() {
		LoggerConfig loggerConfig = getRootLoggerConfig();

		Map<String, Appender> appenders = loggerConfig.getAppenders();

		// Every appender on the root logger is detached, not only the one named APPENDER_NAME.
		appenders.keySet().forEach(loggerConfig::removeAppender);

		// the rolling file appender of the previous configuration releases its file
		Appender previousAppender = appenders.get(APPENDER_NAME);
		if (previousAppender != null)
			previousAppender.stop();
	}

	/**
	 * Create an appender to log.
	 *
	 * @return appender
	 */
	private Appender createAppender() {
		Configuration configuration = getLog4jConfiguration();

		String fullPathToLogFile    = FilenameUtils.concat(reloadableConfiguration.getLogDirectory(), commonsConfiguration.getLogFilename());
		String fullPathToLogArchive = FilenameUtils.concat(reloadableConfiguration.getLogDirectory(), commonsConfiguration.getArchiveFileNamePattern());

		Layout<? extends Serializable> layout = PatternLayout.createLayout(LOGGING_PATTERN, null, configuration, null, null, true, true, null, null);

		// The size is taken as kilobytes. For example, getMaxLogSize() of 1024 gives "1024 KB", so
		// the file rolls over at about 1 MB.
		SizeBasedTriggeringPolicy sizeBasedTriggeringPolicy = SizeBasedTriggeringPolicy.createPolicy(reloadableConfiguration.getMaxLogSize() + " KB");

		ArchiveRolloverStrategy archiveRolloverStrategy = ArchiveRolloverStrategy.createStrategy();

		RollingFileAppender appender = RollingFileAppender.createAppender(fullPathToLogFile, fullPathToLogArchive, TRUE, APPENDER_NAME, FALSE, null, TRUE, sizeBasedTriggeringPolicy, archiveRolloverStrategy, layout, null, FALSE, FALSE,
		                                                                  null, configuration);

		// The triggering policy is initialized with the appender's manager explicitly
		sizeBasedTriggeringPolicy.initialize(appender.getManager());

		return appender;
	}

	/**
	 * Bind the appender to the logger.
	 *
	 * @param appender appender to bind to the root logger
	 */
	private void bindAppender(Appender appender) {
		// The appender is started before it is attached, so the root logger never writes to an
		// appender that has not started.
		appender.start();

		LoggerConfig rootLoggerConfig = getRootLoggerConfig();

		getLog4jConfiguration().addAppender(appender);

		// Every reload forces the root level to INFO, overriding any level set for the root logger
		// elsewhere.
		rootLoggerConfig.setLevel(Level.INFO);
		rootLoggerConfig.addAppender(appender, Level.INFO, null);

		// Loggers that already exist take up the changed root configuration only after this call.
		getLoggerContext().updateLoggers();
	}

	/**
	 * Returns the root config logger.
	 *
	 * @return root config logger.
	 */
	private LoggerConfig getRootLoggerConfig() {
		// An empty name selects the root logger's configuration.
		return getLog4jConfiguration().getLoggerConfig("");
	}

	/**
	 * Not cached, so the current log4j configuration is always returned.
	 * <p>
	 * The same applies to "getLoggerContext" method.
	 *
	 * @return log4j configuration
	 */
	private Configuration getLog4jConfiguration() {
		return getLoggerContext().getConfiguration();
	}

	/**
	 * This method should NOT be cached.
	 * See {@link #getLog4jConfiguration()} method description for details.
	 *
	 * @return logger context
	 */
	private LoggerContext getLoggerContext() {
		// The cast requires log4j-core to be the active Log4j implementation.
		return (LoggerContext) LogManager.getContext(false);
	}
	
}
