/*
 * Wraps one a_2 object and forwards each getter and setter to one of its methods; no other state
 * is kept, so a null constructor argument only fails on the first call.
 */
package cn.com.ixvolio.netone.ocsp;

import org.spongycastle.a.n.a_2;
import org.spongycastle.cert.ocsp.CertificateStatus;

/**
 * <p>
 * Title : OCSPStatus.java
 * </p>
 * <p>
 * Description : OCSP状态
 * </p>
 */
public class OCSPStatus
{

	private a_2	ocspStatus;

	public OCSPStatus(a_2 status)
	{
		this.ocspStatus = status;
	}

	public int getCertStatus()
	{
		return this.ocspStatus.b();
	}

	public int getOcspResponseStatus()
	{
		return this.ocspStatus.a();
	}

	public void setCertStatus(CertificateStatus certStatus)
	{
		this.ocspStatus.a(certStatus);
	}

	public void setOcspResponseStatus(int status)
	{
		this.ocspStatus.a(status);
	}
}
