/*
 * Exercises the Validator's static checks. Each rejected input must throw ErrorException with one
 * resource key, and each accepted input must return normally. Paths point into a JUnit temporary
 * directory, so existence checks run against real files the test creates there.
 */
package net.valvavex.docudrive.common.settings.docudrive.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.exception.ErrorException;

class ValidatorTest {

    @TempDir
    Path dir;

    /**
     * Fails unless the validation throws ErrorException with exactly this key, the message the
     * manager looks up for the error text.
     */
    private static void assertKey(String key, Executable validation) {
        assertEquals(key, assertThrows(ErrorException.class, validation).getMessage());
    }

    /**
     * Builds a setup the test expects to pass: one named connection with sending active and base
     * and archive paths set; tests change one field of it to hit one rule.
     */
    private DocudriveSettings validSettings() {
        DocudriveSettings settings = new DocudriveSettings();
        settings.getCommonSettings().getLoggingSettings().setLogPath(dir.resolve("log").toString());
        ConnectionSettings connection = new ConnectionSettings();
        connection.setName("shop");
        connection.setAddress("http://127.0.0.1:8080/webservice/soap?wsdl");
        connection.getSendingSettings().setActive(true);
        connection.getSendingSettings().setBaseDocumentPath(dir.resolve("out").toString());
        connection.getSendingSettings().setArchiveDocumentPath(dir.resolve("sent").toString());
        settings.getConnectionSettings().add(connection);
        return settings;
    }

    @Test
    void validSettingsPassAndSendingNeedsBasePath() {
        DocudriveSettings settings = validSettings();
        assertTrue(Validator.isValid(settings));

        // For the same blank base path, isValid answers false while validate throws with the key
        // empty.path.
        settings.getConnectionSettings().get(0).getSendingSettings().setBaseDocumentPath("");
        assertFalse(Validator.isValid(settings));
        assertKey("empty.path", () -> Validator.validate(settings));
    }

    @Test
    void connectionNameAndAddress() throws Exception {
        ConnectionSettings first = new ConnectionSettings();
        first.setName("shop");
        ConnectionSettings second = new ConnectionSettings();
        // Both connections are named shop, so checking that name against the two must report a
        // duplicate.
        second.setName("shop");

        // A name of only spaces counts as empty.
        assertKey("an.empty.connection.name.is.not.allowed", () -> Validator.validateConnectionName(" ", List.of(first)));
        assertKey("duplicate.connection.names.are.not.allowed",
                () -> Validator.validateConnectionName("shop", List.of(first, second)));
        assertKey("doesnt.specified.address", () -> Validator.validateUrl(""));
        assertKey("address.is.not.correct", () -> Validator.validateUrl("http://docuway/soap"));
        Validator.validateUrl("https://127.0.0.1:8443/webservice/soap?wsdl");
    }

    @Test
    void directoriesAndFiles() throws Exception {
        File file = Files.createFile(dir.resolve("script.sh")).toFile();

        assertKey("empty.field", () -> Validator.validateDirectory(null));
        assertKey("empty.path", () -> Validator.validateDirectory(" "));
        // The NUL character makes the string unusable as a path.
        assertKey("not.correct.path", () -> Validator.validateDirectory("in\0valid"));
        assertKey("specified.path.is.a.file", () -> Validator.validateDirectory(file.getPath()));
        assertKey("specified.file.doesnt.exist", () -> Validator.validateFile(dir.resolve("missing.sh").toString()));
        assertKey("specified.file.is.a.directory", () -> Validator.validateFile(dir.toString()));
        // An empty file path is accepted, and a directory that does not exist yet passes the
        // directory check.
        Validator.validateFile("");
        Validator.validateFile(file.getPath());
        Validator.validateDirectory(dir.resolve("not/yet/created").toString());
    }

    @Test
    void glnAndCronExpression() throws Exception {
        // Twelve digits fails on length; the letter O in place of a zero fails on symbols;
        // changing only the last digit of the accepted number fails on the control digit.
        assertKey("gln.number.has.incorrect.length", () -> Validator.validateGln("400000100000"));
        assertKey("gln.number.contains.incorrect.symbol", () -> Validator.validateGln("40000010000O5"));
        assertKey("gln.number.has.incorrect.control.symbol", () -> Validator.validateGln("4000001000006"));
        Validator.validateGln("4000001000005");
        // Quartz needs ? in either day-of-month or day-of-week; this string gives * and MON.
        assertKey("expression.is.invalid", () -> Validator.validateCronExpression("0 0/5 * * * MON"));
    }
}
