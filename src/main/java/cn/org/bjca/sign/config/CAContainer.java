/*
 * Holds the settings for one CA entry read from the configuration. These are the id and name, the
 * ocsp, crl, chain, remoteCrl and remoteChain strings, and a CRL age limit in seconds. The parser
 * fills only these. p7b and crlDer are not filled by it and stay null until other code sets them.
 * Each accessor reads or writes its field directly, with no checks.
 */
package cn.org.bjca.sign.config;

import java.security.cert.X509CRL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CAContainer {

	private static final Logger logger = LoggerFactory.getLogger(CAContainer.class);

	/**
	 * This is the value of the ca element's id attribute.
	 */
	private String id;

	private String name;

	/**
	 * Held as given; getP7b returns this same array, so a caller can change its contents.
	 */
	private byte[] p7b;

	/**
	 * A parsed CRL object, separate from the crl string field.
	 */
	private X509CRL crlDer;

	/**
	 * ocsp地址
	 */
	private String ocsp;

	/**
	 * crl验证
	 */
	private String crl;
	/**
	 * 链验证
	 */
	private String chain;
	/**
	 * 远程的crl
	 */
	private String remoteCrl;
	/**
	 * 远程的链
	 */
	private String remoteChain;
	/**
	 *证书颁发者
	 */
	private String IssuerDN;
	/**
	 *crl过期时间设置
	 */
	private long crlOverdueTIme;

	/**
	 * Every field starts null or zero until the parser calls the setters.
	 */
	public CAContainer() {

	}

	/**
	 * Returns the chain.
	 */
	public String getChain() {
		return this.chain;
	}

	/**
	 * Returns the crl.
	 */
	public String getCrl() {
		return this.crl;
	}

	/**
	 * Returns the crlDer.
	 */
	public X509CRL getCrlDer() {
		return this.crlDer;
	}
	
	
	
	
	public long getCrlOverdueTIme() {
		return crlOverdueTIme;
	}

	/**
	 * Returns the id.
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @return the issuerDN
	 */
	public String getIssuerDN() {
		return IssuerDN;
	}

	/**
	 * Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the ocsp.
	 */
	public String getOcsp() {
		return this.ocsp;
	}

	/**
	 * Returns the p7b.
	 */
	public byte[] getP7b() {
		return this.p7b;
	}

	/**
	 * Returns the remoteChain.
	 */
	public String getRemoteChain() {
		return this.remoteChain;
	}

	/**
	 * Returns the remoteCrl.
	 */
	public String getRemoteCrl() {
		return this.remoteCrl;
	}

	/**
	 * Sets the chain.
	 * 
	 * @param chain
	 *            The chain to set.
	 */
	public void setChain(String chain) {
		this.chain = chain;
	}

	/**
	 * Sets the crl.
	 * 
	 * @param crl
	 *            The crl to set.
	 */
	public void setCrl(String crl) {
		this.crl = crl;
	}

	/**
	 * Sets the crlDer.
	 * 
	 * @param crlDer
	 *            The crlDer to set.
	 */
	public void setCrlDer(X509CRL crlDer) {
		this.crlDer = crlDer;
	}

	/**
	 * Takes milliseconds, not days; the parser does the conversion before calling this.
	 */
	public void setCrlOverdueTIme(long i) {
		this.crlOverdueTIme = i;
	}
	
	
	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the ocsp.
	 * 
	 * @param ocsp
	 *            The ocsp to set.
	 */
	public void setOcsp(String ocsp) {
		this.ocsp = ocsp;
	}

	/**
	 * Sets the p7b.
	 * 
	 * @param p7b
	 *            The p7b to set.
	 */
	public void setP7b(byte[] p7b) {
		this.p7b = p7b;
	}

	/**
	 * Sets the remoteChain.
	 * 
	 * @param remoteChain
	 *            The remoteChain to set.
	 */
	public void setRemoteChain(String remoteChain) {
		this.remoteChain = remoteChain;
	}

	/**
	 * Sets the remoteCrl.
	 * 
	 * @param remoteCrl
	 *            The remoteCrl to set.
	 */
	public void setRemoteCrl(String remoteCrl) {
		this.remoteCrl = remoteCrl;
	}

}
