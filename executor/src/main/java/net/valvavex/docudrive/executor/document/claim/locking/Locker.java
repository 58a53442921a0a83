/*
 * Lock and unlock pair in which each call reports success as a boolean rather than throwing.
 */
package net.valvavex.docudrive.executor.document.claim.locking;

public interface Locker {
    boolean lock();
    boolean unlock();
}
