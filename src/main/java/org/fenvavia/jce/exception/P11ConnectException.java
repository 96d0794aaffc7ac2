/*
 * Checked exception that carries a detail message or wraps another Throwable as its cause.
 */
package org.fenvavia.jce.exception;

public class P11ConnectException extends Exception{
	public P11ConnectException(){
		super();
	}
	public P11ConnectException(String message){
		super(message);
	}
	public P11ConnectException(Throwable t){ super(t); }
}
