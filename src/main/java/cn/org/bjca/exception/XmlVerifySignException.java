/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

/**
 * Xml 验签
 *
 */
public class XmlVerifySignException extends Exception {

	public XmlVerifySignException(){
		super();
	}
	
	public XmlVerifySignException(String msg){
		super(msg);
	}
}
