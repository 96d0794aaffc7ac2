/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * 加密失败异常
 *
 */
public class EncryptDataException extends Exception {

	public EncryptDataException(){
		super();
	}
	
	public EncryptDataException(String msg){
		super(msg);
	}
}
