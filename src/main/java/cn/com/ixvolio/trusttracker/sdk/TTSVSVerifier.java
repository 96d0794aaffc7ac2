/*
 * Validates a certificate through the NETONE SVS service at serviceUrl. The string overload sets
 * up a fresh SVSVerifier with greenPass, treats the result "200" as valid and stores any other
 * result in errorCode. The X509Certificate overload encodes the certificate and delegates to it.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.netone.exception.NetOneServiceException;
import cn.com.ixvolio.netone.exception.NetworkErrorException;
import cn.com.ixvolio.netone.svs.SVSVerifier;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.spongycastle.util.encoders.Base64;

/**
 * SVS 在线验证 <br/>
 * 这里使用了NETONE SDK
 */
public class TTSVSVerifier extends TTRemoteCertificateVerifier {

	public TTSVSVerifier() {
		super();
		serviceUrl = "http://svs.example";
	}

	public TTSVSVerifier(String handlerUrl) {
		setVerifyServiceUrl(handlerUrl);
	}

	@Override
	public boolean verify(String base64Certificate) throws NetOneServiceException {
		boolean status = false;
		SVSVerifier verifier = new SVSVerifier(serviceUrl);
		// init must run before verifyCertificate, and greenPass comes from the inherited state.
		verifier.init(greenPass);
		try {
			String result = verifier.verifyCertificate(base64Certificate);
			// Example: a result of "500" returns false and leaves "500" in errorCode.
			status = result.equals("200");
			if (!status){
				errorCode = result;
			}
		} catch (NetworkErrorException e) {
			throw new NetOneServiceException(e);
		}
		return status;
	}

	/**
	 * 根据证书对象，进行SVS验证.
	 * 
	 * @param certificate
	 *            数字证书对象
	 * @throws NetOneServiceException 
	 * @throws CertificateEncodingException 
	 */
	@Override
	public boolean verify(X509Certificate certificate) throws NetOneServiceException, CertificateEncodingException {
		return verify(new String(Base64.encode(certificate.getEncoded())));
	}

}
