/*
 * CertPathBuilderException that implements ExtException by keeping the cause handed to either
 * constructor in its own field and returning that field from getCause.
 */
package org.fenvavia.jce.exception;

import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderException;

public class ExtCertPathBuilderException extends CertPathBuilderException implements
		ExtException {
	private Throwable cause;

	public ExtCertPathBuilderException(String msg, Throwable cause) {
		super(msg);
		this.cause = cause;
	}
	
	public ExtCertPathBuilderException(String msg, Throwable cause,
                   CertPath certPath, int index){
		super(msg, cause);
		this.cause = cause;
	}


	public Throwable getCause(){
		return cause;
	}

}
