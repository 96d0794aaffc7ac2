/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

public class Pkcs7DecodeException extends Exception {

	public Pkcs7DecodeException(){
		super();
	}
	
	public Pkcs7DecodeException(String msg){
		super(msg);
	}
}
