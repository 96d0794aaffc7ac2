package cn.com.ixvolio.netone.exception;

/**
 * <p>
 * Title : NetworkErrorException.java
 * </p>
 * <p>
 * Description : 处理网络错误异常
 * </p>
 */
public class NetworkErrorException extends Exception
{

	public NetworkErrorException(String message)
	{
		super(message);
	}

	public NetworkErrorException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public NetworkErrorException(Throwable cause)
	{
		super(cause);
	}
}
