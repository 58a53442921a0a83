/*
 * Checked exception with no message or fields; its type alone is the signal.
 */
package net.valvavex.docudrive.executor.document.claim.exception;

public class ClaimAlreadyLockedException extends Exception {
}
