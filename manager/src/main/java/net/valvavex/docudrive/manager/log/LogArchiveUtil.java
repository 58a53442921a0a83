/*
 * Builds an in-memory zip named archive.zip holding every file under the configured log directory
 * plus settings.xml from the working directory. getLogPath reads the log location from the
 * settings in SettingsKeeper, so those settings must be set first. getFiles walks the log
 * directory recursively. Each file is read whole and stored under its path relative to the
 * settings file's directory. Any failure is logged and rethrown unchanged.
 */
package net.valvavex.docudrive.manager.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.LoggingSettings;
import net.valvavex.docudrive.manager.settings.SettingsKeeper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogArchiveUtil {
    private static final Logger log = LoggerFactory.getLogger(LogArchiveUtil.class);

    /**
     * A relative path, resolved against the process working directory when the archive is built.
     */
    private static final Path FILE_SETTINGS = Paths.get("settings.xml");

    public static InMemoryFile createLogArchiveData() throws IOException {
        try {
            final Path logPath = getLogPath();
            final List<Path> logFiles = getFiles(logPath);
            final Path fileSettingsAbsolutePath = FILE_SETTINGS.toAbsolutePath();
            logFiles.add(fileSettingsAbsolutePath);
            // Entry names are relative to this directory. Example: with working directory /app and
            // a log at /app/logs/a.log, the entry is logs/a.log and the settings entry is
            // settings.xml. A log directory outside it gives names that contain ".." segments.
            final Path sourceDirectory = fileSettingsAbsolutePath.getParent();

            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The zip stream must be closed before toByteArray so that the archive's trailing
            // directory is written; reading the bytes inside the try would give an incomplete zip.
            try (final ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream)) {
                for (final Path archivePath : logFiles) {
                    final Path targetFile = sourceDirectory.relativize(archivePath);

                    // Each file and the whole archive are held in memory, so the total size is
                    // bounded by the heap.
                    final byte[] bytes = Files.readAllBytes(archivePath);
                    zipOutputStream.putNextEntry(new ZipEntry(targetFile.toString()));
                    zipOutputStream.write(bytes, 0, bytes.length);
                    zipOutputStream.closeEntry();
                }
            }

            final byte[] content = byteArrayOutputStream.toByteArray();
            return new InMemoryFile(content, "archive.zip");
        } catch (final Exception e) {
            log.error("Error on log and configuration archive creation", e);
            // The original exception is rethrown, and Java's precise rethrow lets the method still
            // declare only IOException.
            throw e;
        }
    }

    private static Path getLogPath() {
        final DocudriveSettings settings = SettingsKeeper.INSTANCE.getSettings();
        final CommonSettings commonSettings = settings.getCommonSettings();
        final LoggingSettings loggingSettings = commonSettings.getLoggingSettings();
        final String logPath = loggingSettings.getLogPath();
        // A relative log path resolves against the working directory, and normalize removes "."
        // and ".." segments before the files are walked.
        return Paths.get(logPath).toAbsolutePath().normalize();
    }

    private static List<Path> getFiles(final Path sourceDir) throws IOException {
        final List<Path> logFiles = new ArrayList<>();
        // Only non-directory files reach visitFile. A missing log directory makes the default
        // visitFileFailed throw the IOException.
        Files.walkFileTree(sourceDir, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(final Path file, final BasicFileAttributes attributes) {
                logFiles.add(file);
                return FileVisitResult.CONTINUE;
            }
        });
        return logFiles;
    }

}
