/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 恢复秘密碎片异常
 *
 */
public class SecretRecoveryException extends Exception {

	public SecretRecoveryException(){
		super();
	}
	
	public SecretRecoveryException(String msg){
		super(msg);
	}
}
