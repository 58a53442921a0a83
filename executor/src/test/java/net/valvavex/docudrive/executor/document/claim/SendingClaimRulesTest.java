/*
 * Tests which files a typed claim collection loads from a folder. The mask must match the whole
 * file name, directories are skipped, and an empty mask takes every plain file.
 */
package net.valvavex.docudrive.executor.document.claim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.valvavex.docudrive.executor.document.claim.collection.TypedDocumentClaimCollection;
import net.valvavex.docudrive.executor.document.claim.iterator.DocumentClaimIterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SendingClaimRulesTest {

    @TempDir
    Path dir;

    /**
     * Loads claims from dir with the given mask and a fixed type and code, then drains the
     * iterator into a list.
     */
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
        // A directory whose name matches the mask must not become a claim.
        Files.createDirectory(dir.resolve("d.xml"));

        List<String> names = load("(?i)^.*\\.xml$").stream().map(claim -> claim.getDocument().get().getName()).sorted().toList();

        // a.xml.bak fails because the mask is anchored with $, and c.txt fails on its extension;
        // B.XML passes thanks to (?i). Upper case sorts first.
        assertEquals(List.of("B.XML", "a.xml"), names);
        // An empty mask takes all four files, but the d.xml folder still isn't counted.
        assertEquals(4, load("").size());
    }
}
