package net.valvavex.docudrive.common.transport.document;

/**
 * The last DocuDrive version offered by the server
 */
public class DocudriveVersion {
    private final String lastVersion;
    private final String windowsLink;

    public DocudriveVersion(String lastVersion, String windowsLink) {
        this.lastVersion = lastVersion;
        this.windowsLink = windowsLink;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    /**
     * @return download link of the Windows installer
     */
    public String getWindowsLink() {
        return windowsLink;
    }
}
