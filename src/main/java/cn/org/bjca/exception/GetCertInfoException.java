/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package cn.org.bjca.exception;

/**
 * 获取证书信息异常
 *
 */
public class GetCertInfoException extends Exception {

	public GetCertInfoException(){
		super();
	}
	
	public GetCertInfoException(String msg){
		super(msg);
	}
}
