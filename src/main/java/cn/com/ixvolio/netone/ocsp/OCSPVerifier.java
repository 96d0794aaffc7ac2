/*
 * Builds one OcspClient from the given URL and reuses it for every query; verify passes the
 * certificate string straight to queryStatus and wraps the result in an OCSPStatus, letting
 * queryStatus exceptions propagate.
 */
package cn.com.ixvolio.netone.ocsp;

import cn.com.ixvolio.ocsp.OcspClient;
import cn.com.ixvolio.netone.exception.NetworkErrorException;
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

	private OcspClient	verifier	= null;

	public OCSPVerifier(String url)
	{
		this.verifier = new OcspClient(url);
	}

	public OCSPStatus verify(String certificate) throws NetworkErrorException, OCSPServiceException
	{
		return new OCSPStatus(this.verifier.queryStatus(certificate));
	}
}
