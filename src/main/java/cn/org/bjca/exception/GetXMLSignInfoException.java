/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * 获取XMLSign异常
 *
 */
public class GetXMLSignInfoException extends Exception {

	public GetXMLSignInfoException(){
		super();
	}
	
	public GetXMLSignInfoException(String msg){
		super(msg);
	}
}
