/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 证书已经过期
 *
 */
public class CertHasExpiredException extends Exception {

	public CertHasExpiredException(){
		super();
	}
	
	public CertHasExpiredException(String msg){
		super(msg);
	}
}
