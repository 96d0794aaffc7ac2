/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * Rsa解密异常
 *
 */
public class RsaDecryptException extends Exception {

	public RsaDecryptException(){
		super();
	}
	
	public RsaDecryptException(String msg){
		super(msg);
	}
}
