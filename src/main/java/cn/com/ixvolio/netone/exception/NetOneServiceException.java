package cn.com.ixvolio.netone.exception;

/**
 * <p>
 * Title : NetOneServiceException.java
 * </p>
 * <p>
 * Description : 处理远程服务请求异常
 * </p>
 */
public class NetOneServiceException extends Exception
{

	public NetOneServiceException(String message)
	{
		super(message);
	}

	public NetOneServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public NetOneServiceException(Throwable cause)
	{
		super(cause);
	}
}
