package cn.com.ixvolio.trusttracker.certificate;

import cn.com.ixvolio.trusttracker.exception.TrustTrackerException;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * <p>
 * Title : CertificateInfo.java
 * </p>
 * <p>
 * Description : 证书的详细信息
 * </p>
 */
public final class CertificateInfo
{

	private int				infoType;

	private CertificateInfo2	certInfo;

	/**
	 * 
	 * <p>
	 * Description : CertificateInfo
	 * </p>
	 * @param infoType 证书的详细信息类型
	 * @param certificate X.509证书
	 * @throws CertificateException 
	 */
	public CertificateInfo(int infoType,X509Certificate certificate) throws CertificateException
	{
		this.infoType = infoType;
		
		this.certInfo= new CertificateInfo2(certificate);
	}
	
	/**
	 * <p>
	 * Description : 返回证书的详细信息类型
	 * </p>
	 * 
	 * @return 证书的详细信息类型
	 */
	public final int getInfoType()
	{
		return this.infoType;
	}

	/**
	 * <p>
	 * Description : 根据字段索引获取证书字段信息
	 * </p>
	 * 
	 * @param fpIndex 字段索引号
	 * @return 证书字段信息
	 * @throws TrustTrackerException 获取证书字段信息异常
	 */
	public final String getField(String fpIndex) throws TrustTrackerException
	{
			return this.certInfo.getFingerprint(fpIndex);
	}

	/**
	 * <p>
	 * Description : 返回证书使用者的通用名
	 * </p>
	 * 
	 * @return 证书使用者的通用名
	 */
	public final String getCommonName()
	{
		return this.certInfo.getIssuerName();
	}

	/**
	 * <p>
	 * Description : 返回证书使用者的组织
	 * </p>
	 * 
	 * @return 证书使用者的组织
	 */
	public final String getOrganization()
	{
		return this.certInfo.getSubjectName();
	}

	/**
	 * <p>
	 * Description : 返回证书有效期起始日
	 * </p>
	 * 
	 * @return 证书有效期起始日
	 */
	public final Date getValidFrom()
	{
		return this.certInfo.getNotBefore();
	}

	/**
	 * <p>
	 * Description : 返回证书有效期结束日
	 * </p>
	 * 
	 * @return 证书有效期结束日
	 */
	public final Date getValidTo()
	{
		return this.certInfo.getNotAfter();
	}

	/**
	 * <p>
	 * Description : 返回证书的序列号
	 * </p>
	 * 
	 * @return 返回证书的序列号
	 */
	public final String getSerialNumber()
	{
		return this.certInfo.getSha1Fingerprint();
	}

	/**
	 * <p>
	 * Description : 返回证书颁发者的名称
	 * </p>
	 * 
	 * @return 证书颁发者的名称
	 */
	public final String getIssuer()
	{
		return this.certInfo.getSerialNumber();
	}

	/**
	 * <p>
	 * Description : 返回X.509证书对象
	 * </p>
	 * 
	 * @return X.509证书对象
	 */
	public final X509Certificate getCertificate()
	{
		return this.certInfo.getCertificate();
	}
	/**
	 * <p>
	 * Description : 返回Base64编码证书
	 * </p>
	 * 
	 * @return Base64编码证书
	 */
	public final String getThumbprint()
	{
		return this.certInfo.getEncodedCertificate();
	}
	
	/**
	 * <p>
	 * Description : 返回证书公钥算法类型
	 * </p>
	 * 
	 * @return 证书公钥算法类型
	 */
	public final String getSubjectDn()
	{
		return this.certInfo.getPublicKeyAlgorithm();
	}
}
