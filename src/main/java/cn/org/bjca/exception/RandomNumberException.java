/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 随机数异常
 *
 */
public class RandomNumberException extends Exception {

	public RandomNumberException(){
		super();
	}
	public RandomNumberException(String msg){
		super(msg);
	}
}
