/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 退出签名引擎异常
 *
 */
public class FinalizeException extends Exception {

	public FinalizeException(){
		super();
	}
	
	public FinalizeException(String msg){
		super(msg);
	}
}
