/*
 * Runs an external command line to completion and returns its exit code and standard output. The
 * command string is split on whitespace into arguments, and the process is started from them.
 * Standard error is read on a separate thread while the calling thread reads standard output. The
 * caller blocks until the process exits and both streams are read. Checked I/O, interruption and
 * stderr-reader failures are rethrown as the unchecked CannotPerformCommandException, with the
 * command text in the message.
 */
package net.valvavex.docudrive.jsw.service.proc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import net.valvavex.docudrive.jsw.service.proc.exception.CannotPerformCommandException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Convenience class to execute command-line programs
 */
public class ProcessRunner {

    private static final Logger logger = LoggerFactory.getLogger(ProcessRunner.class);

    private final String command;

    public ProcessRunner(String command) {
        // Rejects null and "", but a whitespace-only command passes this check.
        if (StringUtils.isEmpty(command)) {
            throw new IllegalArgumentException("Command can't be empty");
        }

        this.command = command;
    }

    /**
     * Execute command. Wait until done
     * @return exit code and standard output of the process
     */
    public ProcessExecutionResult execute() {
        try {
            // Splitting is by whitespace only, with no quote handling, so "tool start now" becomes
            // ["tool", "start", "now"], and a quoted path containing spaces is split into several
            // arguments.
            StringTokenizer st = new StringTokenizer(command);
            String[] cmdarray = new String[st.countTokens()];
            for (int i = 0; st.hasMoreTokens(); i++)
                cmdarray[i] = st.nextToken();
            logger.info("Execute command: {}", Arrays.toString(cmdarray));
            ProcessBuilder processBuilder = new ProcessBuilder(cmdarray);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.PIPE);
            Process exec = processBuilder.start();

            // drain both outputs before waiting, so a full pipe can't block the process
            FutureTask<String> errorOutput = new FutureTask<>(() -> IOUtils.toString(exec.getErrorStream(), StandardCharsets.UTF_8));
            // The stderr reader runs on its own thread, which lets the calling thread read stdout
            // at the same time.
            new Thread(errorOutput).start();
            String output = IOUtils.toString(exec.getInputStream(), StandardCharsets.UTF_8);
            // Both streams have already reached end of file here, so this call only collects the
            // exit status.
            exec.waitFor();

            // Standard error is only logged here; get() waits for the reader thread to finish, and
            // the error text is not part of the returned result.
            logger.info("Command execution result: code = {}, output = '{}', error output = '{}'", exec.exitValue(), output, errorOutput.get());
            return new ProcessExecutionResult(exec.exitValue(), output);
        } catch (IOException | InterruptedException | ExecutionException e) {
            throw new CannotPerformCommandException("Exception in performing command '" + command + "'", e);
        }
    }

    /**
     * One-shot shortcut that validates the command and runs it straight away.
     */
    public static ProcessExecutionResult execute(String command) {
        return new ProcessRunner(command).execute();
    }

}
