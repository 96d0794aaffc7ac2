/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 获取hash值信息异常
 *
 */
public class HashException extends Exception {

	public HashException(){
		super();
	}
	
	public HashException(String msg){
		super(msg);
	}
}
