/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 证书编码异常
 *
 */
public class CertEncodeException extends Exception {

	public CertEncodeException(){
		super();
	}
	
	public CertEncodeException(String msg){
		super(msg);
	}
	
}
