/*
 * Stand-in for the certificate SDK's obfuscated certificate/OCSP helper (no served counterpart),
 * on spongycastle: static members parse a certificate, read a key identifier or other extension
 * value, hex-encode bytes (upper case) and build the OCSP request for a certificate (issuer name
 * hash and authority key id, SHA-1); an instance holds an OCSP response status and a certificate
 * status (0 good, 1 revoked, 2 unknown).
 */
package org.spongycastle.a.n;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.ocsp.CertID;
import org.spongycastle.asn1.oiw.OIWObjectIdentifiers;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.AuthorityKeyIdentifier;
import org.spongycastle.cert.ocsp.CertificateID;
import org.spongycastle.cert.ocsp.CertificateStatus;
import org.spongycastle.cert.ocsp.OCSPException;
import org.spongycastle.cert.ocsp.OCSPReq;
import org.spongycastle.cert.ocsp.OCSPReqBuilder;
import org.spongycastle.cert.ocsp.RevokedStatus;
import org.spongycastle.util.encoders.Hex;

public class a_2 {

	private int responseStatus;
	private int certStatus;

	public int a() {
		return responseStatus;
	}

	public int b() {
		return certStatus;
	}

	public void a(int status) {
		responseStatus = status;
	}

	public void a(CertificateStatus status) {
		certStatus = status == CertificateStatus.GOOD ? 0 : status instanceof RevokedStatus ? 1 : 2;
	}

	public static X509Certificate a(byte[] der) throws CertificateException {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	/** The key identifier for 2.5.29.35 and 2.5.29.14, else the extension's value; null when absent. */
	public static byte[] a(X509Certificate cert, String oid) throws IOException {
		byte[] ext = cert.getExtensionValue(oid);
		if (ext == null) {
			return null;
		}
		byte[] value = ASN1OctetString.getInstance(ext).getOctets();
		if (oid.equals("2.5.29.35")) {
			return AuthorityKeyIdentifier.getInstance(value).getKeyIdentifier();
		}
		return oid.equals("2.5.29.14") ? ASN1OctetString.getInstance(value).getOctets() : value;
	}

	public static String b(byte[] value) {
		return Hex.toHexString(value).toUpperCase();
	}

	public static OCSPReq a(X509Certificate cert) throws Exception {
		byte[] nameHash = MessageDigest.getInstance("SHA-1").digest(cert.getIssuerX500Principal().getEncoded());
		CertID id = new CertID(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE), new DEROctetString(nameHash),
				new DEROctetString(a(cert, "2.5.29.35")), new ASN1Integer(cert.getSerialNumber()));
		return new OCSPReqBuilder().addRequest(new CertificateID(id)).build();
	}
}
