/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 初始化签名引擎
 *
 */
public class InitException extends Exception {

	public InitException(){
		super();
	}
	
	public InitException(String msg){
		super(msg);
	}
}
