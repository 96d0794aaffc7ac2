/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * Sign 签名
 *
 */
public class SignDataException extends Exception {

	public SignDataException(){
		super();
	}
	
	public SignDataException(String msg){
		super(msg);
	}
}
