/*
 * Lists the configured directories on a fixed schedule and publishes each regular file found as a
 * CREATED event to a single subscriber. performDirectoryScanning is annotated to run every 30
 * seconds with no initial delay. It walks each directory's direct entries and passes them to
 * processFile, which drops entries that have vanished or are not regular files. Each pass
 * republishes files that are still present, so the subscriber sees a file again on every scan
 * until it is removed.
 */
package net.valvavex.docudrive.docuswitch.watcher;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

import net.valvavex.docudrive.docuswitch.watcher.event.DirectoryEvent;
import net.valvavex.docudrive.docuswitch.watcher.event.EventType;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

public class DirectoriesScanner<T> implements Publisher<DirectoryEvent<T>> {

    private final static Logger log = LoggerFactory.getLogger(DirectoriesScanner.class);

    private final Collection<DirectoryWatchDescription<T>> directoryWatchDescriptions;
    /**
     * Holds one subscriber, and a later subscribe replaces it. Events are pushed with onNext
     * directly, without waiting for a request.
     */
    private Subscriber<? super DirectoryEvent<T>> subscriber;

    public DirectoriesScanner(Collection<DirectoryWatchDescription<T>> directoryWatchDescriptions) {
        this.directoryWatchDescriptions = directoryWatchDescriptions;
    }

    @Scheduled(initialDelay = 0L, fixedRate = 30_000L)
    public void performDirectoryScanning() {
        for (DirectoryWatchDescription<T> directoryWatchDescription : directoryWatchDescriptions) {
            try {
                Path directory = directoryWatchDescription.getDirectory();
                // try-with-resources closes the directory stream. A failure in one directory, such
                // as it not existing, is caught below, so the remaining directories are still
                // scanned.
                try (DirectoryStream<Path> files = Files.newDirectoryStream(directory)) {
                    for (Path file : files) {
                        processFile(file, directoryWatchDescription.getPayload(), EventType.CREATED);
                    }
                }
            }
            catch (Exception e) {
                log.error("Error occur on directory watching", e);
            }
        }
    }

    private void processFile(Path file, T payload, EventType eventType) {
        // An entry can be deleted between being listed and being handled here.
        if (!Files.exists(file)) {
            log.warn("File get in list, but not already exists: {}", file);
            return;
        }
        if (!Files.isRegularFile(file)) {
            log.info("File get in list, but it is not regular file: {}", file);
            return;
        }
        // If subscribe was never called, subscriber is null. The resulting exception is caught and
        // logged in performDirectoryScanning, and the rest of that directory is skipped.
        subscriber.onNext(new DirectoryEvent<>(payload, file, eventType));
    }

    @Override
    public void subscribe(Subscriber<? super DirectoryEvent<T>> subscriber) {
        this.subscriber = subscriber;
    }

}
