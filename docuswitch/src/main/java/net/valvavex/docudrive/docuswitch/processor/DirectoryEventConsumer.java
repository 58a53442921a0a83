/*
 * Handles each directory event for a source point. Deletions are only logged; created or modified
 * files must still exist, match the source point's mask and have gone unmodified for at least one
 * minute. Their parameter values are then selected and matched to a partner, the file is moved for
 * that partner's providers, and it is archived when the provider list is non-empty. A concurrent
 * path set keeps two events for the same path from being processed at once, and every exception is
 * caught per event so it never reaches the Flowable subscription.
 */
package net.valvavex.docudrive.docuswitch.processor;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.valvavex.docudrive.docuswitch.data.Partner;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.processor.archive.DocumentArchiveService;
import net.valvavex.docudrive.docuswitch.processor.exception.FileReadAttributesException;
import net.valvavex.docudrive.docuswitch.processor.matching.ParameterMatchingService;
import net.valvavex.docudrive.docuswitch.processor.moving.DocumentMovingService;
import net.valvavex.docudrive.docuswitch.processor.parameters.MatchingParameterValues;
import net.valvavex.docudrive.docuswitch.processor.parameters.ParameterSelectorService;
import net.valvavex.docudrive.docuswitch.watcher.event.DirectoryEvent;
import net.valvavex.docudrive.docuswitch.watcher.event.EventType;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DirectoryEventConsumer implements Consumer<DirectoryEvent<SourcePoint>> {

    private static final Logger log = LoggerFactory.getLogger(DirectoryEventConsumer.class);

    private static final long FILE_DELAY_PROCESSING_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * A path is in this set only while a call that added it is running, because removal happens
     * only in that call's finally block.
     */
    private final Set<Path> processingFiles = ConcurrentHashMap.newKeySet();

    private final ParameterSelectorService parameterSelectorService;

    private final ParameterMatchingService parameterMatchingService;

    private final DocumentMovingService documentMovingService;

    private final DocumentArchiveService documentArchiveService;

    @Autowired
    public DirectoryEventConsumer(ParameterSelectorService parameterSelectorService,
                                  ParameterMatchingService parameterMatchingService,
                                  DocumentMovingService documentMovingService,
                                  DocumentArchiveService documentArchiveService) {
        this.parameterSelectorService = parameterSelectorService;
        this.parameterMatchingService = parameterMatchingService;
        this.documentMovingService = documentMovingService;
        this.documentArchiveService = documentArchiveService;
    }

    @Override
    public void accept(DirectoryEvent<SourcePoint> event) {
        Path path = event.getPath();
        boolean processing = false;
        try {
            // add is atomic, so only one concurrent call wins for a given path; other calls log
            // and drop their event without waiting, and that event is not replayed.
            if (processingFiles.add(path)) {
                processing = true;
                processDocument(path, event.getEventType(), event.getPayload());
            } else {
                EventType eventType = event.getEventType();
                Long sourcePointId = event.getPayload().getId();
                log.info("File {} already processing. Event type is {}, source point id = {}", path, eventType, sourcePointId);
            }
        } catch (Exception e) {
            log.error("Error on document processing {}", path, e);
        } finally {
            // Only the call that added the path removes it; if a rejected duplicate removed it,
            // the path would be freed while the first call was still working.
            if (processing) {
                processingFiles.remove(path);
            }
        }
    }

    private void processDocument(Path path, EventType eventType, SourcePoint sourcePoint) {
        // Any event type other than DELETED, CREATED and MODIFIED matches no case and does
        // nothing.
        switch (eventType) {
            case DELETED:
                log.info("File {} for source point name {} is deleted", path, sourcePoint.getName());
                break;
            case CREATED:
            case MODIFIED:
                processDocumentSwitching(path, sourcePoint);
                break;
        }
    }

    private void processDocumentSwitching(Path path, SourcePoint sourcePoint) {
        log.info("File {} arrived for processing for source point name {}", path, sourcePoint.getName());
        // The file can disappear between the event and its handling, so a vanished path is skipped
        // instead of failing later on attribute reads.
        if (!Files.exists(path)) {
            log.info("File {} is not exists or was removed. Execution skipped", path);
            return;
        }

        String mask = sourcePoint.getMask();
        if (!isPatternMatch(path, mask)) {
            log.info("File {} is not matched with the pattern '{}'. Execution skipped", path, mask);
            return;
        }

        // A file modified less than a minute ago is dropped here with no retry; it is processed
        // only if a later event delivers it again.
        if (!isModificationTimeoutReached(path)) {
            log.info("Modification timeout is not reached for file {}. Execution skipped", path);
            return;
        }

        Optional<MatchingParameterValues> matchingParameterValuesOptional = parameterSelectorService.selectParameterValues(sourcePoint, path);
        if (matchingParameterValuesOptional.isEmpty()) {
            log.warn("Not found matching parameter values for document {}. Execution skipped", path);
            return;
        }

        MatchingParameterValues matchingParameterValues = matchingParameterValuesOptional.get();
        log.info("Get matching parameters for document {} is {}", path, matchingParameterValues);
        Optional<Partner> partnerOptional = parameterMatchingService.match(matchingParameterValues);
        if (partnerOptional.isEmpty()) {
            log.warn("Not found partner for document {}. Execution skipped", path);
            return;
        }

        Partner partner = partnerOptional.get();
        log.info("Destination partner for document {} is {}", path, partner);
        String documentType = matchingParameterValues.getDocumentType();
        List<Long> providerIds = partner.getProviders();
        documentMovingService.move(path, documentType, providerIds);
        // Archiving depends only on the partner having at least one provider id; move is called
        // even when the list is null or empty.
        if (CollectionUtils.isNotEmpty(providerIds)) {
            documentArchiveService.archive(path, sourcePoint);
        }
    }

    /**
     * A null or empty mask accepts every file. Otherwise the mask is a Java regex that must match
     * the whole file name, so '.*\.pdf' accepts 'a.pdf' but 'pdf' does not.
     */
    private boolean isPatternMatch(Path path, String mask) {
        if (StringUtils.isEmpty(mask)) {
            return true;
        }

        Path fileNamePath = path.getFileName();
        String fileName = fileNamePath.toString();
        // The mask is compiled on every call; an invalid regex throws PatternSyntaxException,
        // which accept catches and logs.
        Pattern pattern = Pattern.compile(mask);
        Matcher matcher = pattern.matcher(fileName);
        return matcher.matches();
    }

    private boolean isModificationTimeoutReached(Path path) {
        Optional<FileTime> pathFileTimeOptional = getPathFileTime(path);
        if (pathFileTimeOptional.isEmpty()) {
            // With no readable time at all, the file counts as past the timeout, so it is
            // processed rather than skipped forever.
            log.warn("No file time extracted. Abnormal situation. Will process document");
            return true;
        }

        FileTime pathFileTime = pathFileTimeOptional.get();
        log.info("File {} has last modified time {}", path, pathFileTime);
        // Example: a file last modified at 10:00:00.000 and checked at 10:00:59.999 gives 59999
        // ms, below 60000, so it is skipped; checked at 10:01:00.000 it passes. A modification
        // time in the future gives a negative value and is skipped.
        long millisPassed = System.currentTimeMillis() - pathFileTime.toMillis();
        return millisPassed >= FILE_DELAY_PROCESSING_MILLIS;
    }

    /**
     * Prefers the last-modified time and falls back to the creation time. Unreadable attributes
     * throw FileReadAttributesException instead of returning empty, so that case ends in accept's
     * error log and the file is not processed.
     */
    private static Optional<FileTime> getPathFileTime(Path path) {
        BasicFileAttributes attr;
        try {
            attr = Files.readAttributes(path, BasicFileAttributes.class);
        } catch (IOException e) {
            throw new FileReadAttributesException("Read file attributes " + path + " caused exception", e);
        }
        FileTime lastModifiedTime = attr.lastModifiedTime();
        if (Objects.nonNull(lastModifiedTime)) {
            return Optional.of(lastModifiedTime);
        }

        log.info("Last modification time is null for file path {}", path);
        FileTime creationTime = attr.creationTime();
        if (Objects.nonNull(creationTime)) {
            return Optional.of(creationTime);
        }

        log.info("Creation time is null for file path {}", path);
        return Optional.empty();
    }
}
