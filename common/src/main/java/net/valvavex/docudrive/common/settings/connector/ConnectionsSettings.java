/*
 * Keeps one connection's settings as a JAXB-bound bean: a name, an address, credentials, an export
 * path, six boolean switches, a text colour and three lists of nested settings. After JAXB fills
 * the object from XML, afterUnmarshal passes exportPath through FilenameUtils. A path read from a
 * file is therefore converted, and a path given to the setter is not. equals and hashCode cover
 * every field, including the nested credentials and the list contents. toString builds a
 * multi-line report that leaves out empty lists.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;

import java.util.List;

import net.valvavex.docudrive.common.commons.FilenameUtils;

public class ConnectionsSettings {
    private String name;
    /**
     * JAXB binds this nested element through CredentialsSettings, and that class's own equals,
     * hashCode and toString are used here.
     */
    private CredentialsSettings credentials;
    private String address;
    /**
     * Converted in afterUnmarshal when read from XML; setExportPath stores its argument unchanged.
     */
    private String exportPath;
    private boolean sendFiles;
    private boolean receiveFiles;
    private boolean useConnection;
    private boolean getStatuses;
    private boolean ignoreCertificate;
    private boolean xtee;
    /**
     * Outgoing document types. JAXB reads them from DocumentType elements inside a DocumentTypes
     * wrapper, and the field stays null when the wrapper is absent.
     */
    private List<DocumentTypeSettings> documentTypes;
    /**
     * Incoming document types. JAXB reads them from DocumentTypeIn elements inside a
     * DocumentInTypes wrapper.
     */
    private List<DocumentTypeSettings> documentInTypes;
    private List<TransformationSettings> transformations;
    /**
     * Bound to the XML element named Color, not TextColor.
     */
    private String textColor;

    @XmlElement(name = "Name", defaultValue = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement(name = "Credentials")
    public CredentialsSettings getCredentials() {
        return credentials;
    }

    public void setCredentials(CredentialsSettings credentials) {
        this.credentials = credentials;
    }

    @XmlElement(name = "Address", defaultValue = "")
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @XmlElement(name = "ExportPath", defaultValue = "./base/export")
    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    @XmlElement(name = "SendFiles", defaultValue = "true")
    public boolean isSendFiles() {
        return sendFiles;
    }

    public void setSendFiles(boolean sendFiles) {
        this.sendFiles = sendFiles;
    }

    @XmlElement(name = "ReceiveFiles", defaultValue = "true")
    public boolean isReceiveFiles() {
        return receiveFiles;
    }

    public void setReceiveFiles(boolean receiveFiles) {
        this.receiveFiles = receiveFiles;
    }

    @XmlElement(name = "UseConnection", defaultValue = "true")
    public boolean isUseConnection() {
        return useConnection;
    }

    public void setUseConnection(boolean useConnection) {
        this.useConnection = useConnection;
    }

    @XmlElement(name = "GetStatuses", defaultValue = "false")
    public boolean isGetStatuses() {
        return getStatuses;
    }

    public void setGetStatuses(boolean getStatuses) {
        this.getStatuses = getStatuses;
    }

    @XmlElement(name = "IgnoreCertificate", defaultValue = "false")
    public boolean isIgnoreCertificate() {
        return ignoreCertificate;
    }

    public void setIgnoreCertificate(boolean ignoreCertificate) {
        this.ignoreCertificate = ignoreCertificate;
    }

    /**
     * The element name here begins in lower case as isXtee, unlike the other element names, so XML
     * files must use exactly that spelling.
     */
    @XmlElement(name = "isXtee", defaultValue = "false")
    public boolean isXtee() {
        return xtee;
    }

    public void setXtee(boolean xtee) {
        this.xtee = xtee;
    }

    /**
     * The list appears in XML as a DocumentTypes element holding one DocumentType per entry. The
     * getter returns the field itself, so a caller that changes the list changes this object.
     */
    @XmlElementWrapper(name = "DocumentTypes")
    @XmlElement(name = "DocumentType")
    public List<DocumentTypeSettings> getDocumentTypes() {
        return documentTypes;
    }

    public void setDocumentTypes(List<DocumentTypeSettings> documentTypes) {
        this.documentTypes = documentTypes;
    }

    @XmlElementWrapper(name = "DocumentInTypes")
    @XmlElement(name = "DocumentTypeIn")
    public List<DocumentTypeSettings> getDocumentInTypes() {
        return documentInTypes;
    }

    public void setDocumentInTypes(List<DocumentTypeSettings> documentInTypes) {
        this.documentInTypes = documentInTypes;
    }

    @XmlElementWrapper(name = "Transformations")
    @XmlElement(name = "Transformation")
    public List<TransformationSettings> getTransformations() {
        return transformations;
    }

    public void setTransformations(List<TransformationSettings> transformations) {
        this.transformations = transformations;
    }

    @XmlElement(name = "Color", defaultValue = "Black")
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * JAXB calls a method with this signature after it has read this object's elements, so only an
     * export path loaded from XML is converted. When the ExportPath element is missing, the field
     * is still null when it is handed to FilenameUtils.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        this.exportPath = FilenameUtils.getFullNormalizeSystemDependPath(this.exportPath);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConnectionsSettings that = (ConnectionsSettings) o;

        // Primitive flags are compared first. Each reference field then gets a null-safe check in
        // which two nulls count as equal.
        if (sendFiles != that.sendFiles) return false;
        if (receiveFiles != that.receiveFiles) return false;
        if (useConnection != that.useConnection) return false;
        if (getStatuses != that.getStatuses) return false;
        if (ignoreCertificate != that.ignoreCertificate) return false;
        if (xtee != that.xtee) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (credentials != null ? !credentials.equals(that.credentials) : that.credentials != null) return false;
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (exportPath != null ? !exportPath.equals(that.exportPath) : that.exportPath != null) return false;
        // List.equals compares element by element in order, so the same document types in a
        // different order make two settings unequal.
        if (documentTypes != null ? !documentTypes.equals(that.documentTypes) : that.documentTypes != null)
            return false;
        if (documentInTypes != null ? !documentInTypes.equals(that.documentInTypes) : that.documentInTypes != null)
            return false;
        if (transformations != null ? !transformations.equals(that.transformations) : that.transformations != null)
            return false;
        return textColor != null ? textColor.equals(that.textColor) : that.textColor == null;

    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals compares, each as 31 * result + part, with null
        // counted as 0 and booleans as 1 or 0. Int overflow wraps silently as usual in Java.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (credentials != null ? credentials.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (exportPath != null ? exportPath.hashCode() : 0);
        result = 31 * result + (sendFiles ? 1 : 0);
        result = 31 * result + (receiveFiles ? 1 : 0);
        result = 31 * result + (useConnection ? 1 : 0);
        result = 31 * result + (getStatuses ? 1 : 0);
        result = 31 * result + (ignoreCertificate ? 1 : 0);
        result = 31 * result + (xtee ? 1 : 0);
        result = 31 * result + (documentTypes != null ? documentTypes.hashCode() : 0);
        result = 31 * result + (documentInTypes != null ? documentInTypes.hashCode() : 0);
        result = 31 * result + (transformations != null ? transformations.hashCode() : 0);
        result = 31 * result + (textColor != null ? textColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Connection name: ").append(getName()).append("\n");
        // Appends the credentials through their toString, or the text null when none are set.
        result.append("Credentials: ").append(getCredentials()).append("\n");
        result.append("Connection address: ").append(getAddress()).append("\n");
        // Reads the field directly rather than through the getter; both give the same value.
        result.append("Export path: ").append(exportPath).append("\n");
        result.append("Is send files: ").append(isSendFiles()).append("\n");
        result.append("Is receive files: ").append(isReceiveFiles()).append("\n");
        result.append("Is used connection: ").append(isUseConnection()).append("\n");
        result.append("Is get statuses: ").append(isGetStatuses()).append("\n");
        result.append("Is ignore sertificate: ").append(isIgnoreCertificate()).append("\n");
        result.append("Is xtee: ").append(isXtee()).append("\n");
        result.append("Text color: ").append(getTextColor()).append("\n");
        // Each list section is printed only when its list is non-null and non-empty. Entries are
        // numbered from 0, so the first line reads "Document type #0: ".
        if (getDocumentTypes() != null && !getDocumentTypes().isEmpty()) {
            result.append("Document OUT Types: ").append("\n");
            for (int i = 0; i < getDocumentTypes().size(); i++) {
                result.append("Document type #").append(i).append(": ").append(getDocumentTypes().get(i)).append("\n");
            }
        }
        if (getDocumentInTypes() != null && !getDocumentInTypes().isEmpty()) {
            result.append("Document IN Types: ").append("\n");
            for (int i = 0; i < getDocumentInTypes().size(); i++) {
                // Incoming entries use the same "Document type #" label as outgoing ones, so only
                // the section heading tells the two lists apart.
                result.append("Document type #").append(i).append(": ").append(getDocumentInTypes().get(i)).append("\n");
            }
        }
        if (getTransformations() != null && !getTransformations().isEmpty()) {
            result.append("Transformations: ").append("\n");
            for (int i = 0; i < getTransformations().size(); i++) {
                result.append("Transformation #").append(i).append(": ").append(getTransformations().get(i)).append("\n");
            }
        }
        return result.toString();
    }
}
