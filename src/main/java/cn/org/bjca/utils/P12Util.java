/*
 * Writes a private key and its certificate into a password-protected PKCS#12 file; main runs a
 * demonstration round trip. main parses a certificate file and generates a new key pair. It then
 * passes the private key through Java object serialization and back, stores it with p12Generator,
 * reloads the file with the store password and writes the stored certificate out again.
 * p12Generator builds the keystore in memory first and creates the target directory if needed
 * before writing.
 */
package cn.org.bjca.utils;

import cn.org.bjca.framework.Log;
import cn.org.bjca.java.utils.KeyPairUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class P12Util extends Log {

	public P12Util(){
		super("P12Util");
	}

	public static void main(String[] args) {
		try{
			P12Util p= new P12Util();
			FileUtil fu = new FileUtil("");
			byte[] certByte = fu.readFile("c:/testuser.der");
			
			X509Certificate cert = (X509Certificate)CertificateFactory.getInstance("X.509").
			generateCertificate(new ByteArrayInputStream(certByte));
			
			KeyPairUtil kp = new KeyPairUtil("");
			kp.generatorKeyPair();
			PrivateKey privKey = kp.getPrivateKey();
			
			// round-trip the key through Java serialization
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(b);
			out.writeObject(privKey);
			byte[] pri= b.toByteArray();
			ByteArrayInputStream bi = new ByteArrayInputStream(pri);
			
			ObjectInputStream ois = new ObjectInputStream(bi); 
			// The deserialized object must still be a PrivateKey for the cast to succeed; a
			// class-loading or cast failure ends main in the catch below.
			PrivateKey privKey2 = (PrivateKey)ois.readObject();
			p.p12Generator("c:/test.pfx", "testKey", privKey2, "111111", "111111", cert);
			
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			FileInputStream certInput = new FileInputStream("c:/test.pfx");
			// Needs the same password that was passed as storePwd to p12Generator.
			keyStore.load(certInput, "111111".toCharArray());
			byte[] certOut = keyStore.getCertificate("testKey").getEncoded();
			System.out.println(certOut.length);
			fu.writeFile(certOut, "c:\\test2.der");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * keyPwd protects the key entry and storePwd protects the file; both must be non-null, because
	 * toCharArray is called on each.
	 */
	public void p12Generator(String p12Path, String p12Alias, PrivateKey privateKey, String keyPwd, String storePwd, X509Certificate keyCert) throws IOException, KeyStoreException,
	        NoSuchAlgorithmException, CertificateException {
	    KeyStore userKeyStore = null;
	    // The chain holds only the given certificate, so the file carries no issuer certificates.
	    X509Certificate[] chain = new X509Certificate[1];
	    chain[0] = keyCert;
	    userKeyStore = KeyStore.getInstance("PKCS12");
	    // Loading from a null stream initializes an empty keystore; without this step setKeyEntry
	    // throws KeyStoreException.
	    userKeyStore.load(null, null);
	    userKeyStore.setKeyEntry(p12Alias, privateKey, keyPwd.toCharArray(), chain);
	    // Creates the parent directory first so the FileOutputStream does not fail on a missing
	    // path; an existing file at p12Path is overwritten.
	    GetPathUtil.confirmDir(GetPathUtil.getDirPathFromFilePath(p12Path));
	    FileOutputStream fos = new FileOutputStream(p12Path);
	    userKeyStore.store(fos, storePwd.toCharArray());
	    fos.close();
	}
}
