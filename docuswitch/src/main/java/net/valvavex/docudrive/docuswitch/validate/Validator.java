/*
 * Checks entities before they are saved and throws an ErrorException whose message is a dotted
 * error code for the first rule broken. Field checks (non-blank text, directory path, regular
 * expression) run first, and the repository is asked about clashes only after they pass. Each
 * validate overload returns without error for a null entity, so callers must handle null
 * themselves. The entity checks reuse the two general helpers, validateDirectory and
 * validateRegexp, and either pass their codes through unchanged or prefix them with the field's
 * name.
 */
package net.valvavex.docudrive.docuswitch.validate;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.valvavex.docudrive.docuswitch.data.DestinationPoint;
import net.valvavex.docudrive.docuswitch.data.Partner;
import net.valvavex.docudrive.docuswitch.data.Provider;
import net.valvavex.docudrive.docuswitch.data.Reader;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.repository.DestinationPointRepository;
import net.valvavex.docudrive.docuswitch.repository.PartnerRepository;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;
import net.valvavex.docudrive.docuswitch.repository.ReaderRepository;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;

import org.apache.commons.lang3.StringUtils;

public class Validator {

    /**
     * A path that does not exist yet is accepted. Only blank text, a path the file system cannot
     * turn into canonical form, or an existing regular file is rejected.
     */
    public static void validateDirectory(String pathString) throws ErrorException {
        if (StringUtils.isBlank(pathString)) throw new ErrorException("empty.path");

        File file = new File(pathString);

        try {
            // The result is discarded; the call is made only so that a malformed path raises
            // IOException.
            file.getCanonicalPath();
        } catch (IOException e) {
            throw new ErrorException("not.correct.path");
        }

        if (file.exists() && !file.isDirectory()) throw new ErrorException("specified.path.is.file");
    }

    public static void validateRegexp(String regexp) throws ErrorException {
        // A blank expression counts as no mask and passes.
        if (StringUtils.isBlank(regexp)) return;
        try {
            Pattern.compile(regexp);
        } catch (PatternSyntaxException e) {
            throw new ErrorException("not.correct.regexp");
        }
    }

    public static void validate(SourcePointRepository sourcePointRepository, SourcePoint sourcePoint) throws ErrorException {
        if (sourcePoint == null) return;
        if (StringUtils.isBlank(sourcePoint.getName())) {
            throw new ErrorException("empty.source.point.name");
        }
        // The nested code is kept and prefixed with the field name, so a blank path gives
        // "source.point.path.empty.path" and a blank archive gives
        // "source.point.archive.empty.path". The archive is therefore required as well.
        try {
            validateDirectory(sourcePoint.getPath());
        } catch (ErrorException e) {
            throw new ErrorException("source.point.path." + e.getMessage());
        }
        try {
            validateDirectory(sourcePoint.getArchive());
        } catch (ErrorException e) {
            throw new ErrorException("source.point.archive." + e.getMessage());
        }
        try {
            validateRegexp(sourcePoint.getMask());
        } catch (ErrorException e) {
            throw new ErrorException("source.point.mask." + e.getMessage());
        }
        // Uniqueness is checked last, so the repository is consulted only for entities whose
        // fields are already well formed.
        if (sourcePointRepository.isPathExists(sourcePoint)) {
            throw new ErrorException("source.point.path.already.used");
        }
        if (sourcePointRepository.isNameExists(sourcePoint)) {
            throw new ErrorException("source.point.name.already.used");
        }
    }

    public static void validate(ReaderRepository readerRepository, Reader reader) throws ErrorException {
        if (reader == null) return;
        if (Objects.isNull(reader.getSourcePointId())) throw new ErrorException("empty.source.point.in.reader");
        if (readerRepository.alreadyUsedSourcePoint(reader)) throw new ErrorException("source.point.already.used.in.reader");
    }

    public static void validate(DestinationPointRepository destinationPointRepository, DestinationPoint destinationPoint) throws ErrorException {
        if (destinationPoint == null) return;
        if (Objects.isNull(destinationPoint.getProviderId())) {
            throw new ErrorException("not.specified.provider");
        }
        // Codes from this call are not prefixed, so a blank path gives plain "empty.path".
        Validator.validateDirectory(destinationPoint.getPath());
        if (destinationPointRepository.hasAnother(destinationPoint)) {
            throw new ErrorException("duplicate.destination.point");
        }
    }

    public static void validate(PartnerRepository partnerRepository, Partner partner) throws ErrorException {
        // No field of a partner is checked here; only the repository's hasAnother result can
        // reject it.
        if (partner == null) return;
        if (partnerRepository.hasAnother(partner)) {
            throw new ErrorException("duplicate.partner");
        }
    }

    public static void validate(ProviderRepository providerRepository, Provider provider) throws ErrorException {
        if (provider == null) return;
        if (StringUtils.isBlank(provider.getName())) {
            throw new ErrorException("empty.provider.name");
        }
        if (providerRepository.hasAnother(provider)) {
            throw new ErrorException("provider.already.exists");
        }
    }

}
