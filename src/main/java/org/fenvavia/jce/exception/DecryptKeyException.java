/*
 * Checked exception whose constructors take at most a detail message.
 */
package org.fenvavia.jce.exception;

public class DecryptKeyException extends Exception{

	public DecryptKeyException(){
		super();
	}
	public DecryptKeyException(String message){
		super(message);
	}
}
