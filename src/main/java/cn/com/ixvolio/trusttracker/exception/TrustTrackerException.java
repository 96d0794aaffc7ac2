/*
 * General checked exception for this SDK, carrying a message, a cause or both, as
 * TTCACertificate.getFingerprint(String) declares.
 */
package cn.com.ixvolio.trusttracker.exception;

/**
 * TrustTracker错误类
 * 
 */
public class TrustTrackerException extends java.lang.Exception {
	public TrustTrackerException(String message) {
		super(message);
	}

	public TrustTrackerException(String message, Throwable cause) {
		super(message, cause);
	}

	public TrustTrackerException(Throwable cause) {
		super(cause);
	}

}
