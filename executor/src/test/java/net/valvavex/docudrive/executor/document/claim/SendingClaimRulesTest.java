package net.valvavex.docudrive.executor.document.claim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;
import net.valvavex.docudrive.executor.document.archive.SeparateByTypeAndDateWithRenaimeFileSystemArchiver;
import net.valvavex.docudrive.executor.document.claim.collection.TypedDocumentClaimCollection;
import net.valvavex.docudrive.executor.document.claim.iterator.DocumentClaimIterator;
import net.valvavex.docudrive.executor.document.strategy.SimpleSendDocumentStrategy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SendingClaimRulesTest {

    @TempDir
    Path dir;

    private List<DocumentClaim> load(String mask) {
        TypedDocumentClaimCollection collection = new TypedDocumentClaimCollection(dir.toString(), mask, "ORDERS", "4810000000002");
        collection.loadClaims();
        List<DocumentClaim> claims = new ArrayList<>();
        for (DocumentClaimIterator iterator = collection.getIterator(); iterator.hasNext(); ) {
            claims.add(iterator.next());
        }
        return claims;
    }

    @Test
    void maskMustMatchTheWholeNameOfAPlainFile() throws IOException {
        for (String name : new String[] {"a.xml", "B.XML", "a.xml.bak", "c.txt"}) {
            Files.writeString(dir.resolve(name), name);
        }
        Files.createDirectory(dir.resolve("d.xml"));

        List<String> names = load("(?i)^.*\\.xml$").stream().map(claim -> claim.getDocument().get().getName()).sorted().toList();

        assertEquals(List.of("B.XML", "a.xml"), names);
        assertEquals(4, load("").size());
    }

    @Test
    void failedSendUnlocksTheFileAndALockedFileIsNotTaken() throws IOException {
        Path file = Files.writeString(dir.resolve("order.xml"), "<order/>");
        Files.writeString(dir.resolve("busy.xml.lock"), "<busy/>");
        List<Boolean> lockedWhileSending = new ArrayList<>();
        TransportService refusing = (TransportService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TransportService.class},
                (proxy, method, args) -> {
                    lockedWhileSending.add(Files.exists(dir.resolve("order.xml.lock")) && !Files.exists(file));
                    throw new TransportException("key refused");
                });
        SimpleSendDocumentStrategy strategy = new SimpleSendDocumentStrategy(refusing,
                new SeparateByTypeAndDateWithRenaimeFileSystemArchiver(dir.resolve("archive").toString()));

        List<DocumentClaim> claims = load(null);
        claims.forEach(claim -> claim.process(strategy));

        assertEquals(List.of(true), lockedWhileSending);
        assertEquals("<order/>", Files.readString(file));
        assertFalse(Files.exists(dir.resolve("order.xml.lock")));
        assertTrue(Files.exists(dir.resolve("busy.xml.lock")));
        assertFalse(Files.exists(dir.resolve("archive/ORDERS")));
    }
}
