package net.valvavex.docudrive.manager.log;

/**
 * File content kept in memory with its file name.
 */
public class InMemoryFile {
    private final byte[] content;
    private final String fileName;

    /**
     * The array is kept as given, and getContent returns that same array.
     */
    public InMemoryFile(byte[] content, String fileName) {
        this.content = content;
        this.fileName = fileName;
    }

    public byte[] getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }
}
