/*
 * Single-method contract for stopping work, invoked by ShutdownHandler when its thread runs.
 */
package net.valvavex.docudrive.executor.lifecycle;

/**
 * Завершение работы
 */
public interface Terminator {

    void terminate();
}
