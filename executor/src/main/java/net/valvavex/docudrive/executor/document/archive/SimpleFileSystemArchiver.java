/*
 * Stores documents as files under one base directory and deletes old ones from it. archive builds
 * a target folder from the base path plus optional delivery-ILN and upper-cased type levels and a
 * SIGN level for p7s files. It then checks that the resolved file stays inside the base directory
 * before writing the bytes. cleanExpiredDocuments walks the whole base directory through
 * FileSystemCleaner and removes files last modified before a given moment. Both methods first
 * re-run the base directory check.
 */
package net.valvavex.docudrive.executor.document.archive;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import net.valvavex.docudrive.common.commons.FileSystemUtils;
import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.archive.cleaner.FileSystemCleaner;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Производит разделение документов в каталоге назначения
 * по следующим условиям
 *  - точке доставки (GLN) или без него. вкл/выкл по параметру
 *  - типу документы или нет. вкл/выкл по параметру
 *
 *  Структура архивной папки:
 *  <путь до базовой папки>
 *     +-- <GLN точки доставки документа> [опционально]
 *          +-- <ТИП документа> [опционально]
 *              +-- файл1
 *              +-- файл2
 */
public class SimpleFileSystemArchiver implements Archiver {

    private static final Logger logger = LoggerFactory.getLogger(SimpleFileSystemArchiver.class);

    private final File archiveDirectory;
    private final boolean separateByType;
    private final boolean separateByDeliveryPoint;

    /**
     * A failed directory check is only logged here, so the object is still created; archive and
     * cleanExpiredDocuments repeat the check without catching it.
     */
    public SimpleFileSystemArchiver(String archiveDirectoryPath, boolean separateByType, boolean separateByDeliveryPoint) {
        this.separateByType = separateByType;
        this.separateByDeliveryPoint = separateByDeliveryPoint;
        this.archiveDirectory = new File(archiveDirectoryPath);
        try {
            FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(archiveDirectory);
        } catch (IllegalArgumentException e) {
            logger.error("Error on directory check or creation", e);
        }
    }

    @Override
    public boolean archive(Document document) {

        // ensure directory
        FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(archiveDirectory);

        // build destination path
        String finalArchiveDirectoryPath = getFinalArchiveDirectoryPath(document.getType(), document.getDeliveryILN(), document.getFormat());
        File finalArchiveDirectory = new File(finalArchiveDirectoryPath);

        File destFile = new File(finalArchiveDirectory, document.getName());

        try {
            // Canonical resolution catches names such as ../other.xml or symbolic links that would
            // place the file outside the archive; such documents are refused with false.
            if (!isInsideArchiveDirectory(destFile)) {
                logger.error(MessageFormat.format("File ''{0}'' resolves to ''{1}'' outside of archive directory ''{2}''",
                        document.getName(), destFile.getAbsolutePath(), archiveDirectory.getAbsolutePath()));
                return false;
            }
            // writeByteArrayToFile creates missing parent folders and overwrites an existing file
            // with the same name.
            FileUtils.writeByteArrayToFile(destFile, document.getContent());
            logger.info(MessageFormat.format("File ''{0}'' archived to ''{1}''", document.getName(), destFile.getAbsolutePath()));
            return true;
        } catch (IOException e) {
            // An I/O failure during canonical resolution or writing is reported as false rather
            // than thrown.
            logger.error(MessageFormat.format("File ''{0}'' fails archiving to ''{1}''", document.getName(), destFile.getAbsolutePath()), e);
            return false;
        }
    }

    @Override
    public void cleanExpiredDocuments(long expirationTimeMillis) {
        FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(archiveDirectory);
        // The predicate compares against an absolute epoch time, so a file modified exactly at
        // expirationTimeMillis is kept.
        int removedFilesCount = FileSystemCleaner.INSTANCE.cleanFolder(
                archiveDirectory,
                file -> file.lastModified() < expirationTimeMillis);
        logger.info(MessageFormat.format("Total expired elements removed from ''{0}'' : {1}", archiveDirectory, removedFilesCount));
    }

    private boolean isInsideArchiveDirectory(File file) throws IOException {
        java.nio.file.Path basePath = archiveDirectory.getCanonicalFile().toPath();
        java.nio.file.Path filePath = file.getCanonicalFile().toPath();
        // Path.startsWith compares whole name elements, so /data/arch2 is not inside /data/arch;
        // the equals test rejects a name that resolves to the base directory itself, such as an
        // empty name.
        return filePath.startsWith(basePath) && !filePath.equals(basePath);
    }

    /**
     * Levels are added in fixed order: delivery ILN, then type, then SIGN. A null or empty ILN or
     * type is skipped even when its option is on. Example: base /data/arch, both options on, ILN
     * 123, type invoice, format p7s gives /data/arch/123/INVOICE/SIGN.
     */
    private String getFinalArchiveDirectoryPath(String docType, String deliveryILN, String format) {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(archiveDirectory.getAbsolutePath());
        if (separateByDeliveryPoint && !StringUtils.isEmpty(deliveryILN)) {
            pathBuilder.append(File.separator);
            pathBuilder.append(deliveryILN);
        }
        if (separateByType && !StringUtils.isEmpty(docType)) {
            pathBuilder.append(File.separator);
            pathBuilder.append(docType.toUpperCase());
        }
        if (format.equals("p7s")) {
            pathBuilder.append(File.separator);
            pathBuilder.append(Archiver.FOLDER_FOR_SIGNATURES_NAME);
        }
        return pathBuilder.toString();
    }
}
