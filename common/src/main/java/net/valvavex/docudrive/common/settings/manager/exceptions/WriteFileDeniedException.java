/*
 * Checked exception that save throws when an existing settings file isn't writable.
 */
package net.valvavex.docudrive.common.settings.manager.exceptions;

public class WriteFileDeniedException extends Exception {

  public WriteFileDeniedException(String message) {
    super(message);
  }

  public WriteFileDeniedException(String message, Throwable cause) {
    super(message, cause);
  }
}
