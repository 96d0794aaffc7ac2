/*
 * Declares static native methods and loads the two JNI libraries that implement them; there is no
 * Java logic here, so every call goes straight to native code.
 */
package project.rising.Function;

public class NativeFunction {
	
	// app scan
	public static native boolean checkSerial(String serial);
	public static native String encryptData(byte[] crcInitVector, int vectorLen);
	public static native String decryptData(byte[] cryptocode, int cryptoDataLen);
	public static native int  getValidDate(String pcData);
	
	public static native String base64encode(byte[] crcInitVector, int vectorLen);
	public static native String base64decode(String resourceCode);
	
	public static native String isVirus(String pszFullFileName, String pszPackage, String pszkeyModelBuff,String pszVirusLib) throws Exception;
	public static native int encryptFile(String pszFullFileName, String pszPackage, int iKey, byte[] pcKeyModeBuff, int keyModeLen) throws Exception ;
	public static native int decryptFile(String pszFullFileName, String pszPackage) throws Exception ;
	public static native String getSourceName(String pszFullFileName);
	public static native byte[] getSnapImage(String pszEncryptedFileName);

	// find phone region
	public static native String findPhoneArea(String phoneNum, int phoneNumLen);
	public static native String findMobileArea(String phoneNum, int phoneNumLen);
		
	/**
	 * Runs once, on first use of the class; if either library fails to load, System.loadLibrary
	 * throws UnsatisfiedLinkError and the class fails to initialize, leaving no native method
	 * callable.
	 */
	static
	{
		System.loadLibrary("encrypt-jni");
		System.loadLibrary("serial-jni");
		
	}
}
