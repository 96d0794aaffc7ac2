/*
 * Checked exception with an optional message, thrown through declared throws clauses.
 */
package cn.org.bjca.exception;

public class Pkcs7EncodeEnvelopeException extends Exception {

	public Pkcs7EncodeEnvelopeException(){
		super();
	}
	
	public Pkcs7EncodeEnvelopeException(String msg){
		super(msg);
	}
}
