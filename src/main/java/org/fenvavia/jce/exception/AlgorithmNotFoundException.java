/*
 * Checked exception with an optional detail message and no cause-taking constructor.
 */
package org.fenvavia.jce.exception;

public class AlgorithmNotFoundException extends Exception {

	public AlgorithmNotFoundException() {
		super();
	}

	public AlgorithmNotFoundException(String message) {
		super(message);
	}
}
