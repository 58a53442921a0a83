package net.valvavex.docudrive.jsw.service;

class LinuxService extends BaseService {
    private final String serviceName;

    LinuxService(String confFileName, String serviceName) {
        super(confFileName);
        this.serviceName = serviceName;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public boolean start() {
        throw new IllegalStateException("Not implemented yet");
    }

    @Override
    public boolean stop() {
        throw new IllegalStateException("Not implemented yet");
    }

    @Override
    public boolean install() {

        throw new IllegalStateException("Not implemented yet");
    }

    @Override
    public boolean uninstall() {
        throw new IllegalStateException("Not implemented yet");
    }
}
