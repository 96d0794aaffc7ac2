/*
 * Computes SHA-1 digests of byte arrays, files, streams, or a mix of files and strings, and
 * returns the raw digest bytes, or null after logging when something fails. hashAll reads files
 * through FileUtil and feeds them, then the strings, into one digest, so it depends on readFile
 * returning null on error.
 */
package cn.org.bjca.utils;

import cn.org.bjca.framework.SuperUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class HashUtil extends SuperUtil{
	public HashUtil(String applicationname)
	{
                super(applicationname);
	}
	
	public static void main(String[] args) {
		try {
			new HashUtil("").method2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sample that prints the Base64 form of a fixed string's SHA-1.
	 */
	private void method() {
		try {
			Base64Util HU = new Base64Util(applicationName);
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update("你好！,".getBytes());
			String outData = HU.BJS_EncodeBase64(md.digest());
			System.out.println("outData==  " + outData);
		} catch (Exception e) {		
			e.printStackTrace();
		}
	}
	
	/**
	 * Sample that writes the raw SHA-1 of hello to a fixed file.
	 */
	private void method2() {
		try {
			FileUtil fu = new FileUtil("");
			MessageDigest md = MessageDigest.getInstance("SHA1");
			
			md.update("hello".getBytes());
			fu.writeFile(md.digest(), "d:/digest_sha1");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	//算串内容的Hash值
	public byte[] BJS_HashBytes(long HashDllSrcErrorStruc,byte[] inByte) {
		MessageDigest md = null;
		byte[] r = null;
		try {
			md = MessageDigest.getInstance("SHA1");
			md.update(inByte);
			r = md.digest();
		} catch (Exception e) {
			errorlog("Exception in hash,hash byte",e);
			debuglog("Exception in hash,hash byte");
			r = null;
		}
		return r;
	}
	
	//算文件的Hash值
	public byte[] BJS_HashFile(long HashDllSrcErrorStruc,InputStream inFile) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
			
			// Reads in 131072-byte chunks (1<<17) so large inputs are hashed without being loaded
			// whole.
			byte[] b = new byte[1<<17];
			int read = 0;
			while((read=inFile.read(b))!=-1){
				md.update(b,0,read);
			}
			byte[] dig = md.digest();
			// The caller's stream is closed here after a successful digest, so the caller cannot
			// reuse it.
			inFile.close();
			return dig;
		} catch (Exception e) {
			errorlog("Exception in hash,hash file",e);
			debuglog("Exception in hash,hash file");

		}
		return null;
	}
	
	//算文件的Hash值
	public byte[] BJS_HashFile(long HashDllSrcErrorStruc,String inFile) {
		MessageDigest md = null;
		InputStream is = null;
		try {
			md = MessageDigest.getInstance("SHA1");
			is = new FileInputStream(inFile);
			byte[] b = new byte[1<<17];
			int read = 0;
			while((read=is.read(b))!=-1){
				md.update(b,0,read);
			}
			byte[] dig = md.digest();
			is.close();
			return dig;
		} catch (Exception e) {
			if (is != null) {
				try { is.close(); } catch (Exception e2) { }
			}
			errorlog("Exception in hash,hash file",e);
			debuglog("Exception in hash,hash file");

		}
		return null;
	}
	
	/**
	 * 算所有签名原文（可以包括文件和字符串）的Hash值
	 * 
	 * @param inFiles
	 *            文件的ArrayList
	 * @param inData
	 *            字符串原文的ArrayList
	 * @return Hash值
	 * @throws NoSuchAlgorithmException
	 */
	public byte[] hashAll(ArrayList inFiles, ArrayList inData,
			long HashDolSrcErrorStruc) throws NoSuchAlgorithmException {
		byte[] r = null;
		FileUtil fu = new  FileUtil(applicationName);
		// getInstance sits outside the try, so a missing algorithm reaches the caller as
		// NoSuchAlgorithmException instead of a null result.
		MessageDigest hash = MessageDigest.getInstance("SHA1");
		try {
			for (int i = 0; i < inFiles.size(); i++) {
				String temFile = inFiles.get(i).toString();
                byte[] temData = fu.readFile(temFile);
				// If a file cannot be read, readFile returns null and update throws; the catch
				// below turns that into a null result.
				hash.update(temData);
			}
			// Strings go in after all files, in list order, encoded with the platform default
			// charset. Reordering the inputs changes the digest, and two empty lists give the
			// digest of empty input.
			for (int i = 0; i < inData.size(); i++) {
				String temfile = inData.get(i).toString();
				hash.update(temfile.getBytes());
				
			}
			r = hash.digest();
			
		} catch (Exception e) {
			errorlog("Exception in hash,hashAll",e);
			debuglog("Exception in hash,hashAll");
		}
		return r;
	}
}
