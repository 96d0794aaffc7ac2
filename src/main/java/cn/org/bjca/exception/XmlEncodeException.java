/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * Xml 编码
 *
 */
public class XmlEncodeException extends Exception {

	public XmlEncodeException(){
		super();
	}
	
	public XmlEncodeException(String msg){
		super(msg);
	}
}
