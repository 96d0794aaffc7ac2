/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

public class AlgorithmNotFoundException extends Exception {

	public AlgorithmNotFoundException() {
		super();
	}

	public AlgorithmNotFoundException(String msg) {
		super(msg);
	}
	
}
