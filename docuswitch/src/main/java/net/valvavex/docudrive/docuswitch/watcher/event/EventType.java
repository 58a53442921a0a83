/*
 * Three kinds of change a DirectoryEvent reports: creation, modification, deletion.
 */
package net.valvavex.docudrive.docuswitch.watcher.event;

public enum EventType {
    CREATED, MODIFIED, DELETED
}
