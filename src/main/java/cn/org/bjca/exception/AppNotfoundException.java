/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

public class AppNotfoundException extends Exception {

	public AppNotfoundException() {
		super();
	}

	public AppNotfoundException(String msg) {
		super(msg);
	}
}
