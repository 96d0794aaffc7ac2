/*
 * Checked exception created either empty or with a detail message string.
 */
package org.fenvavia.jce.exception;

public class WriteEnvDataException extends Exception {

	public WriteEnvDataException() {
		super();
	}

	public WriteEnvDataException(String message) {
		super(message);
	}
}
