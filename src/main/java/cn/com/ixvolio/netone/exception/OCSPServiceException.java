package cn.com.ixvolio.netone.exception;

/**
 * <p>
 * Title : OCSPServiceException.java
 * </p>
 * <p>
 * Description : 服务异常
 * </p>
 */
public class OCSPServiceException extends Exception
{

	public OCSPServiceException(String message)
	{
		super(message);
	}

	public OCSPServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public OCSPServiceException(Throwable cause)
	{
		super(cause);
	}
}
