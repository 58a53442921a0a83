package net.valvavex.docudrive.common.transport.document;

/**
 * Document types with a fixed meaning
 */
public enum StaticDocumentType {
    /**
     * Type not set: the server determines it
     */
    UNDEFINED,

    /**
     * Configuration and logs of an installation, sent by the manager
     */
    CONFIG
}
