/*
 * Reads Windows service state by running 'sc query <name>' and inspecting its exit code and
 * output. getServiceStatus maps the result to a number: 1060 in the exit code or output means not
 * installed, exit code 5 raises AccessDeniedException, and with exit code 0 the first state token
 * found in the output gives its leading digit. Any other exit code or unmatched output raises
 * UnexpectedException. The two checks derive running and installed from that number.
 */
package net.valvavex.docudrive.jsw.service;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.valvavex.docudrive.jsw.service.exception.AccessDeniedException;
import net.valvavex.docudrive.jsw.service.exception.UnexpectedException;
import net.valvavex.docudrive.jsw.service.proc.ProcessExecutionResult;
import net.valvavex.docudrive.jsw.service.proc.ProcessRunner;

class ScServiceManager {

    private static final String COMMAND_FORMAT = "sc query {0}";
    /**
     * Each alternative begins with the numeric state code, so the first character of a match is
     * that code.
     */
    private static final Pattern SERVICE_STATUS_PATTERN =
            Pattern.compile("1  STOPPED|2  START_PENDING|3  STOP_PENDING|4  RUNNING|5  CONTINUE_PENDING|6  PAUSE_PENDING|7  PAUSED");
    private static final int SERVICE_STOPPED_STATUS = 1;
    private static final int NOT_INSTALLED_STATUS = 1060;
    private static final int ACCESS_DENIED_EXIT_CODE = 5;

    private final String command;

    ScServiceManager(String serviceName) {
        if (serviceName == null)
            throw new NullPointerException("Service name have to be not null");

        // MessageFormat puts the name into {0}; the command is built once and reused on every
        // query.
        command = MessageFormat.format(COMMAND_FORMAT, serviceName);
    }

    boolean isServiceRunning() {
        int status = getServiceStatus();
        // Every state other than stopped counts as running, including the pending and paused
        // states.
        return status != SERVICE_STOPPED_STATUS && status != NOT_INSTALLED_STATUS;
    }

    boolean isServiceInstalled() {
        return getServiceStatus() != NOT_INSTALLED_STATUS;
    }

    private int getServiceStatus() {
        ProcessExecutionResult executionResult = new ProcessRunner(command).execute();
        String output = executionResult.getResultOutput();
        int exitCode = executionResult.getResultCode();
        if (exitCode == ACCESS_DENIED_EXIT_CODE)
            throw new AccessDeniedException("Operation isn't allowed");
        else if (exitCode == NOT_INSTALLED_STATUS || output.contains(String.valueOf(NOT_INSTALLED_STATUS)))
            return NOT_INSTALLED_STATUS;
        else if (exitCode == 0) {
            Matcher matcher = SERVICE_STATUS_PATTERN.matcher(output);
            // Example: output containing '4  RUNNING' matches, and '4' - '0' gives 4.
            if (matcher.find())
                return matcher.group().charAt(0) - '0';
            else
                throw new UnexpectedException("Can't find required pattern for output : '" + output + "'");
        } else
            throw new UnexpectedException("Unknown exit code " + exitCode + " for command " + command);
    }

}
