/*
 * Wraps a symmetric-cipher engine for three uses: one-shot encryption and decryption of byte
 * arrays with Base64 text on the ciphertext side, a streaming Init/Update/Final sequence, and
 * whole-file encryption and decryption built on that sequence. The one-shot methods create, use
 * and destroy their own key object on each call. The streaming methods share the instance handle
 * SymmKeyObj, so they must be called in the order Init, any number of Updates, then Final, on one
 * stream at a time per instance. Engine error codes and exceptions are logged and rethrown as
 * DecryptDataException or EncryptDataException, and engine output is cut to the length the engine
 * reports.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.DecryptDataException;
import cn.org.bjca.exception.EncryptDataException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * CryptoUtil类用于进行对称加解密操作
 * 
 *
 */
public class CryptoUtil extends SuperUtil{
	
	/**
	 * Single-element array used as an out-parameter: BCA_CreateSymmKeyObj writes the new
	 * key-object handle into element 0. Zero means no stream is open; Update and Final refuse to
	 * run on zero, and Final and the file methods destroy the object and reset it to zero.
	 */
	private long SymmKeyObj[] = new long[1];		/** 对称加解密句柄 **/

	/**
	 * 类构造函数
	 * @param applicationName 应用名称
	 *
	 */
	public CryptoUtil(String applicationName)
	{
		super(applicationName);
	}
	
	/**
	 * 以流方式对称解密整个文件，每次读取1024字节交给SDK处理
	 * 
	 * @param bs SDK引擎对象
	 * @param inFilePath 源文件路径，该文件必须存在，否则程序读取文件失败
	 * @param outFilePath  目标文件路径，若该文件已经存在，将会覆盖该文件
	 * @param SymmKey 解密密钥
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @return true代表处理成功,false代表读写文件失败
	 * @throws DecryptDataException 解密数据相关内容的出错
	 */
	
	public boolean BJS_SymmDecFile(BjcaApiEngine bs,String inFilePath, String outFilePath,byte SymmKey[],long algAlgorithm,long encryptMode) throws DecryptDataException{
		File maFile = null;
		FileInputStream fiInStream = null;
		FileOutputStream foOutStream = null;
		long i = 0;
		long nFileLenth = 0;
		byte[] SymmIv=new byte[8];
		
		//固定初始向量
		for(i=0;i<8;i++){
			// Fills the IV with the bytes 2 through 9 (i = 0 gives 2, i = 7 gives 9);
			// BJS_SymmEncFile fills its IV the same way, so both file methods use the same IV.
			SymmIv[(int)i]=(byte)(i+2);
		}
		
		try {
			//初始化加解密文件句柄
			maFile = new File(inFilePath);
			fiInStream = new FileInputStream(maFile);
			foOutStream = new FileOutputStream(outFilePath);
			//根据文件大小读取原文
			nFileLenth = (long)maFile.length();

			// Must come before the loop, since each Update throws unless Init has set SymmKeyObj;
			// the whole SymmKey array is used as the key.
			BJS_SymmDecryptInit(bs, algAlgorithm,encryptMode, SymmKey, SymmKey.length,SymmIv );
			long nCnt = (nFileLenth / 1024);
			byte[] nCnt1 = new byte[1024];
			// Runs nCnt + 1 passes to cover a trailing partial block: a 2500-byte file gives nCnt
			// = 2 and reads of 1024, 1024 and 452 bytes. A 2048-byte file gives the same nCnt, and
			// its third read returns -1 and breaks. An empty file breaks at once and goes straight
			// to Final.
			for(i=0;i<=nCnt;i++)
			{				
			   int dataLength = fiInStream.read(nCnt1);
			   if (dataLength < 0) break;
			   // Only dataLength bytes of the reused buffer are passed, so bytes left over from an
			   // earlier, longer read are not decrypted.
			   foOutStream.write(BJS_SymmDecryptUpdata(bs, nCnt1,dataLength));
			}
			// Final returns the engine's remaining output and destroys the key object, zeroing
			// SymmKeyObj so the finally block skips its own destroy.
			foOutStream.write(BJS_SymmDecryptFinal(bs));
			foOutStream.close();
			fiInStream.close();
			
		}
		catch (IOException e) {
			errorlog("Exception in BJS_SymmDecFile", e);
			debuglog("Exception in BJS_SymmDecFile");
			// I/O failures end in false, while DecryptDataException from Init, Update or Final
			// reaches the caller after the finally block runs.
			return false;
			
		}
		//关闭文件流
		finally{
			try{
				// Closing again after the success path is harmless, because closing an already
				// closed file stream has no effect.
				if (foOutStream != null) {
					foOutStream.close();
				}
				if (fiInStream != null) {
					fiInStream.close();
				}
			}
			catch (IOException ioe) {
			}
			// Releases a key object left open when Update threw or an I/O error ended the loop
			// before Final; after a successful Final the handle is already zero.
			if (SymmKeyObj[0] != 0) {
				bs.BCA_DestroySymmKeyObj(SymmKeyObj[0]);
				SymmKeyObj[0] = 0;
			}
		}		
		return true;	
	}
	/**
	 * 对Base64编码的密文进行对称解密
	 * 
	 * @param bs SDK引擎对象
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @param SymmKey 解密密钥
	 * @param SymmKeyLength 解密密钥长度
	 * @param SymmIv 初始向量
	 * @param input Base64编码的密文
	 * @return 解密后的原文
	 */
	
	public byte[] BJS_SymmDecrypt(BjcaApiEngine bs,long algAlgorithm, long encryptMode,byte[]SymmKey, long SymmKeyLength, byte[] SymmIv, String input) throws DecryptDataException {
		// Local handle holder, so this one-shot path never touches the streaming state in
		// SymmKeyObj.
		long[] SymmAlgr = new long[1];
		long[] plainLength = new long[1];
        byte[] cipher = null;
        Base64Util bu = new Base64Util(this.applicationName);

		int retCode = 0;
	   
		try {
			// The decrypt paths pass 0 as the third argument and the encrypt paths pass 1.
			retCode = bs.BCA_CreateSymmKeyObj(SymmAlgr, algAlgorithm, 0,encryptMode, SymmKey,SymmKeyLength, SymmIv);
		}catch(Exception e){
			errorlog("Exception in dynamic link libraries,BJS_SymmDecrypt", e);
			debuglog("Exception in dynamic link libraries,BJS_SymmDecrypt");
			throw new DecryptDataException("Exception in dynamic link libraries,BJS_SymmDecrypt");
		}
		
		if(retCode!=0){
			errorlog("Failed to initialize,BCA_CreateSymmKeyObj");
			debuglog("Failed to initialize,BCA_CreateSymmKeyObj");
			throw new DecryptDataException("Failed to initialize,BCA_CreateSymmKeyObj");
		}
		
		byte[] cipherin = bu.BJS_DecodeBase64(input);
		
		// Sized from the Base64 text, which is at least as long as its decoded bytes (4 characters
		// per 3 bytes, so 24 characters decode to at most 18 bytes). The engine reports the actual
		// output length in plainLength[0].
		byte[] plain = new byte[input.length()];
		try {
			retCode = bs.BCA_SymmDecrypt(SymmAlgr[0], cipherin, cipherin.length, plain, plainLength);
		}
		catch(Exception e){
	    	errorlog("Exception in dynamic link libraries,BCA_SymmDecrypt", e);
	    	debuglog("Exception in dynamic link libraries,BCA_SymmDecrypt");
			// From here on the key object is destroyed before each throw, since the caller never
			// receives this handle.
			bs.BCA_DestroySymmKeyObj(SymmAlgr[0]);
			throw new DecryptDataException("Exception in dynamic link libraries,BCA_SymmDecrypt");
		}
		
		if (retCode != 0) {
			errorlog("Failed to decrypt,BCA_SymmDecrypt");
			debuglog("Failed to decrypt,BCA_SymmDecrypt");
			bs.BCA_DestroySymmKeyObj(SymmAlgr[0]);
			throw new DecryptDataException("Failed to decrypt,BCA_SymmDecrypt");
		}
		
		// Copies exactly the reported length out of the larger work buffer.
		cipher = new byte[(int)plainLength[0]];
		System.arraycopy(plain, 0, cipher, 0, (int)plainLength[0]);
		// A failed destroy is only logged; the decrypted bytes are still returned.
		try{
			retCode = bs.BCA_DestroySymmKeyObj(SymmAlgr[0]);
		}
		catch(Exception e){
			errorlog("Exception in BJS_SymmDecrypt", e);
			debuglog("Exception in BJS_SymmDecrypt");
		}
		return cipher;
	}
	/**
	 * 若采用真正的流加密方法，请以此为最后一步，否则请跳过该步骤
	 * @param bs SDK引擎对象
	 * @return 最后一段解密数据
	 * @throws DecryptDataException 未初始化或解密失败
	 */
	
	public byte[] BJS_SymmDecryptFinal(BjcaApiEngine bs) throws DecryptDataException {
		// Fixed 64-byte buffer for whatever output the engine still holds; the real count comes
		// back in plainLength[0].
		byte[] plain = new byte[64];
		long[] plainLength = new long[1];
		int retCode = 0;
		// Rejects Final without Init and a second Final, since the previous Final reset the handle
		// to zero.
		if(SymmKeyObj[0]!=0 ){
		 try{
			retCode = bs.BCA_SymmDecryptFinal(SymmKeyObj[0], plain, plainLength);
		 }
		 catch(Exception e){
		  errorlog("Exception in dynamic link libraries,BCA_SymmDecryptFinal", e);
		  debuglog("Exception in dynamic link libraries,BCA_SymmDecryptFinal");
		  throw new DecryptDataException("Exception in dynamic link libraries,BCA_SymmDecryptFinal");
		 }
		 finally{
			 bs.BCA_DestroySymmKeyObj(SymmKeyObj[0]);
			 SymmKeyObj[0]=0;
		 }
		}
		else {
		  errorlog("Failed to initialize,BJS_SymmDecryptFinal");
		  debuglog("Failed to initialize,BJS_SymmDecryptFinal");
		  throw new DecryptDataException("Failed to initialize,BJS_SymmDecryptFinal");
		}
		if (retCode != 0) {
			errorlog("Failed to decrypt,BCA_SymmDecryptFinal");
			debuglog("Failed to decrypt,BCA_SymmDecryptFinal");
			throw new DecryptDataException("Failed to decrypt,BCA_SymmDecryptFinal");
		}
		
		byte[] OutTemp = new byte[(int)plainLength[0]];	
		System.arraycopy(plain, 0, OutTemp, 0, OutTemp.length);
		return OutTemp;
	}
	/**
	 * 若采用真正的流加密方法，请以此为第一步，否则请跳过该步骤
	 * @param bs SDK引擎对象
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @param SymmKey 解密密钥
	 * @param SymmKeyLength 解密密钥长度
	 * @param SymmIv 初始向量
	 * @throws DecryptDataException 创建对称密钥对象失败
	 */
	
	public void BJS_SymmDecryptInit(BjcaApiEngine bs, long algAlgorithm, long encryptMode, byte[] SymmKey, int SymmKeyLength,byte[] SymmIv) throws DecryptDataException {
		int retCode = 0;
		try {
			// Writes the new handle into SymmKeyObj[0], which Update and Final then read.
			retCode = bs.BCA_CreateSymmKeyObj(SymmKeyObj, algAlgorithm, 0,encryptMode, SymmKey,SymmKeyLength,SymmIv);
		}catch(Exception e){
			errorlog("Exception in dynamic link libraries,,BCA_CreateSymmKeyObj", e);
			debuglog("Exception in dynamic link libraries,,BCA_CreateSymmKeyObj");
			throw new DecryptDataException("Exception in dynamic link libraries,,BCA_CreateSymmKeyObj");
		}
		if(retCode!=0){
			errorlog("Failed to decrypt,BCA_CreateSymmKeyObj");
			debuglog("Failed to decrypt,BCA_CreateSymmKeyObj");
			throw new DecryptDataException("Failed to decrypt,BCA_CreateSymmKeyObj");
		}
	}
	/**
	 * 若采用真正的流加密方法，请自行循环调用，否则请一次输入全部待解密的数据即可。
	 * @param bs SDK引擎对象
	 * @param srcD 待解密数据
	 * @param srcDataLength 待解密数据长度
	 * @return 本段解密数据
	 * @throws DecryptDataException 未初始化或解密失败
	 */
     public byte[] BJS_SymmDecryptUpdata(BjcaApiEngine bs,byte[] srcD, int srcDataLength) throws DecryptDataException {
		// Output buffer is the input length plus 64 spare bytes, e.g. 1088 for a 1024-byte block.
		// Only the count the engine reports in plainLength[0] is returned.
		byte[] OutTemp = new byte[64+srcDataLength];
		long[] plainLength = new long[1];
		int retCode = 0;
		// Throws if Init has not run or if Final has already reset the handle.
		if(SymmKeyObj[0]!=0){
			try{
				retCode = bs.BCA_SymmDecryptUpdate(SymmKeyObj[0], srcD, srcDataLength,OutTemp, plainLength);
			}
			catch(Exception e){
				errorlog("Exception in dynamic link libraries,BCA_SymmDecryptUpdate", e);
				debuglog("Exception in dynamic link libraries,BCA_SymmDecryptUpdate");
				throw new DecryptDataException("Exception in dynamic link libraries,BCA_SymmDecryptUpdate");
			}
		}
		else {
			errorlog("Failed to initialize,BJS_SymmDecryptUpdata");
			debuglog("Failed to initialize,BJS_SymmDecryptUpdata");
			throw new DecryptDataException("Failed to initialize,BJS_SymmDecryptUpdata");
		}
		
		if (retCode != 0) {
			errorlog("Failed to decrypt,BCA_SymmDecryptUpdate");
			debuglog("Failed to decrypt,BCA_SymmDecryptUpdate");
			throw new DecryptDataException("Failed to decrypt,BCA_SymmDecryptUpdate");
		}
		
		byte[] OutTemp1 = new byte[(int)plainLength[0]];
		System.arraycopy(OutTemp, 0, OutTemp1, 0, OutTemp1.length);
		
		return OutTemp1;
	}
	/**
	 * 以流方式对称加密整个文件，每次读取1024字节交给SDK处理
	 * 
	 * @param bs SDK引擎对象
	 * @param inFilePath 加密源文件路径，该文件必须存在，否则程序读取文件失败
	 * @param outFilePath  加密目标文件路径，若该文件已经存在，将会覆盖该文件
	 * @param SymmKey 加密密钥
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @return true代表处理成功
	 * @throws EncryptDataException 读写文件或加密失败
	 */
	
	public boolean BJS_SymmEncFile(BjcaApiEngine bs,String inFilePath, String outFilePath,byte SymmKey[],long algAlgorithm,long encryptMode) throws EncryptDataException{
		File maFile = null;
		FileInputStream fiInStream = null;
		FileOutputStream foOutStream = null;
		long i = 0;
		long nFileLenth = 0;
		// Same fixed IV as BJS_SymmDecFile (bytes 2 through 9).
		byte[] SymmIv=new byte[8];
		
		//固定初始向量
		for(i=0;i<8;i++){
			SymmIv[(int)i]=(byte)(i+2);
		}
		
		try {
			//初始化加解密文件句柄
			maFile = new File(inFilePath);
			fiInStream = new FileInputStream(maFile);
			foOutStream = new FileOutputStream(outFilePath);
			//根据文件大小读取原文
			nFileLenth = (long)maFile.length();

			BJS_SymmEncryptInit(bs, algAlgorithm,encryptMode, SymmKey, SymmKey.length,SymmIv );
			long nCnt = (nFileLenth / 1024);
			byte[] nCnt1 = new byte[1024];
			// Same pass count as the decrypt loop: file length / 1024 + 1, with a read of -1
			// ending it early.
			for(i=0;i<=nCnt;i++)
			{				
			   int dataLength = fiInStream.read(nCnt1);
			   if (dataLength < 0) break;
			   foOutStream.write(BJS_SymmEncryptUpdata(bs, nCnt1,dataLength));
			}
			
			// Final must follow the last Update; it appends the engine's remaining ciphertext and
			// zeroes SymmKeyObj.
			foOutStream.write(BJS_SymmEncryptFinal(bs));
			foOutStream.close();
			fiInStream.close();
			
		}
		catch (IOException e) {
			errorlog("Failed to encrypt,BJS_SymmEncFile", e);
			debuglog("Failed to encrypt,BJS_SymmEncFile");
			// Unlike BJS_SymmDecFile, I/O failures are rethrown as EncryptDataException, so this
			// method either returns true or throws.
			throw new EncryptDataException("Failed to encrypt,BJS_SymmEncFile");
		}
		//关闭文件流
		finally{
			try{
				if (foOutStream != null) {
					foOutStream.close();
				}
				if (fiInStream != null) {
					fiInStream.close();
				}
			}
			catch (IOException ioe) {
				errorlog("Failed to close io", ioe);
				debuglog("Failed to close io");
			}
			// Destroys a key object still open after an Update failure, so the instance can start
			// a new stream.
			if (SymmKeyObj[0] != 0) {
				bs.BCA_DestroySymmKeyObj(SymmKeyObj[0]);
				SymmKeyObj[0] = 0;
			}
		}
		
		return true;	
	}
	/**
	 * 对原文数据进行对称加密
	 * 
	 * @param bs SDK引擎对象
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @param SymmKey 加密密钥
	 * @param SymmKeyLength 加密密钥长度
	 * @param SymmIv 初始向量
	 * @param input  对称加密的加密原文数据
	 * @return Base64编码的密文
	 */
	
	public String BJS_SymmEncrypt(BjcaApiEngine bs,long algAlgorithm, long encryptMode,byte[]SymmKey, long SymmKeyLength, byte[] SymmIv, byte[] input) throws EncryptDataException {
		long[] SymmAlgr = new long[1];
		long[] cipherLength = new long[1];
        Base64Util bu = new Base64Util(applicationName);
		int retCode = 0;
		try {
			retCode = bs.BCA_CreateSymmKeyObj(SymmAlgr, algAlgorithm, 1,encryptMode, SymmKey,SymmKeyLength, SymmIv);
		}catch(Exception e){
			errorlog("Exception in dynamic link libraries,symmetric encryption,BCA_CreateSymmKeyObj!", e);
			debuglog("Exception in dynamic link libraries,symmetric encryption,BCA_CreateSymmKeyObj!");
			throw new EncryptDataException("Exception in dynamic link libraries,symmetric encryption,BCA_CreateSymmKeyObj!");
		}
		if(retCode!=0){
			errorlog("Failed to encrypt by symmetric,BCA_CreateSymmKeyObj");
			debuglog("Failed to encrypt by symmetric,BCA_CreateSymmKeyObj");
			throw new EncryptDataException("Failed to encrypt by symmetric,BCA_CreateSymmKeyObj");
		}
		// Ciphertext buffer is the input length plus 24 bytes, e.g. 100 bytes of input get 124;
		// the real length comes back in cipherLength[0].
		byte[] cipher = new byte[input.length+24];
		try{
		  retCode = bs.BCA_SymmEncrypt(SymmAlgr[0], input, input.length, cipher,cipherLength);
		}
		catch(Exception e){
		  errorlog("Exception in dynamic link libraries,symmetric encryption,BCA_SymmEncrypt!", e);
		  debuglog("Exception in dynamic link libraries,symmetric encryption,BCA_SymmEncrypt!");
		  bs.BCA_DestroySymmKeyObj(SymmAlgr[0]);
		  throw new EncryptDataException("Exception in dynamic link libraries,symmetric encryption,BCA_SymmEncrypt!");
		}
		if (retCode != 0) {
			errorlog("Failed to encrypt by symmetric,BCA_SymmEncrypt");
			debuglog("Failed to encrypt by symmetric,BCA_SymmEncrypt");
			bs.BCA_DestroySymmKeyObj(SymmAlgr[0]);
			throw new EncryptDataException("Failed to encrypt by symmetric,BCA_SymmEncrypt");
		}
		// Only the first cipherLength[0] bytes are Base64-encoded. The key object is destroyed on
		// this success path and also before each throw that follows its creation.
		String cipherTxt = bu.BJS_EncodeBase64(cipher,(int)cipherLength[0]);
		bs.BCA_DestroySymmKeyObj(SymmAlgr[0]);
		return cipherTxt;
	}
	/**
	 * 若采用真正的流加密方法，请以此为最后一步，否则请跳过该步骤
	 * @param bs SDK引擎对象
	 * @return 最后一段密文数据
	 * @throws EncryptDataException 未初始化或加密失败
	 */
	public byte[] BJS_SymmEncryptFinal(BjcaApiEngine bs)throws EncryptDataException{
		byte[] plain = new byte[64];
		long[] plainLength = new long[1];
		int retCode = 0;
		// Same guard and destroy-in-finally pattern as BJS_SymmDecryptFinal, so the handle is zero
		// after this call however it ends.
		if(SymmKeyObj[0]!=0 ){
		 try{
			retCode = bs.BCA_SymmEncryptFinal(SymmKeyObj[0], plain, plainLength);
		 }
		 catch(Exception e){
			  errorlog("Exception in dynamic link libraries,BJS_SymmEncryptFinal", e);
			  debuglog("Exception in dynamic link libraries,BJS_SymmEncryptFinal");
			  throw new EncryptDataException("Exception in dynamic link libraries,BJS_SymmEncryptFinal");
		 }
		 finally{
			 bs.BCA_DestroySymmKeyObj(SymmKeyObj[0]);
			 SymmKeyObj[0]=0;
		 }
		}
		else {
			  errorlog("Failed to initialize,BJS_SymmEncryptFinal");
			  debuglog("Failed to initialize,BJS_SymmEncryptFinal");
			  throw new EncryptDataException("Failed to initialize,BJS_SymmEncryptFinal");
		}
		
		
		if (retCode != 0) {
			errorlog("Failed to encrypt,BCA_SymmEncryptFinal");
			debuglog("Failed to encrypt,BCA_SymmEncryptFinal");
			throw new EncryptDataException("Failed to encrypt,BCA_SymmEncryptFinal");
		}
		byte[] OutTemp = new byte[(int)plainLength[0]];	
		System.arraycopy(plain, 0, OutTemp, 0, OutTemp.length);
		return OutTemp;
	}
	/**
	 * 若采用真正的流加密方法，请以此为第一步，否则请跳过该步骤
	 * @param bs SDK引擎对象
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @param SymmKey 加密密钥
	 * @param SymmKeyLength 加密密钥长度
	 * @param SymmIv 初始向量
	 * @throws EncryptDataException 创建对称密钥对象失败
	 */
	public void BJS_SymmEncryptInit(BjcaApiEngine bs, long algAlgorithm, long encryptMode, byte[] SymmKey, int SymmKeyLength,byte[] SymmIv) throws EncryptDataException {
		int retCode = 0;
		try {
			// Passes 1 as the third argument, where BJS_SymmDecryptInit passes 0; the new handle
			// goes into SymmKeyObj[0].
			retCode = bs.BCA_CreateSymmKeyObj(SymmKeyObj, algAlgorithm, 1,encryptMode, SymmKey,SymmKeyLength, SymmIv);
		}
		catch (Exception e) {
			  errorlog("Exception in symmetric encryption,BJS_SymmEncryptInit!", e);
			  debuglog("Exception in symmetric encryption,BJS_SymmEncryptInit!");
			  throw new EncryptDataException("Exception symmetric encryption,BJS_SymmEncryptInit!");
		}		
		if (retCode != 0) {
			  errorlog("Failed to encrypt,BJS_SymmEncryptInit!");
			  debuglog("Failed to encrypt,BJS_SymmEncryptInit!");
			  throw new EncryptDataException("Failed to encrypt,BJS_SymmEncryptInit!");
		}
	}
	/**
	 * 若采用真正的流加密方法，请自行循环调用，否则请一次输入全部待加密的数据即可。
	 * @param bs SDK引擎对象
	 * @param srcD 待加密数据
	 * @param srcDataLength 待加密数据长度
	 * @return 本段密文数据
	 * @throws EncryptDataException 未初始化或加密失败
	 */
     public byte[] BJS_SymmEncryptUpdata(BjcaApiEngine bs,byte[] srcD, int srcDataLength) throws EncryptDataException {
		// Same sizing as BJS_SymmDecryptUpdata: input length plus 64, trimmed afterwards to
		// plainLength[0].
		byte[] OutTemp = new byte[64+srcDataLength];
		long[] plainLength = new long[1];
		int retCode = 0;
		if(SymmKeyObj[0]!=0){
			try{
			  retCode = bs.BCA_SymmEncryptUpdate(SymmKeyObj[0], srcD, srcDataLength,OutTemp, plainLength);
			}
			catch(Exception e){
				  errorlog("Exception in dynamic link libraries,BJS_SymmEncryptUpdata", e);
				  debuglog("Exception in dynamic link libraries,BJS_SymmEncryptUpdata");
				  throw new EncryptDataException("Exception in dynamic link libraries,BJS_SymmEncryptUpdata");
			}
		}
		else {
			errorlog("Failed to initialize,BJS_SymmEncryptUpdata");
			debuglog("Failed to initialize,BJS_SymmEncryptUpdata");
			throw new EncryptDataException("Failed to initialize,BJS_SymmEncryptUpdata");
		}
		
		
		if (retCode != 0) {
			errorlog("Failed to encrypt,BJS_SymmEncryptUpdata");
			debuglog("Failed to encrypt,BJS_SymmEncryptUpdata");
			throw new EncryptDataException("Failed to encrypt,BJS_SymmEncryptUpdata");
		}
		
		byte[] OutTemp1 = new byte[(int)plainLength[0]];
		System.arraycopy(OutTemp, 0, OutTemp1, 0, OutTemp1.length);
		
		return OutTemp1;
	}

}
