/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * Rsa加密异常
 *
 */
public class RsaEncryptException extends Exception {

	public RsaEncryptException(){
		super();
	}
	
	public RsaEncryptException(String msg){
		super(msg);
	}
}
