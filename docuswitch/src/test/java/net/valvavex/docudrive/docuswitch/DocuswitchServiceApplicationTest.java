/*
 * Runs the whole docuswitch application end to end against the test database. It seeds a source
 * point with its reader, two providers with destination folders, one known partner and a default
 * provider. It then puts files into the input folder and an old archive, and starts the Spring
 * application on a daemon thread with a generated settings file. The test waits until the input
 * folder holds one file and closes the context. It then checks where each document went, that the
 * unknown partner was stored with the default provider, and that archive cleaning removed only the
 * expired month.
 */
package net.valvavex.docudrive.docuswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;

class DocuswitchServiceApplicationTest {

    /**
     * Creates parent folders, writes the content and moves the modification time back by age, so a
     * test can place files that look a chosen age old.
     */
    private static Path file(Path path, String content, Duration age) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, content);
        Files.setLastModifiedTime(path, FileTime.from(Instant.now().minus(age)));
        return path;
    }

    /**
     * Sorted file names directly inside the folder, so assertions can compare them with fixed
     * lists; the stream is closed to release the directory handle.
     */
    private static List<String> names(Path folder) throws IOException {
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(path -> path.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    /**
     * The element paths match the three XPaths given to the reader below; the type is always
     * ORDERS.
     */
    private static String document(String code, String name) {
        return "<Document><PartnerCode>" + code + "</PartnerCode><PartnerName>" + name + "</PartnerName><Type>ORDERS</Type></Document>";
    }

    @Test
    void switchesDocumentsToProvidersArchivesThemAndCleansTheArchive() throws Exception {
        // Empties every table and restarts ids, so partners or providers from earlier tests can't
        // change the routing.
        DataSource dataSource = TestDatabase.emptied();
        Path root = Path.of("target", "e2e").toAbsolutePath();
        // Removes the folders of the previous run so the name checks see only this run's files.
        FileUtils.deleteDirectory(root.toFile());
        Path in = Files.createDirectories(root.resolve("in"));
        Path archive = root.resolve("archive");
        Path destinationA = Files.createDirectories(root.resolve("a"));
        Path destinationB = Files.createDirectories(root.resolve("b"));

        // The mask (?i)^.*\.xml$ takes .xml names in any case, so note.txt is never picked up and
        // stays in the input folder.
        SourcePoint sourcePoint = new SourcePointRepository(dataSource)
                .create(new SourcePoint(null, "in", in.toString(), archive.toString(), "(?i)^.*\\.xml$"));
        new ReaderRepository(dataSource)
                .create(new Reader(null, sourcePoint.getId(), "/Document/PartnerCode", "/Document/PartnerName", "/Document/Type"));
        ProviderRepository providers = new ProviderRepository(dataSource);
        Provider a = providers.create(new Provider(null, "A"));
        Provider b = providers.create(new Provider(null, "B"));
        DestinationPointRepository destinationPoints = new DestinationPointRepository(dataSource);
        destinationPoints.create(new DestinationPoint(null, a.getId(), destinationA.toString(), null));
        destinationPoints.create(new DestinationPoint(null, b.getId(), destinationB.toString(), null));
        PartnerRepository partners = new PartnerRepository(dataSource);
        // Partner 111/Known is routed to A; B is set as the default provider, which the last
        // checks expect on the partner 222/Stranger that isn't stored yet.
        partners.create(new Partner(null, "111", "Known", List.of(a.getId())));
        providers.setDefaultProviders(List.of(b.getId()));

        Duration quiet = Duration.ofMinutes(2);
        file(in.resolve("known.xml"), document("111", "Known"), quiet);
        file(in.resolve("unknown.xml"), document("222", "Stranger"), quiet);
        file(in.resolve("note.txt"), "not a document", quiet);
        // Expiry is set to 60 days in the settings below: this 61-day file must go along with its
        // folder 2000/01, and the 59-day one must stay.
        Path expired = file(archive.resolve("2000/01/old.xml"), "old", Duration.ofDays(61));
        Path kept = file(archive.resolve("2000/02/recent.xml"), "recent", Duration.ofDays(59));
        Path settings = file(root.resolve("settings.xml"), "<docudriveSettings><commonSettings><archiveAndCleaningSettings>"
                + "<archiveDataExpirationDays>60</archiveDataExpirationDays></archiveAndCleaningSettings>"
                + "<loggingSettings><logPath>" + root.resolve("log") + "</logPath></loggingSettings>"
                + "</commonSettings></docudriveSettings>", Duration.ZERO);

        CompletableFuture<ConfigurableApplicationContext> started = new CompletableFuture<>();
        SpringApplication application = new SpringApplication(DocuswitchServiceApplication.class);
        // The started event hands the context to the test thread. A failure on the service thread
        // completes the future exceptionally, so get rethrows it instead of waiting the full two
        // minutes.
        application.addListeners((ApplicationListener<ApplicationStartedEvent>) event -> started.complete(event.getApplicationContext()));
        Thread service = new Thread(() -> {
            try {
                application.run("--settings.file.name=" + settings);
            } catch (Throwable e) {
                started.completeExceptionally(e);
            }
        });
        // Daemon, so a service thread that keeps running can't keep the test JVM alive.
        service.setDaemon(true);
        service.start();
        // Leaving this block closes the context, which stops the application before any assertion
        // runs.
        try (ConfigurableApplicationContext context = started.get(2, TimeUnit.MINUTES)) {
            long deadline = System.currentTimeMillis() + 60_000;
            // Polls every 200 ms until only note.txt is left or 60 s have passed; the assertions
            // then report whatever state was reached.
            while (names(in).size() > 1 && System.currentTimeMillis() < deadline) {
                Thread.sleep(200);
            }
        }

        assertEquals(List.of("note.txt"), names(in));
        // Each routed file keeps its base name followed by an underscore and 17 digits.
        assertTrue(String.join(",", names(destinationA)).matches("known_\\d{17}\\.xml"), names(destinationA).toString());
        assertTrue(String.join(",", names(destinationB)).matches("unknown_\\d{17}\\.xml"), names(destinationB).toString());
        // Both processed documents are archived under the current year/month folder.
        Path month = archive.resolve(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM")));
        assertEquals(2, names(month).size(), names(month).toString());
        // The unknown partner now exists, and its only provider is the default one, B.
        assertEquals(List.of(b.getId()), partners.findByPartnerCodeAndName("222", "Stranger").get(0).getProviders());
        // The whole 2000/01 folder is gone, not only old.xml.
        assertFalse(Files.exists(expired.getParent()));
        assertTrue(Files.exists(kept));
    }
}
