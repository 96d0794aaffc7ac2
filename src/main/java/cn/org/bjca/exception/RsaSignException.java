/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * Rsa签名异常
 *
 */
public class RsaSignException extends Exception {

	public RsaSignException(){
		super();
	}
	
	public RsaSignException(String msg){
		super(msg);
	}
}
