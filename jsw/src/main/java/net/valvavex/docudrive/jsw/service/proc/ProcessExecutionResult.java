/*
 * Immutable holder for a finished process's exit code and its standard output text, built only by
 * code in this package.
 */
package net.valvavex.docudrive.jsw.service.proc;

public class ProcessExecutionResult {

    private final int resultCode;
    private final String resultOutput;

    ProcessExecutionResult(int resultCode, String resultOutput) {
        this.resultCode = resultCode;
        this.resultOutput = resultOutput;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultOutput() {
        return resultOutput;
    }

}
