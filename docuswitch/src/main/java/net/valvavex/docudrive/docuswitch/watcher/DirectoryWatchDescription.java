/*
 * Pairs a directory to watch with an arbitrary payload, which both DirectoriesScanner and
 * DirectoriesWatcher attach to every event from that directory so the receiver knows which
 * configuration it belongs to.
 */
package net.valvavex.docudrive.docuswitch.watcher;

import java.nio.file.Path;

public class DirectoryWatchDescription<T> {

    private final Path directory;

    private final T payload;

    public DirectoryWatchDescription(Path directory, T payload) {
        this.directory = directory;
        this.payload = payload;
    }

    public Path getDirectory() {
        return directory;
    }

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "DirectoryWatchDescription{" +
            "directory=" + directory +
            ", payload=" + payload +
            '}';
    }
}
