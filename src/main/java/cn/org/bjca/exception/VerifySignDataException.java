/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * Verify 验签
 *
 */
public class VerifySignDataException extends Exception {

	public VerifySignDataException(){
		super();
	}
	
	public VerifySignDataException(String msg){
		super(msg);
	}
}
