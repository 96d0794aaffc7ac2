/*
 * Checked exception that can carry a detail message or wrap an underlying Throwable as its cause.
 */
package org.fenvavia.jce.exception;

public class EncryptDataException extends Exception {

	public EncryptDataException() {
		super();
	}

	public EncryptDataException(String message)
	{
		super(message);
	}
	public EncryptDataException(Throwable t) {
		super(t);
	}
}
