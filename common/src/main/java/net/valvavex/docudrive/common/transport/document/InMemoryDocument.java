/*
 * Holds a received document's bytes and the file name the server gave it; the array is stored and
 * returned as given, without copying.
 */
package net.valvavex.docudrive.common.transport.document;

/**
 * A document received from the server
 */
public class InMemoryDocument {
    private final byte[] data;
    private final String fileName;

    public InMemoryDocument(byte[] data, String fileName) {
        this.data = data;
        this.fileName = fileName;
    }

    public byte[] getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }
}
