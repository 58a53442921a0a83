/*
 * Holds one directory change as an immutable value: a payload of any type T, the affected Path and
 * its EventType, set once in the constructor and read back through getters.
 */
package net.valvavex.docudrive.docuswitch.watcher.event;

import java.nio.file.Path;

public class DirectoryEvent<T> {

    private final T payload;
    private final Path path;
    private final EventType eventType;

    /**
     * Arguments are stored unchecked, so a null is kept as is and toString prints it as null.
     */
    public DirectoryEvent(T payload, Path path, EventType eventType) {
        this.payload = payload;
        this.path = path;
        this.eventType = eventType;
    }

    public T getPayload() {
        return payload;
    }

    public Path getPath() {
        return path;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "DirectoryEvent{" +
                "payload=" + payload +
                ", path=" + path +
                ", eventType=" + eventType +
                '}';
    }
}
