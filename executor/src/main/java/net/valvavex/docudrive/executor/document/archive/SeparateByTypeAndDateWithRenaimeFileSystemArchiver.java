/*
 * Archives document bytes under a base directory, split into folders by upper-cased type, year,
 * two-digit month and, optionally, two-digit day, with "p7s" documents going one level deeper into
 * a signatures folder. archive builds today's folder path and adds the current epoch milliseconds
 * to the file name. It refuses any target whose canonical path is not strictly inside the base,
 * then writes the file. cleanExpiredDocuments passes the base directory to a shared cleaner with a
 * last-modified cut-off. Both public methods call the directory helper again before working.
 */
package net.valvavex.docudrive.executor.document.archive;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.time.LocalDate;

import net.valvavex.docudrive.common.commons.FileSystemUtils;
import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.archive.cleaner.FileSystemCleaner;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Производит разделение документов по папкам:
 *  - по ТИПу документа
 *  - по ДАТе обработки документа
 *  Во избежание перезаписи в имя файла всегда встраивается метка
 *  с временем обработки этого документа
 *
 *  Структура архивной папки:
 *  <путь до базовой папки>
 *     +-- <ТИП документа>
 *          +-- <ГОД добавления>
 *              +-- <МЕСЯЦ добавления>
 *                   +-- <ДЕНЬ добавления>
 *                        +-- файл1
 *                        +-- файл2
 */
public class SeparateByTypeAndDateWithRenaimeFileSystemArchiver implements Archiver {

    private static final Logger logger = LoggerFactory.getLogger(SeparateByTypeAndDateWithRenaimeFileSystemArchiver.class);

    /**
     * Root of the archive; every written file must canonically resolve strictly beneath it.
     */
    private final File archiveDirectoryBase;
    /**
     * When false, the day level is left out, so all documents of one month share a folder.
     */
    private final boolean createArchiveFoldersByDays;

    public SeparateByTypeAndDateWithRenaimeFileSystemArchiver(String archiveDirectoryBasePath) {
        this(archiveDirectoryBasePath, true);
    }

    public SeparateByTypeAndDateWithRenaimeFileSystemArchiver(String archiveDirectoryBasePath, boolean createArchiveFoldersByDays) {
        this.archiveDirectoryBase = new File(archiveDirectoryBasePath);
        this.createArchiveFoldersByDays = createArchiveFoldersByDays;

        // An IllegalArgumentException from the helper is only logged here, so the object is still
        // built; the helper is called again on each archive or clean, and there its exceptions
        // propagate.
        try {
            FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(archiveDirectoryBase);
        } catch (IllegalArgumentException e) {
            logger.error("Error on directory check or creation", e);
        }
    }

    @Override
    public boolean archive(Document document) {

        // ensure directory
        FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(archiveDirectoryBase);

        // build destination path
        LocalDate now = LocalDate.now();
        // LocalDate.now() uses the default time zone, so the date folders follow the local
        // calendar day.
        String finalArchiveDirectoryPath = getFinalArchiveDirectoryPath(document.getType(), document.getFormat(), now);
        File finalArchiveDirectory = new File(finalArchiveDirectoryPath);

        // For example "report.pdf" becomes "report_<millis>.pdf"; a name with no extension,
        // "readme", becomes "readme_<millis>." because the extension part is empty.
        String finalName = getFinalName(document.getName());

        // The name is joined as a child path, so a name containing separators or ".." segments can
        // move the target, which the check below catches.
        File destFile = new File(finalArchiveDirectory, finalName);

        try {
            // Canonical paths resolve "..", and symbolic links where the platform supports them,
            // before the comparison.
            if (!isInsideArchiveDirectory(destFile)) {
                logger.error(MessageFormat.format("File ''{0}'' resolves to ''{1}'' outside of archive directory ''{2}''",
                        document.getName(), destFile.getAbsolutePath(), archiveDirectoryBase.getAbsolutePath()));
                return false;
            }
            // Missing parent folders are created by the write; an existing file with the same
            // stamped name would be overwritten.
            FileUtils.writeByteArrayToFile(destFile, document.getContent());
            logger.info(MessageFormat.format("File ''{0}'' archived to ''{1}''", document.getName(), destFile.getAbsolutePath()));
            return true;
        } catch (IOException e) {
            logger.error(MessageFormat.format("File ''{0}'' fails archiving to ''{1}''", document.getName(), destFile.getAbsolutePath()), e);
            return false;
        }
    }

    /**
     * expirationTimeMillis is an epoch instant, not a duration: it is compared with lastModified,
     * and only entries modified strictly earlier match the filter.
     */
    @Override
    public void cleanExpiredDocuments(long expirationTimeMillis) {
        FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(archiveDirectoryBase);
        int removedFilesCount = FileSystemCleaner.INSTANCE.cleanFolder(
                archiveDirectoryBase,
                file -> file.lastModified() < expirationTimeMillis);
        logger.info(MessageFormat.format("Total expired elements removed from ''{0}'' : {1}", archiveDirectoryBase, removedFilesCount));
    }

    private boolean isInsideArchiveDirectory(File file) throws IOException {
        java.nio.file.Path basePath = archiveDirectoryBase.getCanonicalFile().toPath();
        java.nio.file.Path filePath = file.getCanonicalFile().toPath();
        // Path.startsWith compares whole name elements, so a base ".../arch" does not match
        // ".../archive2/x"; the equality test rejects the base itself as a target.
        return filePath.startsWith(basePath) && !filePath.equals(basePath);
    }

    private String getFinalName(String name) {
        String extension = FilenameUtils.getExtension(name);
        String nameWithoutExt = FilenameUtils.removeExtension(name);
        long time = System.currentTimeMillis();
        return String.format("%s_%d.%s", nameWithoutExt, time, extension);
    }

    /**
     * Example: type "invoice", month 3, day 7 with day folders gives
     * "<base>/INVOICE/<year>/03/07". toUpperCase uses the default locale.
     */
    private String getFinalArchiveDirectoryPath(String docType, String format, LocalDate date) {
        int year = date.getYear();
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();

        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(archiveDirectoryBase.getAbsolutePath());
        pathBuilder.append(File.separator);
        pathBuilder.append(docType.toUpperCase());
        pathBuilder.append(File.separator);
        pathBuilder.append(year);
        pathBuilder.append(File.separator);
        pathBuilder.append(String.format("%02d", month));
        if (createArchiveFoldersByDays) {
            pathBuilder.append(File.separator);
            pathBuilder.append(String.format("%02d", day));
        }
        // The comparison is case-sensitive, so "P7S" stays in the date folder.
        if (format.equals("p7s")) {
            pathBuilder.append(File.separator);
            pathBuilder.append(FOLDER_FOR_SIGNATURES_NAME);
        }
        return pathBuilder.toString();
    }
}
