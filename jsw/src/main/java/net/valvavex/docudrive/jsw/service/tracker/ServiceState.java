/*
 * States a service can be reported in, each with a fixed description string returned by
 * getDescription.
 */
package net.valvavex.docudrive.jsw.service.tracker;

public enum ServiceState {

    /**
     * Set at tracker construction and by reinit, until the next poll replaces it.
     */
    INITIALIZATION("initializing"),
    NOT_INSTALLED("service.not.installed"),
    INSTALLED("service.installed"),
    RUNNING("service.is.running"),
    /**
     * Set when a poll throws AccessDeniedException, while polling goes on.
     */
    ACCESS_DENIED("access.denied"),
    UNKNOWN_EXCEPTION("unknown.error");

    private String description;

    ServiceState(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
