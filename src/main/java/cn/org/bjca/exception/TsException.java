/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * 申请time stamp
 *
 */
public class TsException extends Exception {

	public TsException(){
		super();
	}
	
	public TsException(String msg){
		super(msg);
	}
}
