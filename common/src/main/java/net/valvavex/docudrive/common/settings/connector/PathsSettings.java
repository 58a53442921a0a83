/*
 * Keeps five folder paths and two folder-layout switches bound by JAXB. After the paths are read
 * from XML, afterUnmarshal replaces each one with the result of
 * FilenameUtils.getFullNormalizeSystemDependPath. Getters therefore return converted paths for
 * objects loaded from XML and raw values for objects filled through setters. equals and hashCode
 * cover all seven fields, and toString prints a multi-line list of the settings.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlElement;

import net.valvavex.docudrive.common.commons.FilenameUtils;

public class PathsSettings {
    /**
     * None of the path fields has a starting value, so each stays null unless it is set or present
     * in the XML before afterUnmarshal runs.
     */
    private String backupPath;
    private String importPath;
    private String statusPath;
    private String errorsPath;
    private String logPath;
    private boolean useSeparateFoldersForDocumentType;
    private boolean useSeparateFoldersForAccount;

    @XmlElement(name = "BackupPath", defaultValue = "./base/backup")
    public String getBackupPath() {
        return backupPath;
    }

    public void setBackupPath(String backupPath) {
        this.backupPath = backupPath;
    }

    @XmlElement(name = "ImportPath", defaultValue = "./base/import")
    public String getImportPath() {
        return importPath;
    }

    public void setImportPath(String importPath) {
        this.importPath = importPath;
    }

    @XmlElement(name = "StatusPath", defaultValue = "./base/status")
    public String getStatusPath() {
        return statusPath;
    }

    public void setStatusPath(String statusPath) {
        this.statusPath = statusPath;
    }

    @XmlElement(name = "ErrorsPath", defaultValue = "./base/errors")
    public String getErrorsPath() {
        return errorsPath;
    }

    public void setErrorsPath(String errorsPath) {
        this.errorsPath = errorsPath;
    }

    @XmlElement(name = "LogPath", defaultValue = "./base/logs")
    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    /**
     * XML files must use the element name exactly as written here,
     * UseSeperateFoldersForDocumentType, rather than the Java property name.
     */
    @XmlElement(name = "UseSeperateFoldersForDocumentType", defaultValue = "false")
    public boolean isUseSeparateFoldersForDocumentType() {
        return useSeparateFoldersForDocumentType;
    }

    public void setUseSeparateFoldersForDocumentType(boolean useSeparateFoldersForDocumentType) {
        this.useSeparateFoldersForDocumentType = useSeparateFoldersForDocumentType;
    }

    /**
     * As with the flag above, the XML element name is UseSeperateFoldersForAccount and must be
     * matched exactly.
     */
    @XmlElement(name = "UseSeperateFoldersForAccount", defaultValue = "false")
    public boolean isUseSeparateFoldersForAccount() {
        return useSeparateFoldersForAccount;
    }

    public void setUseSeparateFoldersForAccount(boolean useSeparateFoldersForAccount) {
        this.useSeparateFoldersForAccount = useSeparateFoldersForAccount;
    }

    /**
     * JAXB invokes this callback after reading this element's children. The five conversions do
     * not depend on one another, so their order does not matter. A path element missing from the
     * XML passes null into its conversion.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        this.backupPath = FilenameUtils.getFullNormalizeSystemDependPath(this.backupPath);
        this.importPath = FilenameUtils.getFullNormalizeSystemDependPath(this.importPath);
        this.statusPath = FilenameUtils.getFullNormalizeSystemDependPath(this.statusPath);
        this.errorsPath = FilenameUtils.getFullNormalizeSystemDependPath(this.errorsPath);
        this.logPath = FilenameUtils.getFullNormalizeSystemDependPath(this.logPath);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PathsSettings that = (PathsSettings) o;

        // The two booleans are compared first. The paths follow, each with a null-safe check in
        // which two nulls count as equal.
        if (useSeparateFoldersForDocumentType != that.useSeparateFoldersForDocumentType) return false;
        if (useSeparateFoldersForAccount != that.useSeparateFoldersForAccount) return false;
        if (backupPath != null ? !backupPath.equals(that.backupPath) : that.backupPath != null) return false;
        if (importPath != null ? !importPath.equals(that.importPath) : that.importPath != null) return false;
        if (logPath != null ? !logPath.equals(that.logPath) : that.logPath != null) return false;
        if (statusPath != null ? !statusPath.equals(that.statusPath) : that.statusPath != null) return false;
        return errorsPath != null ? errorsPath.equals(that.errorsPath) : that.errorsPath == null;

    }

    @Override
    public int hashCode() {
        // Folds in the five paths and then the two flags as 31 * result + part, with null counted
        // as 0 and true as 1. The field order differs from the one in equals, which is fine
        // because equal objects still produce equal hashes.
        int result = backupPath != null ? backupPath.hashCode() : 0;
        result = 31 * result + (importPath != null ? importPath.hashCode() : 0);
        result = 31 * result + (statusPath != null ? statusPath.hashCode() : 0);
        result = 31 * result + (errorsPath != null ? errorsPath.hashCode() : 0);
        result = 31 * result + (logPath != null ? logPath.hashCode() : 0);
        result = 31 * result + (useSeparateFoldersForDocumentType ? 1 : 0);
        result = 31 * result + (useSeparateFoldersForAccount ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The builder starts with a line break, so the report begins on a new line when it is
        // appended after a label.
        StringBuilder result = new StringBuilder("\n");
        result.append("Backup path - ").append(getBackupPath()).append("\n");
        result.append("Import path - ").append(getImportPath()).append("\n");
        result.append("Status path - ").append(getStatusPath()).append("\n");
        result.append("Errors path - ").append(getErrorsPath()).append("\n");
        result.append("Use separate folders for document type - ").append(isUseSeparateFoldersForDocumentType()).append("\n");
        // The last line has no trailing line break.
        result.append("Use separate folders for account - ").append(isUseSeparateFoldersForAccount());
        return result.toString();
    }
}
