/*
 * Tests how ParameterSelectorService reads parameter values from a document for a source point.
 * Without a reader there is no result. XPath results are trimmed, an element without text gives
 * null, and a type that isn't a path comes back as written. A DOCTYPE naming an absent DTD still
 * parses, and a malformed file gives the EMPTY instance. Each test starts with emptied tables and
 * real repositories wired to the XML and XPath services.
 */
package net.valvavex.docudrive.docuswitch.processor.parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.valvavex.docudrive.docuswitch.TestDatabase;
import net.valvavex.docudrive.docuswitch.data.Reader;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.repository.ReaderRepository;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.util.XmlDocumentService;
import net.valvavex.docudrive.docuswitch.util.XpathValueSelectorService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParameterSelectorServiceTest {

    private SourcePointRepository sourcePoints;
    private ReaderRepository readers;
    private ParameterSelectorService service;
    private Path folder;

    @BeforeEach
    void setUp() throws Exception {
        var dataSource = TestDatabase.emptied();
        sourcePoints = new SourcePointRepository(dataSource);
        readers = new ReaderRepository(dataSource);
        // Real XML and XPath services, so parsing and selection are tested together with the
        // reader lookup.
        service = new ParameterSelectorService(readers, new XmlDocumentService(), new XpathValueSelectorService());
        // The folder under target is kept between runs; writeString overwrites the files each
        // time.
        folder = Files.createDirectories(Path.of("target", "selector"));
    }

    @Test
    void literalValuesAndXpathsOfTheSourcePointsReader() throws Exception {
        SourcePoint sourcePoint = sourcePoints.create(new SourcePoint(null, "in", folder.toString(), "target/selector/archive", null));
        // The root has a default namespace, yet the plain path /Document/Header/Code is expected
        // to match, because the factory isn't made namespace-aware. The spaces around the code
        // must be trimmed away.
        Path document = Files.writeString(folder.resolve("order.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Document xmlns=\"urn:orders\"><Header><Code> 4810000000001 </Code><Name>Shop</Name><Empty/></Header></Document>");
        Path broken = Files.writeString(folder.resolve("broken.xml"), "<Document>");
        Path declared = Files.writeString(folder.resolve("declared.xml"), "<!DOCTYPE Document SYSTEM \"document.dtd\">\n"
                + "<Document><Header><Code>4810000000002</Code></Header></Document>");

        // No reader exists yet for this source point, so the Optional is empty.
        assertTrue(service.selectParameterValues(sourcePoint, document).isEmpty());

        // Code and name are XPaths, and Empty has no text, so the name is read as null. The type
        // ORDERS is not a path and is returned as it is.
        readers.create(new Reader(null, sourcePoint.getId(), "/Document/Header/Code", "/Document/Header/Empty", "ORDERS"));
        MatchingParameterValues values = service.selectParameterValues(sourcePoint, document).orElseThrow();
        assertEquals("4810000000001", values.getPartnerCode());
        assertNull(values.getPartnerName());
        assertEquals("ORDERS", values.getDocumentType());
        // document.dtd doesn't exist; the parse still succeeds because external DTD loading is
        // off.
        assertEquals("4810000000002", service.selectParameterValues(sourcePoint, declared).orElseThrow().getPartnerCode());

        // A file that can't be parsed still gives a present Optional, holding the EMPTY instance
        // itself.
        assertSame(MatchingParameterValues.EMPTY, service.selectParameterValues(sourcePoint, broken).orElseThrow());
    }
}
