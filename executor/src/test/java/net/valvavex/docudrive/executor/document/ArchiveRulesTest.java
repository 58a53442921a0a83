/*
 * Tests the file-system archiver and the expired-documents cleaner. The archiver files each
 * document under its upper-cased type and the date and adds a numeric stamp to its name. The
 * cleaner deletes archived files older than a number of days, along with the folders they leave
 * empty. Each test works in its own temporary folder.
 */
package net.valvavex.docudrive.executor.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Stream;

import net.valvavex.docudrive.executor.document.archive.Archiver;
import net.valvavex.docudrive.executor.document.archive.SeparateByTypeAndDateWithRenaimeFileSystemArchiver;
import net.valvavex.docudrive.executor.document.archive.cleaner.ExpiredDocumentsCleaner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveRulesTest {

    @TempDir
    Path dir;

    /**
     * Fixed content; only the name, format and type change between cases.
     */
    private static Document document(String name, String format, String type) {
        return new SimpleDocument("<doc/>".getBytes(), name, format, type, "", "", "");
    }

    /**
     * Paths relative to base, files only, sorted, so an index picks a known entry.
     */
    private static List<String> files(Path base) throws IOException {
        try (Stream<Path> walk = Files.walk(base)) {
            return walk.filter(Files::isRegularFile).map(p -> base.relativize(p).toString()).sorted().toList();
        }
    }

    @Test
    void archivesByTypeAndDateUnderATimestampedName() throws IOException {
        LocalDate today = LocalDate.now();
        // Month is zero-padded, so month 3 becomes 03, matching the folder names.
        String month = String.format("%d/%02d", today.getYear(), today.getMonthValue());
        Path byDays = dir.resolve("days");
        Path byMonths = dir.resolve("months");

        // The one-argument archiver adds a day folder; passing false leaves the day level out, as
        // the two expected paths show.
        assertTrue(new SeparateByTypeAndDateWithRenaimeFileSystemArchiver(byDays.toString()).archive(document("order.xml", "xml", "orders")));
        assertTrue(new SeparateByTypeAndDateWithRenaimeFileSystemArchiver(byMonths.toString(), false)
                .archive(document("order.xml.p7s", "p7s", "orders")));

        List<String> daily = files(byDays);
        assertEquals(1, daily.size());
        // order.xml becomes order_<digits>.xml under ORDERS/year/month/day: the type is
        // upper-cased and the stamp goes before the last extension.
        assertTrue(daily.get(0).matches("ORDERS/" + month + String.format("/%02d", today.getDayOfMonth()) + "/order_\\d+\\.xml"), daily.get(0));
        List<String> monthly = files(byMonths);
        assertEquals(1, monthly.size());
        // A p7s document goes into a SIGN subfolder, and order.xml.p7s becomes
        // order.xml_<digits>.p7s.
        assertTrue(monthly.get(0).matches("ORDERS/" + month + "/SIGN/order\\.xml_\\d+\\.p7s"), monthly.get(0));
    }

    @Test
    void cleanerRemovesExpiredFilesAndTheFoldersTheyLeaveEmpty() throws IOException {
        Path base = dir.resolve("archive");
        Archiver archiver = new SeparateByTypeAndDateWithRenaimeFileSystemArchiver(base.toString(), false);
        archiver.archive(document("old.xml", "xml", "orders"));
        archiver.archive(document("new.xml", "xml", "invoic"));
        // Sorted, INVOIC/... comes before ORDERS/..., so index 1 is the orders file; the next line
        // makes sure.
        Path old = base.resolve(files(base).get(1));
        assertTrue(old.toString().contains("ORDERS"));
        // 31 * 24 * 60 * 60 * 1000 ms back, one day past the 30-day limit given to the cleaner
        // below.
        assertTrue(old.toFile().setLastModified(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000));

        new ExpiredDocumentsCleaner(archiver, 30).clean();

        List<String> left = files(base);
        assertEquals(1, left.size());
        assertTrue(left.get(0).startsWith("INVOIC/"));
        // The whole ORDERS branch is gone, so every folder emptied by the deletion was removed up
        // to the base.
        assertFalse(Files.exists(base.resolve("ORDERS")));
    }
}
