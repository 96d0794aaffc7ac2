/*
 * Interface for exception types that report an underlying cause through getCause.
 */
package org.fenvavia.jce.exception;

public interface ExtException {
	public java.lang.Throwable getCause();
}
