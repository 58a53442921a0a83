/*
 * Single-method contract for one cleaning pass that takes no arguments.
 */
package net.valvavex.docudrive.docuswitch.processor.cleaning;

public interface Cleaner {
    void clean();
}
