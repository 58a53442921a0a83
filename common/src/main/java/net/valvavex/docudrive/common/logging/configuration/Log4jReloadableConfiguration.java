package net.valvavex.docudrive.common.logging.configuration;

/**
 * There are no setters, so values stay as constructed. maxLogSize is in kilobytes.
 */
public class Log4jReloadableConfiguration {

	private String logDirectory;
	private int maxLogSize;

	/**
	 * Create a new Log4jReloadableConfiguration. Parameters:
	 *
	 * @param logDirectory directory where logs are stored
	 * @param maxLogSize maximum log file size in kilobytes
	 */
	public Log4jReloadableConfiguration(String logDirectory, int maxLogSize) {
		this.logDirectory = logDirectory;
		this.maxLogSize = maxLogSize;
	}

	/**
	 * Get maximum log file size in kilobytes
	 */
	public int getMaxLogSize() {
		return maxLogSize;
	}

	/**
	 * Get directory where logs are stored
	 */
	public String getLogDirectory() {
		return logDirectory;
	}

	/**
	 * Compares both fields by value, and two null directories count as equal. hashCode uses the
	 * same fields, so the two methods must change together.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Log4jReloadableConfiguration that = (Log4jReloadableConfiguration) o;

		if (maxLogSize != that.maxLogSize) return false;

		return (logDirectory != null ? logDirectory.equals(that.logDirectory) : that.logDirectory == null);
	}

	@Override
	public int hashCode() {
		int result = maxLogSize;

		result = 31 * result + (logDirectory != null ? logDirectory.hashCode() : 0);

		return result;
	}
	
}
