/*
 * Unchecked exception whose five constructors pass straight through to RuntimeException's.
 */
package net.valvavex.docudrive.docuswitch.processor.exception;

public class FileReadAttributesException extends RuntimeException {

	public FileReadAttributesException() {
	}

	public FileReadAttributesException(String message) {
		super(message);
	}

	public FileReadAttributesException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileReadAttributesException(Throwable cause) {
		super(cause);
	}

	/**
	 * The flags control whether suppressed exceptions are recorded and whether a stack trace is
	 * filled in.
	 */
	public FileReadAttributesException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
