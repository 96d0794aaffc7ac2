/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * 写文件异常
 *
 */
public class WriteFileException extends Exception {

	public WriteFileException(){
		super();
	}
	
	public WriteFileException(String msg){
		super(msg);
	}
}
