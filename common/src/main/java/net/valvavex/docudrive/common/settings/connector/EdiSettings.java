/*
 * Models the legacy EDI connector's settings document as read through JAXB: the EdiSettings root
 * holds paths, archive, a start flag, a wrapped list of connections, the operation mode and a
 * timeout. Annotations sit on the getters, so each getter and setter pair is bound to one XML
 * element.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings file of the legacy EDI connector, read by {@code Translator}
 */
@XmlRootElement(name = "EdiSettings")
public class EdiSettings {
    private PathsSettings paths;
    private ArchiveSettings archive;
    private boolean automaticallyStartService;
    /**
     * Starts as an empty list, so getConnections yields no null for a fresh instance or a file
     * without Connections, unless setConnections is given null.
     */
    private List<ConnectionsSettings> connections = new ArrayList<>();
    private OperationSettings operationMode;
    /**
     * The initializer keeps 10 when the Timeout element is missing altogether; the annotation
     * default covers only an empty element.
     */
    private int timeout = 10;

    @XmlElement(name = "Paths")
    public PathsSettings getPaths() {
        return paths;
    }

    public void setPaths(PathsSettings paths) {
        this.paths = paths;
    }

    @XmlElement(name = "Archive")
    public ArchiveSettings getArchive() {
        return archive;
    }

    public void setArchive(ArchiveSettings archive) {
        this.archive = archive;
    }

    @XmlElement(name = "AutomaticallyStartService", defaultValue = "false")
    public boolean isAutomaticallyStartService() {
        return automaticallyStartService;
    }

    public void setAutomaticallyStartService(boolean automaticallyStartService) {
        this.automaticallyStartService = automaticallyStartService;
    }

    /**
     * Items are read and written as Connection elements inside one Connections element.
     */
    @XmlElementWrapper(name = "Connections")
    @XmlElement(name = "Connection")
    public List<ConnectionsSettings> getConnections() {
        return connections;
    }

    public void setConnections(List<ConnectionsSettings> connections) {
        this.connections = connections;
    }

    @XmlElement(name = "OperationMode")
    public OperationSettings getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(OperationSettings operationMode) {
        this.operationMode = operationMode;
    }

    @XmlElement(name = "Timeout", defaultValue = "10")
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
