/*
 * Unit of work whose execute reports success as a boolean and may be interrupted.
 */
package net.valvavex.docudrive.executor.task;

public interface Task {

    boolean execute() throws InterruptedException;

}
