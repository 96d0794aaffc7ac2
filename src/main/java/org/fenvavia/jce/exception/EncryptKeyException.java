/*
 * Plain checked exception created either empty or with a detail message.
 */
package org.fenvavia.jce.exception;

public class EncryptKeyException extends Exception {

	public EncryptKeyException() {
		super();
	}

	public EncryptKeyException(String message) {
		super(message);
	}
}
