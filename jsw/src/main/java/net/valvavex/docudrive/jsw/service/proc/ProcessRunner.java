package net.valvavex.docudrive.jsw.service.proc;

import java.io.IOException;
import java.util.StringTokenizer;

import net.valvavex.docudrive.jsw.service.proc.exception.CannotPerformCommandException;

import org.apache.commons.io.IOUtils;
import org.springframework.util.StringUtils;

/**
 * Convenience class to execute command-line programs
 */
public class ProcessRunner {

    private final String command;

    public ProcessRunner(String command) {
        if (StringUtils.isEmpty(command)) {
            throw new IllegalArgumentException("Command can't be empty");
        }

        this.command = command;
    }

    public ProcessExecutionResult execute() {
        try {
            StringTokenizer st = new StringTokenizer(command);
            String[] cmdarray = new String[st.countTokens()];
            for (int i = 0; st.hasMoreTokens(); i++)
                cmdarray[i] = st.nextToken();
            ProcessBuilder processBuilder = new ProcessBuilder(cmdarray);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.PIPE);
            Process exec = processBuilder.start();

            // drain the output before waiting, so a full pipe can't block the process
            String output = IOUtils.toString(exec.getInputStream());
            exec.waitFor();

            return new ProcessExecutionResult(exec.exitValue(), output);
        } catch (IOException | InterruptedException e) {
            throw new CannotPerformCommandException("Exception in performing command '" + command + "'", e);
        }
    }

    public static ProcessExecutionResult execute(String command) {
        return new ProcessRunner(command).execute();
    }

}
