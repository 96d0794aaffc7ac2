/*
 * Decides the root configuration directory from the operating system and builds the fixed file
 * paths under it for certificates, key stores, CRLs, trust bundles, licences and config files. The
 * root is held in one static field that a static initializer fills at class load, and
 * setBJCAROOT_Path can replace it later. Every path builder reads the field at call time, so an
 * override affects all paths built afterwards. Instance methods take a certificate or CRL name and
 * nest it under Cert or Trust, while static ones return fixed files.
 */
package cn.org.bjca.utils;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.framework.SuperUtil;

import java.io.File;

/**
 * 求策略或者p7b包的路径
 */

public class GetPathUtil  extends SuperUtil{

	// Unix平台
	private static String BJCAROOT_PATH_UNIX = "/usr/BJCAROOT";
	
	// Windows平台
	private static String BJCAROOT_PATH_WIN = "BJCAROOT";
	
	/**
	 * Set by setConfigPath during class loading and replaceable through setBJCAROOT_Path.
	 */
	private static String BJCAROOT_Path = null;
	
	static {
		setConfigPath();
	}
	
	public GetPathUtil(String applicationname)
	{
                super(applicationname);
	}
	
	public static void confirmDir(String filePath){
		File file = new File(filePath);
		if(!file.exists()){
			// mkdirs creates any missing parent directories as well as the last level.
			file.mkdirs();
		}
	}
	
	public static String getBJCAROOT_Path() {
		return BJCAROOT_Path;
	}

	public static String getConfigPath() {
		// Returns the stored root if there is one; otherwise it recomputes the root the same way
		// setConfigPath does, without storing it.
		if(BJCAROOT_Path != null){
			return BJCAROOT_Path;
		}
		String osName = System.getProperty("os.name");
		String path = "";
		// The match looks for win anywhere in the lowercased OS name; every other name gets the
		// fixed Unix root.
		if (osName.toLowerCase().lastIndexOf("win") == -1) {
			path = BJCAROOT_PATH_UNIX;
		} else {
			// Takes the drive prefix from the home directory; for example, a home of C:\Users\a
			// gives C:\BJCAROOT.
			path = System.getProperty("user.home").substring(0, 2) + File.separator + BJCAROOT_PATH_WIN;
		}
		return path;
	}
	
	//根据文件路径获取目录路径
	public static String getDirPathFromFilePath(String filePath){
		String dirPath = "";
		int indexOfWin = filePath.lastIndexOf("\\");
		int indexOfLiu = filePath.lastIndexOf("/");
		// Cuts at whichever separator comes last; for example, a/b\c.txt gives a/b. With neither
		// separator both indexes are -1 and the result is empty.
		if(indexOfWin > indexOfLiu){
			dirPath = filePath.substring(0,indexOfWin);
		}else if(indexOfLiu >= 0){
			dirPath = filePath.substring(0,indexOfLiu);
		}
		return dirPath;
	}
	
	public static String getLicencePath(){
        String licencePathString=new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Cert").append(File.separator).append("licence").append(File.separator).append("licence.der").toString();
		return licencePathString;
	}

	public static String getOldPropertyDirectory(){
        String xmlFile=new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("BJCA_SvrConfig.properties").toString();
		return xmlFile;
	}
	
	public static String getOldXMLConfigue(){
        String xmlFile=new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("BJCA_SvrConfig.xml").toString();
		return xmlFile;
	}
	
	public static String getOsFileSeparator(){
		return System.getProperty("file.separator");
	}
	
	public static String getXMLConfigue() {
        StringBuffer xmlFile=new StringBuffer();
        LoggerUtil.systemlog("all","getXMLConfigue method get root path == "+BJCAROOT_Path);
        xmlFile.append(BJCAROOT_Path).append(File.separator).append("BJCA_ServerConfig.xml");
		return xmlFile.toString();
	}
	
	public static void main(String[] args) {
		setConfigPath();
		System.out.println(getLicencePath());
	}

	public static void setBJCAROOT_Path(String path) {
		BJCAROOT_Path = path;
	}
	
    public static boolean setConfigPath() {
	   String osName = System.getProperty("os.name");
	   String path= "";
	   if (osName.toLowerCase().lastIndexOf("win") == -1) {
		   path = BJCAROOT_PATH_UNIX;
	   } else {	  
		   path = System.getProperty("user.home").substring(0, 2) + File.separator + BJCAROOT_PATH_WIN;
	   }
	   BJCAROOT_Path = path;
	   // The path here is never null, so this always returns true.
	   return BJCAROOT_Path != null;
    }

	

	
	//取加密证书的路径
	public String getDiskExchCert(String certDN){
        // For a name X this yields root/Cert/X/X-Encipherment.der with the platform separator; the
        // sibling methods differ only in suffix and extension.
        String diskExchCert=new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Cert").append(File.separator).append(certDN).append(File.separator).append(certDN).append("-Encipherment").append(".der").toString();
		return diskExchCert;
	}
	
	//取加密证书密钥对的PFX文件的路径,用于解密
	public String getDiskExchPfx(String certDN){
        String diskExchPfx=new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Cert").append(File.separator).append(certDN).append(File.separator).append(certDN).append("-Encipherment").append(".pfx").toString();		
		return diskExchPfx;
	}
	
	//取签名证书的路径
	public String getDiskSignCert(String certDN){
		String diskSignCertPath;
		diskSignCertPath=new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Cert").append(File.separator).append(certDN).append(File.separator).append(certDN).append("-Signature").append(".der").toString();		
		
		return diskSignCertPath;
	}
	
	//取用于签名的私钥文件的路径
	public String getDiskSignPfx(String certDN){
        String diskSignPfxPath=new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Cert").append(File.separator).append(certDN).append(File.separator).append(certDN).append("-Signature").append(".pfx").toString();		
		return diskSignPfxPath;
	}
	
	
	//取服务器加密jks文件的路径
	public String getEnciphermentJksPath(String certDN){
        String EnciphermentJksPath = new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Cert").append(File.separator).append(certDN).append(File.separator).append(certDN).append("-Encipherment").append(".jks").toString();		
	    return EnciphermentJksPath;
	}
	
	//取服务器加密sm2文件的路径
	public String getEnciphermentSm2Path(String certDN){
		String EnciphermentJksPath = new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Cert").append(File.separator).append(certDN).append(File.separator).append(certDN).append("-Encipherment").append(".sm2").toString();		
		return EnciphermentJksPath;
	}
	
	
	
	//获取对应的CRL证书路径
	public String getTrustCrl(String crlDN){
        // For a name X this yields root/Trust/crl/X.crl, inside the directory that CRLThread
        // scans.
        String crlPath = new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Trust").append(File.separator).append("crl").append(File.separator).append(crlDN).append(".crl").toString();
	    return crlPath;
	}
	
	
	//获取信任证书
	public String getTrustP7b(String p7bDN){
        String p7bPath = new StringBuffer().append(BJCAROOT_Path).append(File.separator).append("Trust").append(File.separator).append("p7b").append(File.separator).append(p7bDN).append(".p7b").toString();

		return p7bPath;
	}
}
