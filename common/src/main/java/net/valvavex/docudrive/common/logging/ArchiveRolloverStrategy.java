package net.valvavex.docudrive.common.logging;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.RolloverDescription;
import org.apache.logging.log4j.core.appender.rolling.RolloverDescriptionImpl;
import org.apache.logging.log4j.core.appender.rolling.RolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.action.Action;
import org.apache.logging.log4j.core.appender.rolling.action.FileRenameAction;
import org.apache.logging.log4j.core.appender.rolling.action.GzCompressAction;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;

/**
 * Rollover strategy that renames the current log file to the formatted archive file name without its extension
 * and then gzip-compresses the renamed file to the archive file name.
 */
@Plugin(name = "ArchiveRolloverStrategy", category = "Core", printObject = true)
public class ArchiveRolloverStrategy implements RolloverStrategy {

	/**
	 * If triggering policy determines that it is time to rollover, the Rolling File Appender will call this method to get the
	 * description of what to do.
	 *
	 * @param manager The RollingFileManager.
	 *
	 * @return A RolloverDescription.
	 *
	 * @throws SecurityException if an error occurs.
	 */
	@Override
	public RolloverDescription rollover(final RollingFileManager manager) throws SecurityException {
		String currentFileName = manager.getFileName();

		// Format Archive file name ...
		StringBuilder archiveFileNameBuffer = new StringBuilder();
		manager.getPatternProcessor().formatFileName(archiveFileNameBuffer, true, null);
		String archiveFileName = archiveFileNameBuffer.toString();

		// Remove archive file name extension ...
		String extensionArchiveFile = FilenameUtils.getExtension(archiveFileName);
		// Drops the last extension and its dot, for example "app-1.log.gz" becomes "app-1.log".
		// The pattern must end with an extension.
		String renameTo = archiveFileName.substring(0, archiveFileName.length() - extensionArchiveFile.length() - 1);

		// The renamed intermediate file is deleted after compression.
		Action compressAction = new GzCompressAction(new File(renameTo), new File(archiveFileName), true);
		// The false flag means an empty log file is not renamed.
		Action renameAction = new FileRenameAction(new File(currentFileName), new File(renameTo), false);

		// Rename runs synchronously before the active file is reopened, and compression runs
		// afterwards. Compression reads renameTo, so this order is required. The false append flag
		// means a new log file is started.
		return new RolloverDescriptionImpl(currentFileName, false, renameAction, compressAction);
	}

	@Override
	public String toString() {
		return "ArchiveRolloverStrategy";
	}

	// Static Methods

	@PluginFactory
	public static ArchiveRolloverStrategy createStrategy() {
		return new ArchiveRolloverStrategy();
	}

	// Protected Constructors

	protected ArchiveRolloverStrategy() {
	}

}
