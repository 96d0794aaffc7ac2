/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * Rsa验签异常
 *
 */
public class RsaVerifySignException extends Exception {

	public RsaVerifySignException(){
		super();
	}
	
	public RsaVerifySignException(String msg){
		super(msg);
	}
}
