package net.valvavex.docudrive.jsw.service;

abstract class BaseService implements Service {

    /**
     * Java service wrapper working directory
     */
    protected static final String JSW_DIR = "jsw";

    /**
     * Configuration directory
     */
    private static final String CONFIGURATION_DIR = " ../conf";

    /**
     * Java service wrapper configuration
     */
    protected final String configuration;

    public BaseService(String confFileName) {
        configuration = CONFIGURATION_DIR + "/" + confFileName;
    }


}
