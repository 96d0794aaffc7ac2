/*
 * Loads one certificate file from the trust p7b directory into a shared static byte array when the
 * class loads. Also offers a sample main that lists a CRL's revoked serial numbers.
 */
package cn.org.bjca.utils;

import java.io.ByteArrayInputStream;
import java.security.cert.X509CRLEntry;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.x509.CertificateList;
import org.fenvavia.jce.provider.X509CRLObject;

public class HeBeiUtil {
	
	
	/**
	 * Holds the whole file, or null if FileUtil.readFile failed.
	 */
	public static byte[] p7Byte = null;
	static{
		String configPath=GetPathUtil.getConfigPath();
		FileUtil fu = new FileUtil("");
		p7Byte = fu.readFile(configPath+"/Trust/p7b/hebei.cer");
	}
	
	public static void main(String[] args){
		try {
			FileUtil fu = new FileUtil("");
			byte[] crlByte = fu.readFile("D:/zhengshu/ecc/2.crl");
			ByteArrayInputStream bIn = new ByteArrayInputStream(crlByte) ;
			
			ASN1Sequence seq = (ASN1Sequence)new ASN1InputStream(bIn).readObject() ;
			CertificateList crl = new CertificateList(seq);
			X509CRLObject b = new X509CRLObject(crl);
			Set temSet = b.getRevokedCertificates();
			ArrayList list = new ArrayList();
	        if(temSet!=null&&temSet.size()!=0){
		        for(Iterator it = temSet.iterator();it.hasNext();){
			        Object temX509 = (Object) it.next();
					X509CRLEntry cert = (X509CRLEntry) temX509;
					// Prints serials as uppercase hex, whereas CRLThread stores them in lowercase,
					// so the two forms do not compare equal as strings.
					list.add(cert.getSerialNumber().toString(16).toUpperCase());
		        }
	        }
			System.out.println(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
