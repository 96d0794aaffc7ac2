/*
 * Exposes the inherited serviceUrl, the endpoint that remote verifier subclasses call, through a
 * getter and a setter.
 */
package cn.com.ixvolio.trusttracker.sdk;

public abstract class TTRemoteCertificateVerifier extends TTCertificateVerifier {

	public String getVerifyServiceUrl() {
		return serviceUrl;
	}

	public void setVerifyServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
}
