/*
 * Moves a processed document into a dated archive folder under its source point's archive base and
 * renames it with a millisecond timestamp. archive builds the target folder as base/year/month,
 * adding a day level when the settings ask for it, then creates that folder and moves the file
 * into it. The folder must exist before Files.move runs, so the two steps stay in that order.
 * Either I/O failure is rethrown as the unchecked FileMoveException, and no partial state is
 * rolled back.
 */
package net.valvavex.docudrive.docuswitch.processor.archive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import net.valvavex.docudrive.common.settings.docudrive.ArchiveAndCleaningSettings;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.processor.exception.FileMoveException;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentArchiveService {

    @Autowired
    private DocudriveSettings docudriveSettings;

    public void archive(Path document, SourcePoint sourcePoint) {
        String archiveDirectoryBase = sourcePoint.getArchive();

        LocalDateTime now = LocalDateTime.now();
        String finalArchiveDirectoryPath = getFinalArchiveDirectoryPath(archiveDirectoryBase, now.toLocalDate());
        String finalName = getFinalName(document.getFileName().toString());
        Path destinationPath = Paths.get(finalArchiveDirectoryPath).resolve(finalName);

        try {
            // Files.move does not create missing parent folders, so the dated folder is created
            // first; createDirectories does not fail when the folder already exists.
            Files.createDirectories(Paths.get(finalArchiveDirectoryPath));
        } catch (IOException e) {
            throw new FileMoveException("Archive directories creation exception for path " + finalArchiveDirectoryPath + " - document " + document, e);
        }
        try {
            // With no copy options, the move fails if a file with the final name already exists,
            // so it relies on the millisecond suffix to keep names distinct.
            Files.move(document, destinationPath);
        } catch (IOException e) {
            throw new FileMoveException("File move to archive exception for " + document, e);
        }

    }

    /**
     * The timestamp goes before the last extension only: archive.tar.gz becomes archive.tar_
     * followed by 17 digits and then .gz, and a name with no extension just gets the underscore
     * and digits.
     */
    private String getFinalName(String name) {
        String extension = FilenameUtils.getExtension(name);
        String nameWithoutExt = FilenameUtils.removeExtension(name);
        String dataTimePart = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").format(LocalDateTime.now());
        return String.format(extension.isEmpty() ? "%s_%s" : "%s_%s.%s", nameWithoutExt, dataTimePart, extension);
    }

    /**
     * The base is made absolute against the working directory. Year is appended as a plain number,
     * while month and day are zero-padded, so month 3 and day 5 give base/year/03/05 with day
     * folders or base/year/03 without them.
     */
    private String getFinalArchiveDirectoryPath(String archiveDirectoryBase, LocalDate date) {
        File archiveDirectoryBaseFile = new File(archiveDirectoryBase);

        int year = date.getYear();
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();

        StringBuilder pathBuilder = new StringBuilder();

        pathBuilder.append(archiveDirectoryBaseFile.getAbsolutePath());
        pathBuilder.append(File.separator);
        pathBuilder.append(year);
        pathBuilder.append(File.separator);
        pathBuilder.append(String.format("%02d", month));

        boolean createArchiveFoldersByDays = isCreateArchiveFoldersByDays();
        if (createArchiveFoldersByDays) {
            pathBuilder.append(File.separator);
            pathBuilder.append(String.format("%02d", day));
        }

        return pathBuilder.toString();
    }

    private boolean isCreateArchiveFoldersByDays() {
        if (Objects.isNull(docudriveSettings)) {
            return true;
        }
        // A missing CommonSettings or ArchiveAndCleaningSettings turns day folders off, leaving
        // month-level folders only.
        CommonSettings commonSettings = docudriveSettings.getCommonSettings();
        if (Objects.isNull(commonSettings)) {
            return false;
        }
        ArchiveAndCleaningSettings archiveAndCleaningSettings = commonSettings.getArchiveAndCleaningSettings();
        if (Objects.isNull(archiveAndCleaningSettings)) {
            return false;
        }
        return archiveAndCleaningSettings.isCreateArchiveFoldersByDays();
    }

}
