/*
 * Contract for a device with PIN setup and login, named key containers holding key pairs and
 * certificates, a file store, random bytes, signing and encryption. Methods that use a stored key
 * take a container name plus keySpec. Verification and public-key encryption take the key or
 * certificate bytes directly.
 */
package cn.org.bjca.interfaces;

import java.util.Vector;

public interface BJCAWirelessInterface {

	String getDeviceInfo(int type);
	
	boolean initDevice(String adminPin, String userPin, String label,  int remainCount);

	int login(String userPin);

	boolean unLockDevice(String userPin, String newPin);

	boolean modifyUserPin(String originPin, String newPin);

	boolean modifyAdminPin(String originPin, String newPin);

	boolean logout();

	Vector<String> getContainerList();

	boolean deleteContainer(String keyContainerName);

	int generateKeyPair(String keyContainerName, int keyLength);

	byte[] exportPubKey(String keyContainerName, int keySpec);

	byte[] priKeyDecryption(String keyContainerName, int keySpec, byte[] encryptData);

	byte[] pubKeyEncryption(byte[] pubKey, byte[] data);

	int writeFile(String fileName, byte[] data);

	byte[] readFile(String fileName);

	int deleteFile(String fileName);

	Vector<String> getFileList();

	byte[] genRandom(int randLength);

	byte[] signData(String keyContainerName, int keySpec, int signAlg,  byte[] srcData);

	boolean verifySignedData(byte[] rawData, byte[] signature, byte[] certDer, int signAlg);

	byte[] exportCertificate(String keyContainerName, int keySpec);

	boolean importCertificate(String keyContainerName, int keySpec, byte[] certDer);

	boolean importEncryptionKeyPair(String keyContainerName, byte[] signPriKey, byte[] signCert,  byte[] encPriKey, int encAlg);

	/**
	 * Takes a PKCS#12 blob for one container, with its password passed as bytes rather than a
	 * String.
	 */
	boolean importP12(String keyContainerName, int keySpec, byte[] p12Der,  byte[] p12Password);

}
