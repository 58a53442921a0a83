package net.valvavex.docudrive.jsw.runner;

import java.io.IOException;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts a java service wrapper command without waiting for it and keeps its process
 */
public abstract class BaseRunner implements Runner {

    private static final Logger logger = LoggerFactory.getLogger(BaseRunner.class);

    private volatile Process process;

    protected boolean start(String command) {
        StringTokenizer st = new StringTokenizer(command);
        String[] cmdarray = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++)
            cmdarray[i] = st.nextToken();
        try {
            // the wrapper prints the whole program log in console mode, it must not fill a pipe
            process = new ProcessBuilder(cmdarray)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return true;
        } catch (IOException e) {
            logger.error("Can't start command '" + command + "'", e);
            return false;
        }
    }

    @Override
    public boolean isRunning() {
        Process current = process;
        return current != null && current.isAlive();
    }

    @Override
    public void stop() {
        Process current = process;
        if (current != null)
            current.destroy();
    }
}
