/*
 * Carries one counter-signer certificate's details as CodeSignCheck extracted them: the issuer and
 * subject DNs, the validity start and end as yyyy-MM-dd strings, and the sign time in epoch
 * milliseconds.
 */
package cn.org.bjca.sign.config;

import org.fenvavia.asn1.x509.X509CertificateStructure;

public class SignInfo {

	private String beforeDate;

	private String endDate;

	private String issueDN;

	private long signTime;

	private String subjectDN;

	/**
	 * The parsed certificate is kept alongside the strings and has its own accessor names,
	 * otainUserCert and putUserCert. APKResult.toString does not output it.
	 */
	private X509CertificateStructure userCert;

	public String getBeforeDate() {
		return this.beforeDate;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public String getIssueDN() {
		return this.issueDN;
	}

	public long getSignTime() {
		return this.signTime;
	}

	public String getSubjectDN() {
		return this.subjectDN;
	}

	public X509CertificateStructure otainUserCert() {
		return this.userCert;
	}

	public void putUserCert(X509CertificateStructure x509CertStrc) {
		this.userCert = x509CertStrc;
	}

	public void setBeforeDate(String beforeDate) {
		this.beforeDate = beforeDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIssueDN(String issueDN) {
		this.issueDN = issueDN;
	}

	public void setSignTime(long time) {
		this.signTime = time;
	}

	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

}
