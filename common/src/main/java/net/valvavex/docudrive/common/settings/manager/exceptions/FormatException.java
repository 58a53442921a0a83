/*
 * Checked exception with a message and optional cause, declared as a possible failure of loading
 * the settings file.
 */
package net.valvavex.docudrive.common.settings.manager.exceptions;

public class FormatException extends Exception {

  public FormatException(String message) {
    super(message);
  }

  public FormatException(String message, Throwable cause) {
    super(message, cause);
  }
}
