package net.valvavex.docudrive.jsw.service.proc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.StringTokenizer;

import net.valvavex.docudrive.jsw.service.proc.exception.CannotPerformCommandException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Execute processes
 */
public class ProcessRunner {
    private final static Logger logger = LoggerFactory.getLogger(ProcessRunner.class);

    private final String command;

    public ProcessRunner(String command) {
        if (StringUtils.isEmpty(command)) throw new IllegalArgumentException("Command can't be empty");
        this.command = command;
    }

    /**
     * Execute command. Wait until done
     * @return exit code and standard output of the process
     */
    public ProcessExecutionResult execute() {
        try {
            // Split by tokens
            StringTokenizer tokenizer = new StringTokenizer(this.command);
            String[] cmdarray = new String[tokenizer.countTokens()];
            final int [] index = {0};
            while (tokenizer.hasMoreTokens()) {
                cmdarray[index[0]] = tokenizer.nextToken();
                index[0]++;
            }
            logger.info("Execute command: {}", Arrays.toString(cmdarray));

            ProcessBuilder processBuilder = new ProcessBuilder(cmdarray);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.PIPE);

            // Start process
            Process process = processBuilder.start();

            // Wait for process completing
            process.waitFor();

            // Return execution result
            final int exitCode = process.exitValue();
            final String resultOutput = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
            final String errorOutput = IOUtils.toString(process.getErrorStream(), StandardCharsets.UTF_8);
            logger.info("Command execution result: code = {}, output = '{}', error output = '{}'", exitCode, resultOutput, errorOutput);
            return new ProcessExecutionResult(exitCode, resultOutput);
        } catch (IOException | InterruptedException e) {
            throw new CannotPerformCommandException("Exception in performing command '" + this.command + "'", e);
        }
    }

    public static ProcessExecutionResult execute(String command) {
        return new ProcessRunner(command).execute();
    }
}
