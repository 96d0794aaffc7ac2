/*
 * Checked exception for APK signature data that cannot be found or read, carrying a message, a
 * cause or both.
 */
package cn.com.ixvolio.trusttracker.exception;

public class InvalidRSADataException extends java.lang.Exception {
	public InvalidRSADataException(String message) {
		super(message);
	}

	public InvalidRSADataException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidRSADataException(Throwable cause) {
		super(cause);
	}
}
