/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

public class CertRevokedException extends Exception {

	public CertRevokedException(){
		super();
	}
	
	public CertRevokedException(String msg){
		super(msg);
	}
}
