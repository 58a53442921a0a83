package net.valvavex.docudrive.docuswitch;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.sql.DataSource;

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
import net.valvavex.docudrive.docuswitch.validate.Validator;
import net.valvavex.docudrive.docuswitch.validate.exception.ErrorException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RepositoryRulesTest {

    private SourcePointRepository sourcePoints;
    private ReaderRepository readers;
    private ProviderRepository providers;
    private DestinationPointRepository destinationPoints;
    private PartnerRepository partners;

    @BeforeEach
    void setUp() throws Exception {
        DataSource dataSource = TestDatabase.emptied();
        sourcePoints = new SourcePointRepository(dataSource);
        readers = new ReaderRepository(dataSource);
        providers = new ProviderRepository(dataSource);
        destinationPoints = new DestinationPointRepository(dataSource);
        partners = new PartnerRepository(dataSource);
    }

    private static String key(ErrorException e) {
        return e.getMessage();
    }

    @Test
    void sourcePointNameAndPathTakenAndReaderLinks() throws Exception {
        SourcePoint in = sourcePoints.create(new SourcePoint(null, "in", "target/rules/in", "target/rules/archive", null));
        SourcePoint other = sourcePoints.create(new SourcePoint(null, "other", "target/rules/other", "target/rules/archive", null));

        assertDoesNotThrow(() -> Validator.validate(sourcePoints, in));
        assertEquals("source.point.path.already.used", key(assertThrows(ErrorException.class, () ->
                Validator.validate(sourcePoints, new SourcePoint(other.getId(), "other", "target/rules/in", "target/rules/archive", null)))));
        assertEquals("source.point.name.already.used", key(assertThrows(ErrorException.class, () ->
                Validator.validate(sourcePoints, new SourcePoint(null, "in", "target/rules/new", "target/rules/archive", null)))));

        Reader reader = readers.create(new Reader(null, in.getId(), "/Document/Code", null, "ORDERS"));
        assertTrue(sourcePoints.isLinkExists(in));
        assertFalse(sourcePoints.isLinkExists(other));
        assertEquals(List.of(other), sourcePoints.getNotUsed(null));
        assertEquals(List.of(in, other), sourcePoints.getNotUsed(in.getId()));
        assertDoesNotThrow(() -> Validator.validate(readers, reader));
        assertEquals("source.point.already.used.in.reader", key(assertThrows(ErrorException.class, () ->
                Validator.validate(readers, new Reader(null, in.getId(), null, null, null)))));
    }

    @Test
    void providerInUseNameTakenAndDefaults() throws Exception {
        Provider a = providers.create(new Provider(null, "A"));
        Provider b = providers.create(new Provider(null, "B"));
        Provider c = providers.create(new Provider(null, "C"));

        assertEquals("provider.already.exists", key(assertThrows(ErrorException.class, () ->
                Validator.validate(providers, new Provider(b.getId(), "A")))));
        assertDoesNotThrow(() -> Validator.validate(providers, a));

        destinationPoints.create(new DestinationPoint(null, a.getId(), "target/rules/a", null));
        partners.create(new Partner(null, "P1", null, List.of(b.getId())));
        assertTrue(providers.isUsed(a.getId()));
        assertTrue(providers.isUsed(b.getId()));
        assertFalse(providers.isUsed(c.getId()));

        providers.setDefaultProviders(List.of(a.getId(), c.getId()));
        providers.setDefaultProviders(List.of(c.getId()));
        assertEquals(List.of(c), providers.getDefaultProviders());
    }

    @Test
    void oneDestinationPointPerProviderAndDocumentType() throws Exception {
        Provider a = providers.create(new Provider(null, "A"));
        DestinationPoint byDefault = destinationPoints.create(new DestinationPoint(null, a.getId(), "target/rules/a", null));
        destinationPoints.create(new DestinationPoint(null, a.getId(), "target/rules/orders", "ORDERS"));

        assertDoesNotThrow(() -> Validator.validate(destinationPoints, byDefault));
        assertEquals("duplicate.destination.point", key(assertThrows(ErrorException.class, () ->
                Validator.validate(destinationPoints, new DestinationPoint(null, a.getId(), "target/rules/b", null)))));
        assertEquals("duplicate.destination.point", key(assertThrows(ErrorException.class, () ->
                Validator.validate(destinationPoints, new DestinationPoint(byDefault.getId(), a.getId(), "target/rules/a", "ORDERS")))));
        assertEquals(byDefault, destinationPoints.findByProviderIdAndDocumentType(a.getId(), null).orElseThrow());
    }
}
