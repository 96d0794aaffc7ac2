/*
 * Wraps one counter-signature parsed from an APK's PKCS#7 block, exposing its signing time, signer
 * certificate and digest check. Instances are ordered by signing time, so sorting puts the
 * earliest first.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.trusttracker.certificate.CounterSignatureVerifier;

import java.util.Date;

/**
 * 数字签名所携带的副署签名信息
 */
public class TTCounterSignatureInfo implements Comparable {

	private CounterSignatureVerifier csInfo;
	
	TTCounterSignatureInfo(CounterSignatureVerifier info){
		this.csInfo = info;
	}
	
	public int compareTo(TTCounterSignatureInfo o) {
		return this.getSignTime().compareTo(o.getSignTime());
	}

	@Override
	public int compareTo(Object o) {
		// Raw Comparable bridge; a non-TTCounterSignatureInfo argument throws ClassCastException.
		return compareTo((TTCounterSignatureInfo) o);
	}
	
	/**
	 * 获取副署签名的签发时间
	 * @return 签名上写入的签名时间
	 */
	public Date getSignTime(){
		return csInfo.getSigningTime();
	}
	
	/**
	 * 获取副署签名的签发者证书
	 * @return 副署签名上的数字证书
	 */
	public TTSignatureCertificate getSignerCertificate(){
		// Builds a new wrapper on every call.
		return new TTSignatureCertificate(csInfo.getSignerCertificate());
	}
	
	/**
	 * 对副署签名信息进行验证
	 * @param contentDigest 待验证的数据
	 * @return 验证结果
	 */
	public boolean verify(byte[] contentDigest){
		return csInfo.verify(contentDigest);
	}

}
