/*
 * Checked exception with an optional message, plus two public static message strings that callers
 * can pass to the message constructor.
 */
package cn.org.bjca.exception;

/**
 * 分割秘密异常
 *
 */
public class SecretSegmentException extends Exception {

	public static String PARAMETER_ERROR = "参数错误,m必须小于n,并且n必须小于8";
	public static String YINZI_NOTENOUGH = "加密因子个数和m不相符";
	public SecretSegmentException(){
		super();
	}
	
	public SecretSegmentException(String msg){
		super(msg);
	}
}
