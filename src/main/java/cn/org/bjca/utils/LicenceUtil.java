/*
 * Decides whether the running machine is licensed and records how the licence certificate stands.
 * When the class loads, a static block does three things: it fingerprints the JVM and OS by
 * hashing a set of system properties, it reads an extension value from the licence certificate
 * file, and it checks that certificate's signature against an embedded root certificate before
 * storing its validity result. All three results live in static fields that the getters only read,
 * so they reflect the state at class load and are not refreshed later.
 */
package cn.org.bjca.utils;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.framework.SuperUtil;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class LicenceUtil extends SuperUtil{
	
	/**
	 * Base64 text of a DER-encoded root certificate; setValidate decodes it and uses its public
	 * key to verify the licence certificate's signature.
	 */
	private static final String root = "MIIEiDCCA3CgAwIBAgIKEAAAAAAAAAIAAjANBgkqhkiG9w0BAQUFADBaMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEdMBsGA1UECwwUUHVibGljIFRydXN0IFJvb3QgQ0ExHTAbBgNVBAMMFFB1YmxpYyBUcnVzdCBSb290IENBMB4XDTA1MDEwMTA4MDAwMFoXDTI0MTIzMTA4MDAwMFowUjELMAkGA1UEBhMCQ04xDTALBgNVBAoMBEJKQ0ExGDAWBgNVBAsMD1B1YmxpYyBUcnVzdCBDQTEaMBgGA1UEAwwRUHVibGljIFRydXN0IENBLTEwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC8HFQIaqUVTNX9mSB7Ymn7bKz6pjckK/N4iLaC2wDvL/OcAAnctU8BZ6Ootv2TiS7mtdIT636eN23kvGy4mWrL3a2kCS+NQwk6Xh7gW1VB9lvNDu1KpjxZ7KKncpfyHgedxSWQAQQewixNVgLNU3S60waxFQ4ppjixYJXhSacqxvDVeR79vYX/FxAi0pWJ+tmbvBpDsr4A4k89LdeE8AafErGL8GM/Kji+rSTVoMSrG04JrzXXDxEYPeAEemcOn4WqwfDFkg/wcIvLmdUbackBRmfR5Sbge5yKUEt/JBOfv5BmHu34zFrU8BUXMz1uQcfc37VyIYEMQGGl1R5obOTnAgMBAAGjggFWMIIBUjAfBgNVHSMEGDAWgBRgV2OcMBtwogEDmdLaNvRpCMA8pTAdBgNVHQ4EFgQUrDvsrwyjUA7vr6+0T2w729FX0okwDAYDVR0PBAUDAwcGADA/BgNVHSAEODA2MDQGADAwMC4GCCsGAQUFBwIBFiJodHRwOi8vd3d3LmJqY2Eub2cuY24vY3BzL2Nwcy5odG1sMA8GA1UdEwQIMAYBAf8CAQIwga8GA1UdHwSBpzCBpDBzoHGgb6RtMGsxCzAJBgNVBAYTAkNOMQ0wCwYDVQQKDARCSkNBMR0wGwYDVQQLDBRQdWJsaWMgVHJ1c3QgUm9vdCBDQTEdMBsGA1UEAwwUUHVibGljIFRydXN0IFJvb3QgQ0ExDzANBgNVBAMTBnB0cm9vdDAtoCugKYYnaHR0cDovL2xkYXAuYmpjYS5vcmcuY24vYXJsL3B0cm9vdC5jcmwgMA0GCSqGSIb3DQEBBQUAA4IBAQBzt6iN086M2tHqf86Iz9moALhCWgtY3LD0INjedUahaOXwl0lg2Q4iKes7D+UDee9A/DFM1AmVH2WVkZYlouG8zkILtSpBJVTQVVWct3gtGMw0pqUrBE+cNrMXT3GdHlwF64FjyDG8xgSwzLxzkMnv+EMpHqGxGvik2kx/47Sb6KTTSwC4O0vqhesJwQpfHh4eqkl8/caTzae8N3uEPiI++PEGu8iskmU//2LIuxvRITdi0yaYZ3xIe1gYYW38XsiupjCePf8MGX6Ltow5oAPe9xhisujFWWdk5pUkpyQCSQFlYjIE0ZZEkwTc6KEXY5C0rMAORiY0bt5ZoZAgjT9k";
	/**
	 * Fingerprint of the local runtime; it stays null if generateNativeInfo fails, and getLicence
	 * reports that as an error.
	 */
	private static String info=null;
	/**
	 * Upper-cased extension value from the licence certificate; it stays null when the file cannot
	 * be read or the extension cannot be extracted.
	 */
	private static String licenceInfo=null;
	/**
	 * Stays 0 if the validity check throws, becomes -1 when the licence is not signed by the root,
	 * and otherwise holds the negated validity result.
	 */
	private static int remainDate=0;
	static{
		// Each step catches its own exceptions, so a failure leaves that field at its initial
		// value while the remaining steps still run.
		generateNativeInfo();
		setLicenceInfo();
		setValidate();
	}

	public LicenceUtil(String instanceId) {
		super(instanceId);
	}

	
	private static void generateNativeInfo() {
		try{
			HashUtil hu = new HashUtil("all");
			Base64Util bu = new Base64Util("all");
			// The nine properties are concatenated in a fixed order, so any change in JVM version,
			// install path or OS gives a different hash and a licence mismatch; a missing property
			// is appended as the text "null".
			String in = System.getProperty("java.version")
			+System.getProperty("java.home")
			+System.getProperty("java.vm.specification.version")
			+System.getProperty("java.vm.specification.vendor")
			+System.getProperty("java.vm.specification.name")
			+System.getProperty("java.class.version")
			+System.getProperty("os.name")
			+System.getProperty("os.arch")
			+System.getProperty("os.version");
			// Hashes the property bytes in the platform default charset and Base64-encodes the
			// digest so it can be compared as a string.
			info = bu.BJS_EncodeBase64(hu.BJS_HashBytes(1L, in.getBytes()));
		}catch(Exception e){
			LoggerUtil.errorlog("all", "Exception in getting native infomation !", e);
			LoggerUtil.systemlog("all", "Exception in getting native infomation !");
		}
	}
	
	public static String getInfo(){
		return info;
	}

	/**
	 * Returns true only when the fingerprint exists and exactly equals the certificate value; a
	 * null licenceInfo simply fails the equals call, so only a missing fingerprint is logged as an
	 * error.
	 */
	public static boolean getLicence(){
		boolean res = false;
		
		if(info==null){
			LoggerUtil.errorlog("all", "Get native infomation error!");
			LoggerUtil.systemlog("all", "Get native infomation error!");
		}else if(info.equals(licenceInfo)){
			res = true;
		}else{
			// On a mismatch both values are logged side by side for comparison.
			LoggerUtil.systemlog("all", "Native info == "+info);
			LoggerUtil.systemlog("all", "Cert info == "+licenceInfo);
			LoggerUtil.systemlog("all", "Licence error, infomation not match\uff01");
		}
		
		return res;
	}
	public static String getLicenceInfo(){
		return licenceInfo;
	}
	
	public static int getRemainDate(){
		return remainDate;
	}
	
	/**
	 * Prints the result of comparing the values that were gathered when the class loaded.
	 */
	public static void main(String[] args){
		try{
			boolean res =getLicence();
			System.out.println(res);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private static void setLicenceInfo(){
		try{
			FileUtil fu = new FileUtil("all");
			CertificateUtil cu = new CertificateUtil("all");
			// Reads the licence file from the path GetPathUtil supplies; setValidate reads the
			// same file again on its own.
			byte[] b = fu.readFile(GetPathUtil.getLicencePath());
			// Extracts the extension with this OID; if the call returns null, toUpperCase throws
			// and the catch below leaves licenceInfo null.
			licenceInfo = cu.BJC_GetExtCertInfo(b, "2.16.156.1.101.1.14").toUpperCase();
		} catch(Exception e){
			LoggerUtil.errorlog("all", "Exception in getting licence infomation !", e);
			LoggerUtil.systemlog("all", "Exception in getting licence infomation !");
		}
	}
	
	private static void setValidate(){
		try{
			FileUtil fu = new FileUtil("all");
			Base64Util bu = new Base64Util("all");
			CertificateUtil cu = new CertificateUtil("all");
			byte[] b = fu.readFile(GetPathUtil.getLicencePath());
			// Both the licence and the embedded root are parsed as X.509 so that the root's public
			// key can verify the licence's signature.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate c = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(b));
			byte[] pubB = bu.BJS_DecodeBase64(root);
			PublicKey pubK = ((X509Certificate)cf.generateCertificate(new ByteArrayInputStream(pubB))).getPublicKey();
			
			try{
				c.verify(pubK);
			}catch(Exception e){
				LoggerUtil.errorlog("all", "licence issuer error!", e);
				LoggerUtil.systemlog("all", "licence issuer error!");
				remainDate=-1;
				// a licence from a foreign issuer keeps the failure marker
				return;
			}
			
			// Reached only after the signature check passes; the library's validity result is
			// negated before it is stored, so a return of -30 is stored as 30.
			remainDate = -1*cu.BJC_CheckCertValidity(b, null);
			LoggerUtil.systemlog("all", "Checking licence validity == "+remainDate);
		} catch(Exception e){
			LoggerUtil.errorlog("all", "Exception in checking licence validity !", e);
			LoggerUtil.systemlog("all", "Exception in checking licence validity !");
		}
	}
}
