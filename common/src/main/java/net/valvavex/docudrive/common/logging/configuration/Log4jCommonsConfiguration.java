package net.valvavex.docudrive.common.logging.configuration;

/**
 * A wrapper for fixed Log4j configuration parameters settings.
 */
@SuppressWarnings("WeakerAccess")
public class Log4jCommonsConfiguration {

	/**
	 * Both fields are final and set only in the constructor, so an instance never changes. Null
	 * values are stored as given.
	 */
	private final String logFilename;
	private final String archiveFileNamePattern;

	/**
	 * Create a new Log4jCommonsConfiguration class
	 *
	 * @param logFilename log file name
	 * @param archiveFileNamePattern Archive file name pattern
	 */
	public Log4jCommonsConfiguration(String logFilename, String archiveFileNamePattern) {
		this.logFilename = logFilename;
		this.archiveFileNamePattern = archiveFileNamePattern;
	}

	/**
	 * Get archive file name pattern
	 *
	 * @return archive file name pattern.
	 */
	public String getArchiveFileNamePattern() {
		return archiveFileNamePattern;
	}

	/**
	 * Get log file name
	 *
	 * @return log file name
	 */
	public String getLogFilename() {
		return logFilename;
	}

}
