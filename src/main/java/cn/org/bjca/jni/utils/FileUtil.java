/*
 * Reads and writes whole files as byte arrays, and encrypts or decrypts files by streaming them in
 * 1024-byte chunks through a CryptoUtil created on each call, so the streaming handle is never
 * shared between calls. The cipher methods use a fixed 8-byte IV of bytes 2 to 9, open the key
 * object with Init, pass each chunk to Update and finish with Final, which also destroys the key
 * object. I/O errors are logged and become false or null return values, or nothing at all in
 * writeFile, while cipher errors surface as DecryptDataException or EncryptDataException.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.DecryptDataException;
import cn.org.bjca.exception.EncryptDataException;
import cn.org.bjca.framework.SuperUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileUtil类用于进行文件加解密及读写操作
 * 
 *
 */
public class FileUtil extends SuperUtil{
	/**
	 * 类构造函数
	 * @param applicationName 应用名称
	 *
	 */
	public FileUtil(String applicationName)
	{
		super(applicationName);
	}
	
	/**
	 * 借助CryptoUtil以流方式对称解密整个文件，每次读取1024字节交给SDK处理
	 * 
	 * @param bs SDK引擎对象
	 * @param inFilePath 源文件路径，该文件必须存在，否则程序读取文件失败
	 * @param outFilePath  目标文件路径，若该文件已经存在，将会覆盖该文件
	 * @param SymmKey 解密密钥
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @return true代表处理成功,false代表读写文件失败
	 * @throws DecryptDataException 解密失败
	 */
	
	public boolean BJS_SymmDecFile(BjcaApiEngine bs,String inFilePath, String outFilePath,byte SymmKey[],long algAlgorithm,long encryptMode) throws DecryptDataException{
		File maFile = null;
		FileInputStream fiInStream = null;
		FileOutputStream foOutStream = null;
		long i = 0;
		long nFileLenth = 0;
		byte[] SymmIv=new byte[8];
		// A fresh CryptoUtil keeps its SymmKeyObj handle local to this call.
		CryptoUtil cu=new CryptoUtil(this.applicationName);
		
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

			cu.BJS_SymmDecryptInit(bs, algAlgorithm,encryptMode, SymmKey, SymmKey.length,SymmIv );
			long nCnt = (nFileLenth / 1024);
			byte[] nCnt1 = new byte[1024];
			// Runs length / 1024 + 1 passes: a 3000-byte file reads 1024, 1024 and 952 bytes, and
			// on an exact multiple of 1024 the last read returns -1 and ends the loop.
			for(i=0;i<=nCnt;i++)
			{				
			   int dataLength = fiInStream.read(nCnt1);
			   if (dataLength < 0) {
				   break;
			   }
			   foOutStream.write(cu.BJS_SymmDecryptUpdata(bs, nCnt1,dataLength));
			}
			// Final must follow the last Update; it returns the engine's remaining output and
			// destroys the key object.
			foOutStream.write(cu.BJS_SymmDecryptFinal(bs));
			foOutStream.close();
			fiInStream.close();
			
		}
		catch (IOException e) {
			errorlog("", e);
			debuglog("", e);
			// I/O failure returns false, while cipher exceptions from cu reach the caller.
			return false;
			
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
			}
		}		
		return true;	
	}
	/**
	 * 借助CryptoUtil以流方式对称加密整个文件，每次读取1024字节交给SDK处理
	 * 
	 * @param bs SDK引擎对象
	 * @param inFilePath 加密源文件路径，该文件必须存在，否则程序读取文件失败
	 * @param outFilePath  加密目标文件路径，若该文件已经存在，将会覆盖该文件
	 * @param SymmKey 加密密钥
	 * @param algAlgorithm 对称密钥算法类型
	 * @param encryptMode 加密模式
	 * @return true代表处理成功,false代表读写文件失败
	 * @throws EncryptDataException 加密失败
	 */
	
	public boolean BJS_SymmEncFile(BjcaApiEngine bs,String inFilePath, String outFilePath,byte SymmKey[],long algAlgorithm,long encryptMode) throws EncryptDataException{
		File maFile = null;
		FileInputStream fiInStream = null;
		FileOutputStream foOutStream = null;
		long i = 0;
		long nFileLenth = 0;
		byte[] SymmIv=new byte[8];
		CryptoUtil cu=new CryptoUtil(this.applicationName);
		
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

			cu.BJS_SymmEncryptInit(bs, algAlgorithm,encryptMode, SymmKey, SymmKey.length,SymmIv );
			long nCnt = (nFileLenth / 1024);
			byte[] nCnt1 = new byte[1024];
			// Same pass count and early break as in BJS_SymmDecFile.
			for(i=0;i<=nCnt;i++)
			{				
			   int dataLength = fiInStream.read(nCnt1);
			   if (dataLength < 0) {
				   break;
			   }
			   foOutStream.write(cu.BJS_SymmEncryptUpdata(bs, nCnt1,dataLength));
			}
			foOutStream.write(cu.BJS_SymmEncryptFinal(bs));
			foOutStream.close();
			fiInStream.close();
			
		}
		catch (IOException e) {
			errorlog("", e);
			debuglog("", e);
			// Returns false on I/O failure, although the Javadoc says failures throw;
			// EncryptDataException comes only from the cipher calls.
			return false;
			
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
			}
		}		
		return true;	
	}
	/**
	 * 本方法提供bytes数据的读取功能
	 * @param filename 待导入二进制数据所在文件
	 * @return 文件内容，读取失败时返回null
	 */
	public byte[] readFile(String filename)
	{
		BufferedInputStream bis = null;
		byte[] returnData = null;
		try {
			 bis = new BufferedInputStream(new FileInputStream(filename), 1024);
			 // available() sizes the array in one call. An empty file leaves returnData null, so
			 // callers see null both for an empty file and for a read error.
			 if (bis.available() > 0) {
				 returnData = new byte[bis.available()];
				 bis.read(returnData);
			 }
			 bis.close();
		} catch (IOException e) {
			returnData = null;
			errorlog("", e);
			debuglog("", e);
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				errorlog("", e);
				debuglog("", e);
				// Returning from finally discards the data already read when closing fails.
				return null;
			}
		}
		 return returnData;
	}
	/**
	 * 该方法可以方便的将bytes数据直接导出到文件中
	 * @param data 二进制数据
	 * @param filename 欲导向文件路径
	 */
	public void writeFile(byte[] data, String filename)
	{
		BufferedOutputStream bos = null;
		try {
			try {
				bos = new BufferedOutputStream(new FileOutputStream(filename), 1024);
				bos.write(data);
				bos.close();
			} catch (IOException e) {
				// Errors are only logged, so the caller cannot tell a failed write from a
				// successful one; an existing file at filename is overwritten.
				errorlog("", e);
				debuglog("", e);
			}
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				errorlog("", e);
				debuglog("", e);
			}
		}
	}

}
