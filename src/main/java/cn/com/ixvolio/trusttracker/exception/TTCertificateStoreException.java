/*
 * Checked exception for certificate store failures, declared by TTCertificateStore.getInstance,
 * save, update and both delete methods.
 */
package cn.com.ixvolio.trusttracker.exception;

/**
 * 证书库操作错误类
 * 
 */
public class TTCertificateStoreException extends java.lang.Exception {
	public TTCertificateStoreException(String message) {
		super(message);
	}

	public TTCertificateStoreException(String message, Throwable cause) {
		super(message, cause);
	}

	public TTCertificateStoreException(Throwable cause) {
		super(cause);
	}
}
