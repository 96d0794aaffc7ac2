/*
 * CertPathValidatorException that implements ExtException: it keeps the supplied cause in its own
 * field for getCause, and the four-argument form also passes the path and index to the superclass.
 */
package org.fenvavia.jce.exception;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;

public class ExtCertPathValidatorException extends
		CertPathValidatorException implements ExtException {
	private Throwable cause;

	public ExtCertPathValidatorException(String msg, Throwable cause) {
		super(msg);
		this.cause = cause;
	}

	public ExtCertPathValidatorException(String msg, Throwable cause,
			CertPath certPath, int i) {
		super(msg, cause, certPath, i);
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}

}
