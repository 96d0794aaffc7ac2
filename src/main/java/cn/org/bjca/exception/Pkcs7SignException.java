/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

public class Pkcs7SignException extends Exception {

	public Pkcs7SignException(){
		super();
	}
	
	public Pkcs7SignException(String msg){
		super(msg);
	}
}
