/*
 * Checked exception whose two constructors accept nothing or a detail message.
 */
package org.fenvavia.jce.exception;

public class EncryptAlgException extends Exception {

	public EncryptAlgException() {
		super();
	}

	public EncryptAlgException(String message) {
		super(message);
	}
}
