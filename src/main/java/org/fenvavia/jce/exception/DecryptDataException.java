/*
 * Checked exception raised with an optional detail message and no cause.
 */
package org.fenvavia.jce.exception;

public class DecryptDataException extends Exception{

	public DecryptDataException(){
		super();
	}
	public DecryptDataException(String message){
		super(message);
	}
}
