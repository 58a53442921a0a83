/*
 * Lists the two proxy kinds, HTTP and SOCKS, with no data attached to either.
 */
package net.valvavex.docudrive.common.settings.docudrive;

public enum ProxyType {
    HTTP,
    SOCKS
}
