/*
 * Copies a document into one destination folder per provider. move loops over the provider ids and
 * hands each one to processForProvider. processForProvider looks for a destination point matching
 * the provider and document type, falls back to the provider's entry with a null type, and skips
 * the provider when neither exists. The copy gets a timestamped name from getFinalName, and the
 * source file is left in place.
 */
package net.valvavex.docudrive.docuswitch.processor.moving;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import net.valvavex.docudrive.docuswitch.data.DestinationPoint;
import net.valvavex.docudrive.docuswitch.processor.exception.FileMoveException;
import net.valvavex.docudrive.docuswitch.repository.DestinationPointRepository;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentMovingService {

    private final static Logger log = LoggerFactory.getLogger(DocumentMovingService.class);

    private final DestinationPointRepository destinationPointRepository;

    @Autowired
    public DocumentMovingService(DestinationPointRepository destinationPointRepository) {
        this.destinationPointRepository = destinationPointRepository;
    }

    /**
     * Providers are handled in list order, and an empty list does nothing. Any exception for one
     * provider, including FileMoveException from a failed copy, is logged here and the loop goes
     * on to the next provider.
     */
    public void move(Path document, String documentType, List<Long> providers) {
        for (Long providerId : providers) {
            try {
                processForProvider(document, documentType, providerId);
            }
            catch (Exception e) {
                log.error("Error on processing document move to provider: " +
                    "document = {}, documentType = {} providerId = {}", document, documentType, providerId, e);
            }
        }
    }

    private void processForProvider(Path document, String documentType, Long providerId) {
        Optional<DestinationPoint> destinationPointOptional = destinationPointRepository.findByProviderIdAndDocumentType(providerId, documentType);
        if (destinationPointOptional.isEmpty()) {
            log.info("Not found direct destination point for document {}, document type '{}' and provider id {}",
                document, documentType, providerId);
            // A null document type selects the provider's default destination point, used only
            // when no type-specific one was found.
            destinationPointOptional = destinationPointRepository.findByProviderIdAndDocumentType(providerId, null);
        }
        if (destinationPointOptional.isEmpty()) {
            log.error("Not found default destination point for document {}, document type '{}' and provider id {}. Skip processing",
                document, documentType, providerId);
            return;
        }
        DestinationPoint destinationPoint = destinationPointOptional.get();
        log.info("Selected destination point for provider {}, document type {} and document {} is {}",
            providerId, documentType, document, destinationPoint);
        try {
            String destinationFolder = destinationPoint.getPath();
            // getFileName keeps only the last path element, so the copy lands directly in the
            // destination folder without the source's subfolders.
            String fileName = document.getFileName().toString();
            String resultFileName = getFinalName(fileName);
            Path destinationFilePath = Paths.get(destinationFolder).resolve(resultFileName);
            // With no copy options, Files.copy throws an IOException when the target already
            // exists. The millisecond timestamp in the name is what keeps repeated copies of the
            // same file apart.
            Files.copy(document, destinationFilePath);
        }
        catch (IOException e) {
            // The checked IOException is wrapped into FileMoveException, which move catches and
            // logs for this provider only.
            throw new FileMoveException("File move exception from " + document + " to " + destinationPoint.getPath(), e);
        }
    }

    /**
     * Appends a timestamp accurate to the millisecond (17 digits, year down to millisecond) before
     * the extension. For example, "report.xml" becomes "report_<timestamp>.xml".
     */
    private String getFinalName(String name) {
        String extension = FilenameUtils.getExtension(name);
        String nameWithoutExt = FilenameUtils.removeExtension(name);
        String dataTimePart = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").format(LocalDateTime.now());
        // A name with no extension, such as "README", becomes "README_<timestamp>" with no
        // trailing dot.
        return String.format(extension.isEmpty() ? "%s_%s" : "%s_%s.%s", nameWithoutExt, dataTimePart, extension);
    }

}
