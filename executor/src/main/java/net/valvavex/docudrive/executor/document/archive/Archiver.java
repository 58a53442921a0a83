package net.valvavex.docudrive.executor.document.archive;

import net.valvavex.docudrive.executor.document.Document;

public interface Archiver {

    /**
     * Subfolder name for detached signatures. SimpleFileSystemArchiver puts p7s files there.
     */
    String FOLDER_FOR_SIGNATURES_NAME = "SIGN";

    /**
     * Архивирует документ
     * @param document архивируемый документ
     * @return успешно или не успешно
     */
    boolean archive(Document document);

    /**
     * Takes an absolute epoch-millis cutoff, not a duration. Documents older than it are removed.
     */
    void cleanExpiredDocuments(long expirationTimeMillis);
}
