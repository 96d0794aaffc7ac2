/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

public class CertInvalidException extends Exception {

	public CertInvalidException(){
		super();
	}
	
	public CertInvalidException(String msg){
		super(msg);
	}
}
