/*
 * Publishes file-system change notifications for the configured directories to a single
 * subscriber. The constructor opens a WatchService, registers each directory for create, delete
 * and modify events, and maps each WatchKey back to its description. If any registration fails,
 * the service is closed and the error is rethrown. runDirectoryWatching starts an endless loop on
 * the common ForkJoinPool. The loop blocks on take, converts each event into CREATED, DELETED or
 * MODIFIED with the full child path, and forwards it through processFile. Only direct entries of
 * each directory are reported, not entries of subdirectories.
 */
package net.valvavex.docudrive.docuswitch.watcher;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.valvavex.docudrive.docuswitch.watcher.event.DirectoryEvent;
import net.valvavex.docudrive.docuswitch.watcher.event.EventType;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectoriesWatcher<T> implements Publisher<DirectoryEvent<T>> {

    private final static Logger log = LoggerFactory.getLogger(DirectoriesWatcher.class);

    private final WatchService watchService;
    /**
     * Lets an event's key be traced back to its directory and payload. The constructor fills it,
     * and the watching thread adds to it again when a directory is re-registered.
     */
    private final Map<WatchKey, DirectoryWatchDescription<T>> directoryWatchDescriptionByWatchKey = new HashMap<>();
    private Subscriber<? super DirectoryEvent<T>> subscriber;

    public DirectoriesWatcher(Collection<DirectoryWatchDescription<T>> directoryWatchDescriptions) throws IOException {
        this.watchService = FileSystems.getDefault().newWatchService();
        try {
            for (DirectoryWatchDescription<T> directoryWatchDescription : directoryWatchDescriptions) {
                registerDirectory(directoryWatchDescription);
            }
        }
        catch (IOException e) {
            // The object is never constructed in this case, so the service is closed here or it
            // would stay open with no owner.
            watchService.close();
            throw e;
        }
    }

    private void registerDirectory(DirectoryWatchDescription<T> directoryWatchDescription) throws IOException {
        Path directory = directoryWatchDescription.getDirectory();
        // A single write can produce a CREATE followed by one or more MODIFY events. Each of them
        // is published separately.
        WatchKey watchKey = directory.register(watchService,
            StandardWatchEventKinds.ENTRY_CREATE,
            StandardWatchEventKinds.ENTRY_DELETE,
            StandardWatchEventKinds.ENTRY_MODIFY
        );
        directoryWatchDescriptionByWatchKey.put(watchKey, directoryWatchDescription);
    }

    @Override
    public void subscribe(Subscriber<? super DirectoryEvent<T>> subscriber) {
        this.subscriber = subscriber;
    }

    public void runDirectoryWatching() {
        // The loop never exits and the future is not kept. Calling this twice starts two loops
        // that compete for the same keys.
        CompletableFuture.runAsync(() -> {
            while (true) {
                try {
                    WatchKey key;
                    try {
                        // take blocks until some registered directory has pending events.
                        key = watchService.take();
                    }
                    catch (InterruptedException e) {
                        log.error("Interrupted exception on watching directories changes", e);
                        // Interruption is logged and waiting resumes, so interrupting the pool
                        // thread does not stop the loop.
                        continue;
                    }
                    DirectoryWatchDescription<T> directoryWatchDescription = directoryWatchDescriptionByWatchKey.get(key);
                    for (WatchEvent<?> event : key.pollEvents()) {
                        WatchEvent.Kind<?> kind = event.kind();
                        // OVERFLOW means events were lost. The lost changes are not recovered
                        // here.
                        if (kind == StandardWatchEventKinds.OVERFLOW) {
                            log.warn("Overflow occur on directory change watching. Skipping");
                            continue;
                        }

                        @SuppressWarnings("unchecked")
                        WatchEvent<Path> watchEvent = (WatchEvent<Path>) event;
                        Path filename = watchEvent.context();
                        Path directory = directoryWatchDescription.getDirectory();
                        // The event context holds only the entry name relative to the watched
                        // directory, so it is resolved to a full path.
                        Path child = directory.resolve(filename);
                        log.info("Found file for processing {}", child);
                        EventType eventType;
                        if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
                            eventType = EventType.CREATED;
                        }
                        else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
                            eventType = EventType.DELETED;
                        }
                        else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
                            eventType = EventType.MODIFIED;
                        }
                        else {
                            log.error("Not recognizable event kind {}", kind);
                            continue;
                        }
                        processFile(child, directoryWatchDescription.getPayload(), eventType);
                    }
                    // A key must be reset before it can be signalled again. A result of false
                    // means the key was cancelled, for example because the directory became
                    // inaccessible. If the directory is gone, re-registering throws, and the
                    // exception is logged below.
                    boolean valid = key.reset();
                    if (!valid) {
                        log.error("Directory event watching isn't valid any more. Trying to register again");
                        registerDirectory(directoryWatchDescription);
                    }
                }
                catch (Exception e) {
                    log.error("Error occur on directory change notification grab", e);
                }
            }
        });
    }

    private void processFile(Path file, T payload, EventType eventType) {
        // A deleted entry no longer exists, so the regular-file check is skipped for DELETED
        // events. For created or modified entries, directories and files that have already
        // vanished are dropped.
        if (eventType != EventType.DELETED && !Files.isRegularFile(file)) {
            log.info("File get in list, but it is not regular file: {}", file);
            return;
        }
        subscriber.onNext(new DirectoryEvent<>(payload, file, eventType));
    }

}
