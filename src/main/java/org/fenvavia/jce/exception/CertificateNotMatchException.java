/*
 * Checked exception, built with or without a detail message, that offers no constructor for a
 * cause.
 */
package org.fenvavia.jce.exception;

public class CertificateNotMatchException extends Exception {

	public CertificateNotMatchException() {
		super();
	}

	public CertificateNotMatchException(String message) {
		super(message);
	}

}
