/*
 * Reads a DER-encoded PKCS#7 signed-data blob, extracts its certificates and orders them from
 * end-entity up to the self-signed root. getCertChain decodes the blob and checks the content
 * type, then sortCertificates reorders the result by matching each certificate's issuer to the
 * previous subject. getCertChainByP7 turns the sorted chain into a list of encodings. readFile and
 * writeFile are plain byte file helpers, used by main to load a sample file.
 */
package cn.org.bjca.sign.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Set;
import org.fenvavia.asn1.DERObject;
import org.fenvavia.asn1.pkcs.ContentInfo;
import org.fenvavia.asn1.pkcs.PKCSObjectIdentifiers;
import org.fenvavia.asn1.pkcs.SignedData;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.crypto.CryptoException;

public class P7bChain 
{
	public static X509CertificateStructure[] getCertChain(byte[] pkcs7) throws CryptoException {
		ASN1InputStream asn1input = new ASN1InputStream(
				new ByteArrayInputStream(pkcs7));
		DERObject derObj;
		try {
			derObj = asn1input.readObject();
		} catch (IOException e) {
			// Any decoding failure of the outer object is reported as a CryptoException rather
			// than an IOException.
			throw new CryptoException("can't decode PKCS7SignedData object");
		}
		ContentInfo s = ContentInfo.getInstance(derObj);
		// Only the PKCS#7 signedData content type is accepted; any other type is rejected with its
		// OID in the message.
		if (!s.getContentType().equals(PKCSObjectIdentifiers.signedData)) {
			throw new CryptoException(
					"Not a valid PKCS#7 signed-data object - wrong header "
							+ s.getContentType().getId());
		}
		SignedData signedData = SignedData.getInstance(s.getContent());
		ASN1Set t = signedData.getCertificates();
		X509CertificateStructure[] chainTemp;
		// A signed-data without certificates gives an empty chain.
		if (t != null && t.size() > 0) {
			chainTemp = new X509CertificateStructure[t.size()];
			ASN1Set s1 = ASN1Set.getInstance(signedData
					.getCertificates());
			int iCount = 0;
			Enumeration enumeration = s1.getObjects();
			try {
				while (enumeration.hasMoreElements()) {
					chainTemp[iCount] = X509CertificateStructure
							.getInstance(enumeration.nextElement());
					iCount++;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CryptoException("can't decode certificate in PKCS7SignedData object");
			}
		} else {
			return new X509CertificateStructure[0];
		}
		return sortCertificates(chainTemp);
	}
	
	public static ArrayList getCertChainByP7(byte[] p7b) throws CryptoException, IOException
	{
		ArrayList res = new ArrayList();
		X509CertificateStructure[] tmpBjcaRes = getCertChain(p7b);
		int certAddNum = tmpBjcaRes.length;
		for(int i=0; i<certAddNum; i++)
		{
			// Entries come in sorted order, leaf first, each being the byte array from getEncoded.
			if (tmpBjcaRes[i] == null) {
				throw new CryptoException("certificates do not form a single chain");
			}
			res.add(tmpBjcaRes[i].getEncoded());
		}
		return res;
	}
	
	public static void main(String[] args)
	{
		try{
			P7bChain aa = new P7bChain();
			byte[] a = aa.readFile("D:\\zhengshu_old\\crl\\out.p7b");
			X509CertificateStructure bs[] = getCertChain(a);
			System.out.println(bs.length);
			for (int i = 0; i < bs.length; i++) {
				System.out.println("######");
				System.out.println(bs[i].getSubject());
			}
			ArrayList alist = getCertChainByP7(a);
			int al = alist.size();
			for(int i=0; i<al; i++)
			{
				byte[] bbss = (byte[]) alist.get(i);
				System.out.println(bbss.length);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 按签发关系排序证书链：自签名根证书放在末尾，其后依次向前放置下级证书
	 */
	public static X509CertificateStructure[] sortCertificates(
			X509CertificateStructure[] chainTemp) {
		int iCertChainNum = chainTemp.length;
		X509CertificateStructure[] cert_chain = new X509CertificateStructure[iCertChainNum];
		X509CertificateStructure cert_need = null;
		int iCount;
		for (iCount = 0; iCount < iCertChainNum; iCount++) {
			cert_need = chainTemp[iCount];
			// The first self-signed certificate is taken as the root and nulled in the caller's
			// array, so the array passed in is changed and the root cannot match itself below.
			if (cert_need.getSubject().equals(cert_need.getIssuer())) {
				chainTemp[iCount] = null;
				break;
			}
		}
		// 没有自签名证书
		if (iCount >= iCertChainNum) {
			// With no self-signed certificate, the certificate whose issuer is not in the set is
			// taken as the top of the chain.
			cert_need = null;
			for (iCount = 0; iCount < iCertChainNum && cert_need == null; iCount++) {
				if (!hasSubject(chainTemp, chainTemp[iCount].getIssuer())) {
					cert_need = chainTemp[iCount];
					chainTemp[iCount] = null;
				}
			}
		}
		cert_chain[iCertChainNum - 1] = cert_need;
		for (int jCount = 0; jCount < iCertChainNum - 1; jCount++) {
			X509Name s_subject_need = cert_need.getSubject();
			for (iCount = 0; iCount < iCertChainNum; iCount++)
				if (chainTemp[iCount] != null) {
					X509CertificateStructure a = chainTemp[iCount];
					X509Name a_issuer = a.getIssuer();
					if (s_subject_need.equals(a_issuer)) {
						// When no issuer matches, the slot stays null and the next pass repeats
						// the same search.
						cert_chain[iCertChainNum - jCount - 2] = a;
						cert_need = a;
						break;
					}
				}
		}
		return cert_chain;
	}

	private static boolean hasSubject(X509CertificateStructure[] certs, X509Name name) {
		for (int i = 0; i < certs.length; i++) {
			if (certs[i] != null && certs[i].getSubject().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	public byte[] readFile(String filename) {
		byte[] data = null;
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(filename), 1024);
			// The array is sized from available() and filled by one read; an empty file returns
			// null rather than an empty array.
			int len = in.available();
			if (len > 0) {
				data = new byte[len];
				in.read(data);
			}
			in.close();
		} catch (IOException ioException) {
			data = null;
			ioException.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
		}
		return data;
	}

	public void writeFile(byte[] data, String filename) {
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(filename), 1024);
			out.write(data);
			// The finally block closes again; write failures are only printed, and the caller is
			// not told of them.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
