/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * Base64异常
 *
 */
public class Base64Exception extends Exception {

	public Base64Exception(){
		super();
	}
	public Base64Exception(String msg){
		super(msg);
	}
}
