/*
 * Deletes archived documents older than a configured number of days from every source point's
 * archive folder. clean reads the expiry from the settings, collects the distinct archive folders
 * from the repository, and hands each one to one ExpiredDocumentsArchiveCleaner. An expiry of zero
 * or less, including one caused by missing settings, skips the whole pass.
 */
package net.valvavex.docudrive.docuswitch.processor.archive.cleaning;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.valvavex.docudrive.common.settings.docudrive.ArchiveAndCleaningSettings;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.processor.cleaning.Cleaner;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentArchiveCleaningService implements Cleaner {

    private static final Logger logger = LoggerFactory.getLogger(DocumentArchiveCleaningService.class);

    @Autowired
    private DocudriveSettings docudriveSettings;

    @Autowired
    private SourcePointRepository sourcePointRepository;

    @Override
    public void clean() {
        int archiveDataExpirationDays = getArchiveDataExpirationDays();
        // Negative values are treated the same as zero, so no folder is touched.
        if (archiveDataExpirationDays <= 0) {
            logger.info("Cleaning is switched off. Further processing skipped");
            return;
        }

        // The cleaner fixes its cutoff time when it is built, so every folder in this pass is
        // judged against the same moment.
        ExpiredDocumentsArchiveCleaner expiredDocumentsArchiveCleaner = new ExpiredDocumentsArchiveCleaner(archiveDataExpirationDays);
        Collection<Path> archivePaths = getSourcePointsArchivePaths();
        for (Path archivePath : archivePaths) {
            File archiveDirectoryFile = archivePath.toFile();
            // Each folder gets its own try block, so a failure in one folder is logged and the
            // remaining folders are still cleaned.
            try {
                expiredDocumentsArchiveCleaner.clean(archiveDirectoryFile);
            } catch (Exception e) {
                logger.error("Exception on cleaning directory: ''{}''", archiveDirectoryFile.getAbsolutePath());
            }
        }
    }

    /**
     * Paths are made absolute and collected in a set, so source points sharing one archive folder,
     * even one written as a relative path, cause only one clean of it. StringUtils.isEmpty is true
     * for both null and empty strings, and those source points are skipped.
     */
    private Collection<Path> getSourcePointsArchivePaths() {
        Set<Path> archivePathSet = new HashSet<>();
        List<SourcePoint> sourcePointList = sourcePointRepository.getAll();
        for (SourcePoint sourcePoint : sourcePointList) {
            String archive = sourcePoint.getArchive();
            if (StringUtils.isEmpty(archive)) {
                continue;
            }
            Path archivePath = Paths.get(archive);
            Path absoluteArchivePath = archivePath.toAbsolutePath();
            archivePathSet.add(absoluteArchivePath);
        }

        return archivePathSet;
    }

    /**
     * Each missing settings level returns 0, which clean reads as cleaning switched off.
     */
    private int getArchiveDataExpirationDays() {
        if (Objects.isNull(docudriveSettings)) {
            return 0;
        }
        CommonSettings commonSettings = docudriveSettings.getCommonSettings();
        if (Objects.isNull(commonSettings)) {
            return 0;
        }
        ArchiveAndCleaningSettings archiveAndCleaningSettings = commonSettings.getArchiveAndCleaningSettings();
        if (Objects.isNull(archiveAndCleaningSettings)) {
            return 0;
        }
        return archiveAndCleaningSettings.getArchiveDataExpirationDays();
    }


}
