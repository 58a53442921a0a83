/*
 * Checked exception that load throws when the settings file lacks read permission.
 */
package net.valvavex.docudrive.common.settings.manager.exceptions;

public class ReadFileDeniedException extends Exception {

  public ReadFileDeniedException(String message) {
    super(message);
  }

  public ReadFileDeniedException(String message, Throwable cause) {
    super(message, cause);
  }
}
