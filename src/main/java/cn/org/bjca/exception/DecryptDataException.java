/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 解密失败异常
 *
 */
public class DecryptDataException extends Exception {

	public DecryptDataException(){
		super();
	}
	
	public DecryptDataException(String msg){
		super(msg);
	}
}
