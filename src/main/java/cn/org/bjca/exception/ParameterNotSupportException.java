/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

public class ParameterNotSupportException extends Exception {

	public ParameterNotSupportException() {
		super();
	}

	public ParameterNotSupportException(String msg) {
		super(msg);
	}
	
}
