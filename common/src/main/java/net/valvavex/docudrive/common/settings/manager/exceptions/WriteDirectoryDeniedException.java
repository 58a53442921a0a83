/*
 * Checked exception that save throws when a new file's existing parent directory isn't writable.
 */
package net.valvavex.docudrive.common.settings.manager.exceptions;

public class WriteDirectoryDeniedException extends Exception {

  public WriteDirectoryDeniedException(String message) {
    super(message);
  }

  public WriteDirectoryDeniedException(String message, Throwable cause) {
    super(message, cause);
  }
}
