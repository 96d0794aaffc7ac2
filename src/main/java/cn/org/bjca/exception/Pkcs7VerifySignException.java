/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

public class Pkcs7VerifySignException extends Exception {

	public Pkcs7VerifySignException(){
		super();
	}
	
	public Pkcs7VerifySignException(String msg){
		super(msg);
	}
}
