/*
 * Asks the OCSP service at serviceUrl, through the NETONE OCSPVerifier, for a certificate's
 * status. The string overload does the work: a nonzero response status becomes a
 * NetOneServiceException, certificate status 0 returns true, and any other status is stored in
 * errorCode. The X509Certificate overload feeds the encoded certificate into it.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.netone.exception.NetOneServiceException;
import cn.com.ixvolio.netone.exception.NetworkErrorException;
import cn.com.ixvolio.netone.exception.OCSPServiceException;
import cn.com.ixvolio.netone.ocsp.OCSPStatus;
import cn.com.ixvolio.netone.ocsp.OCSPVerifier;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.spongycastle.util.encoders.Base64;

/**
 * OCSP在线验证 <br/>
 * 这里使用了NETONE SDK
 */
public class TTOCSPVerifier extends TTRemoteCertificateVerifier {

	private TTOCSPVerifier() {
		super();
		serviceUrl = "";
	}

	public TTOCSPVerifier(String handlerUrl) {
		setVerifyServiceUrl(handlerUrl);
	}

	/**
	 * 根据用户证书的base64串，获取OCSP状态.
	 * 
	 * @param base64Certificate
	 *            Base64编码的数字证书明文
	 * @throws NetOneServiceException
	 */
	@Override
	public boolean verify(String base64Certificate) throws NetOneServiceException {
		boolean status = false;
		OCSPVerifier verifier = new OCSPVerifier(serviceUrl);
		try {
			OCSPStatus ocspStatus = verifier.verify(base64Certificate);
			if (ocspStatus.getOcspResponseStatus() != 0) {
				throw new NetOneServiceException("oscp server valiate request failed with error code:"
						+ ocspStatus.getOcspResponseStatus());
			}
			int code = ocspStatus.getCertStatus();
			// Example: certificate status 2 stores "2" in errorCode and returns false, while
			// status 0 returns true and leaves errorCode untouched.
			if ( code != 0){
				errorCode = String.valueOf(code);
			}
			status = code == 0;

		} catch (NetworkErrorException e) {
			throw new NetOneServiceException(e);
		} catch (OCSPServiceException e) {
			throw new NetOneServiceException(e);
		}
		return status;
	}

	/**
	 * 根据证书对象，获取OCSP状态.
	 * 
	 * @param certificate
	 *            数字证书对象
	 * @throws NetOneServiceException 
	 * @throws CertificateEncodingException 
	 */
	@Override
	public boolean verify(X509Certificate certificate) throws NetOneServiceException, CertificateEncodingException {
		// The DER bytes pass through Base64.encode and become a String in the platform default charset
		// before reaching the string overload.
		return verify(new String(Base64.encode(certificate.getEncoded())));
	}
}
