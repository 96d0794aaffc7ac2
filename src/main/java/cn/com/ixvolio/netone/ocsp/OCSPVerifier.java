package cn.com.ixvolio.netone.ocsp;

import cn.com.ixvolio.core.impl.client.ocsp.OCSPClient;
import cn.com.ixvolio.netone.exception.OCSPServiceException;

/**
 * <p>
 * Title : OCSPVerifier.java
 * </p>
 * <p>
 * Description : OCSP校验
 * </p>
 */
public class OCSPVerifier
{

	private OCSPClient	verifier	= null;

	public OCSPVerifier(String url)
	{
		this.verifier = new OCSPClient(url);
	}

	public OCSPStatus verify(String certificate) throws OCSPServiceException
	{
		return new OCSPStatus(this.verifier.queryStatus(certificate));
	}
}
