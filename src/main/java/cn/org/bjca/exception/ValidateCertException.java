/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 验证证书异常
 *
 */
public class ValidateCertException extends Exception {

	public ValidateCertException(){
		super();
	}
	
	public ValidateCertException(String msg){
		super(msg);
	}
}
