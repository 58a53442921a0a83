/*
 * Checks that a source point already used by one reader is refused for a second reader.
 * Validator.validate throws ErrorException with the message key
 * source.point.already.used.in.reader.
 */
package net.valvavex.docudrive.docuswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.data.Reader;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.repository.ReaderRepository;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.validate.Validator;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;

import org.junit.jupiter.api.Test;

class RepositoryRulesTest {

    @Test
    void sourcePointOfAReaderIsRefusedForAnotherReader() throws Exception {
        DataSource dataSource = TestDatabase.emptied();
        SourcePoint in = new SourcePointRepository(dataSource)
                .create(new SourcePoint(null, "in", "target/rules/in", "target/rules/archive", null));
        ReaderRepository readers = new ReaderRepository(dataSource);
        // This first reader takes the source point; its paths and type don't matter to the rule.
        readers.create(new Reader(null, in.getId(), "/Document/Code", null, "ORDERS"));

        // Every field of the second reader except the source point id is null; the asserted
        // message key shows that the reuse rule is the one that refused it.
        assertEquals("source.point.already.used.in.reader", assertThrows(ErrorException.class, () ->
                Validator.validate(readers, new Reader(null, in.getId(), null, null, null))).getMessage());
    }
}
