/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 读文件异常
 *
 */
public class ReadFileException extends Exception {

	public ReadFileException(){
		super();
	}
	
	public ReadFileException(String msg){
		super(msg);
	}
}
