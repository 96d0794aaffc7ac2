/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * Xml 签名异常
 *
 */
public class XmlSignException extends Exception {

	public XmlSignException(){
		super();
	}
	
	public XmlSignException(String msg){
		super(msg);
	}
}
