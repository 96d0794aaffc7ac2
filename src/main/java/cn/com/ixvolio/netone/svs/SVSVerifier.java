/*
 * Adapts a TrustListClient built from a URL to the SignatureVerifier interface: the trust policy
 * from init(int) and single-certificate checks go straight to the client, while listCertificate
 * fetches the trusted list and caches it for getTrustedCertificate.
 */
package cn.com.ixvolio.netone.svs;

import cn.com.ixvolio.trustlist.TrustListClient;
import cn.com.ixvolio.netone.exception.NetOneServiceException;
import cn.com.ixvolio.netone.exception.NetworkErrorException;

import java.util.List;

/**
 * <p>
 * Title : SVSVerifier.java
 * </p>
 * <p>
 * Description : SVS验证服务
 * </p>
 */

public class SVSVerifier implements SignatureVerifier
{

	private TrustListClient	verifier				= null;

	/**
	 * Stays null until listCertificate sees a "200" result; a later non-200 result leaves the
	 * previously cached list in place.
	 */
	private List			trustedCertificate		= null;

	public SVSVerifier(String url)
	{
		this.verifier = new TrustListClient(url);
	}

	public List getTrustedCertificate()
	{
		return this.trustedCertificate;
	}

	@Override
	public void init(int greenpass)
	{
		this.verifier.setGreenPass(greenpass);
	}

	@Override
	public void init(String idpUrl, int sessionPeriod)
	{

	}

	public String listCertificate() throws NetOneServiceException, NetworkErrorException
	{
		String result = this.verifier.fetchCertificateList();
		// Only the exact string "200" counts as success; any other result is returned without
		// touching the cached list.
		if (result.equals("200"))
		{
			this.trustedCertificate = this.verifier.getCertificates();
		}
		return result;
	}

	@Override
	public String verifyCertificate(String certificate) throws NetworkErrorException
	{
		return this.verifier.checkCertificate(certificate);
	}

	@Override
	public String verifyPKCS1(String signature, String content, String certificate)
	{
		return null;
	}

	@Override
	public String verifyPKCS7(String signature)
	{
		return null;
	}

	@Override
	public String verifyPKCS7(String content, String signature)
	{
		return null;
	}

}
