/*
 * Wraps a SecurityEngine and its helper classes behind the SecurityEngineDeal operations:
 * certificate checks, signing and verifying, RSA and symmetric encryption, envelopes, hashing,
 * random numbers, time stamps and secret sharing. The constructor creates safeEng, keeps the
 * BjcaApiEngine handle that initialApp returns, and then logs in. Later calls use one or both of
 * these. Methods either call safeEng directly or build a fresh helper with applicationName and
 * hand it apiEngine. Many methods catch the library's checked exceptions, print the stack trace
 * and return null or false instead of throwing. Alg_Enc is per-instance mutable state:
 * SymmEncrypt_SetAlg writes it, and the String-key symmetric methods read it.
 */
package com.fenvavia.security;

import bjca.org.multi.util.LoggerUtil;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.AlgorithmNotFoundException;
import cn.org.bjca.exception.Base64Exception;
import cn.org.bjca.exception.DecryptDataException;
import cn.org.bjca.exception.EncryptDataException;
import cn.org.bjca.exception.GetCertInfoException;
import cn.org.bjca.exception.GetXMLSignInfoException;
import cn.org.bjca.exception.HashException;
import cn.org.bjca.exception.InitException;
import cn.org.bjca.exception.Pkcs7DecodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7DecodeException;
import cn.org.bjca.exception.Pkcs7EncodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7EncodeException;
import cn.org.bjca.exception.Pkcs7SignException;
import cn.org.bjca.exception.Pkcs7VerifySignException;
import cn.org.bjca.exception.RandomNumberException;
import cn.org.bjca.exception.RsaDecryptException;
import cn.org.bjca.exception.RsaEncryptException;
import cn.org.bjca.exception.RsaSignException;
import cn.org.bjca.exception.SecretRecoveryException;
import cn.org.bjca.exception.SecretSegmentException;
import cn.org.bjca.exception.TsException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.exception.XmlSignException;
import cn.org.bjca.exception.XmlVerifySignException;
import cn.org.bjca.jni.security.SecurityEngine;
import cn.org.bjca.jni.utils.CryptoUtil;
import cn.org.bjca.jni.utils.FileUtil;
import cn.org.bjca.jni.utils.HashUtil;
import cn.org.bjca.jni.utils.Pkcs7Util;
import cn.org.bjca.jni.utils.RsaUtil;
import cn.org.bjca.jni.utils.TsUtil;
import cn.org.bjca.utils.Base64Util;

import com.fenvavia.security.exception.SecurityEngineException;
import com.fenvavia.security.exception.VerifyException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

import java.util.Base64;

public class SecurityEngineDeal_oldJni extends SecurityEngineDeal {

	private static Hashtable listApp = new Hashtable();
	/**
	 * Handle returned by safeEng.initialApp in the constructor; each call into CryptoUtil,
	 * RsaUtil, Pkcs7Util, HashUtil, TsUtil and FileUtil receives it as its first argument.
	 */
	private BjcaApiEngine apiEngine;
	private SecurityEngine safeEng = null;

	ArrayList fileList = new ArrayList();
	ArrayList stringList = new ArrayList();
	//算法转换
	private long Alg_Enc=106L;
	/**
	 * Maps an algorithm name to a numeric code by exact, case-sensitive match. The three RSA names
	 * give 1 to 3 and the symmetric names give codes between 100 and 108; for example "AES-192"
	 * gives 107. Anything else, including null, throws AlgorithmNotFoundException. Unlike
	 * SymmEncrypt_SetAlg, it accepts "SSF33" and the RSA names.
	 */
	private long getNumFromString(String alg) throws AlgorithmNotFoundException
	{
		long l_alg = 0;

		if(("RSA-SHA1").equals(alg))
		{
			l_alg = 3L;
		}
		else if(("RSA-MD5").equals(alg))
		{
			l_alg = 2L;
		}
		else if(("RSA-MD2").equals(alg))
		{
			l_alg = 1L;
		}


        else if(("DES").equals(alg))
		{
			l_alg = 100L;
		}
		else if(("T-DES2KEY").equals(alg))
		{
			l_alg = 101L;
		}
		else if(("T-DES").equals(alg))
		{
			l_alg = 102L;
		}
		else if(("SSF33").equals(alg))
		{
			l_alg = 103L;
		}
		else if(("AES-128").equals(alg))
		{
			l_alg = 108L;
		}
		else if(("AES-192").equals(alg))
		{
			l_alg = 107L;
		}
		else if(("AES-256").equals(alg))
		{
			l_alg = 106L;
		}
		else
		{
			throw new AlgorithmNotFoundException("此算法无效！");
		}

		return l_alg;
	}

	//--------------------------------------------------------------------------------------
	public SecurityEngineDeal_oldJni(String appName)
	{
		// initialApp runs on the new engine before loginApp, and its return value is kept as
		// apiEngine for all later helper calls.
		safeEng = new SecurityEngine(appName);
		apiEngine = safeEng.initialApp(appName);
		safeEng.loginApp();
	}

	/*------------------------Digital Certificate Operations--------------------------------*/


	@Override
	public int Certificate_CheckValidaty(String cert,String altPolicyName)
	{
		// The certificate arrives Base64-encoded and is decoded to raw bytes before the engine
		// checks it against altPolicyName; the engine's int result is returned unchanged.
		Base64Util base_64=new Base64Util(applicationName);
		byte[] b_cert=base_64.BJS_DecodeBase64(cert);
		return safeEng.BJC_CheckCertValidaty(b_cert, altPolicyName);
	}


	@Override
	public String Certificate_GetExtInfo(String cert, String reserve)
	{
		String oidinfo=null;

		try {
			// For the reserve value "2.16.840.1.113732.2", the lookup first tries OID
			// "1.2.86.11.7.1.8". It falls back to reserve itself only when that gives null or an
			// empty string. Any other reserve, including null, is looked up directly.
			if(reserve!=null && reserve.equals("2.16.840.1.113732.2")){
				oidinfo=safeEng.getCertInfoByOid(cert,"1.2.86.11.7.1.8");
				if(oidinfo==null || oidinfo.equals(""))
					oidinfo=safeEng.getCertInfoByOid(cert, reserve);
			}else{
				oidinfo=safeEng.getCertInfoByOid(cert, reserve);
			}
		} catch (Base64Exception e) {
			e.printStackTrace();
			oidinfo=null;
		} catch (GetCertInfoException e) {
			e.printStackTrace();
			oidinfo=null;
		}

		return oidinfo;
	}


	@Override
	public String Certificate_GetInfo(String cert,long infoType)
	{
		String strtemp=null;
		try {
			// The long infoType is narrowed to int, so only its low 32 bits reach the engine:
			// 4294967297L arrives as 1. On an exception strtemp stays null.
			strtemp = safeEng.getCertInfo(cert, (int)infoType);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		}
		return strtemp;
	}


	@Override
	public String Certificate_GetUniqIdOidByCAId(String caidString)
	{
		return safeEng.BJC_GetUniqIdOidByCAId(caidString);
	}


	@Override
	public boolean Certificate_IsValid(String cert)
	{
		boolean isvalid=true;

		try {
			int ret = safeEng.validateCert(cert);//如果不被信任  返回-1，已过期：-2，已被吊销：-3，否则：1
			// Result 1 is the only success. Codes 0, -1, -2 and -3 throw VerifyException, which
			// the catch below turns into false after printing it; any other code returns false
			// without a stack trace.
			if(ret == 1){
				isvalid = true;
			}
			else if(ret == 0){
				throw new VerifyException("程序出错");
			}
			else if (ret == -1) {
				throw new VerifyException("证书不被信任");
			}
			else if (ret == -2) {
				throw new VerifyException("证书已过期！");
			}
			else if (ret == -3) {
				throw new VerifyException("证书已被吊销！");
			}
			else
				isvalid = false;
		} catch (Exception e) {
			e.printStackTrace();
			isvalid=false;
		}

		return isvalid;
	}

	/*------------------------Cryptography-Signing-and-Verifying-Operations--------------------------------*/


	@Override
	public String SignedData_Sign(String plain)
	{
		String ret_sign=null;
		try {
			// 3L is a fixed algorithm code, the same value getNumFromString returns for
			// "RSA-SHA1", and most signing and verifying methods here pass it too. Any of the
			// three failures returns null.
			ret_sign= safeEng.signDataPkcs1(plain, 3L);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		} catch (RsaSignException e) {
			e.printStackTrace();
		}
		return ret_sign;
	}


	@Override
	public boolean SignedData_Verify(String plain,String cert, String signature)
	{
		boolean isverify=true;
		try {
			// Each of the four checked exceptions becomes false, so a malformed certificate or
			// signature reads the same as a signature that does not match.
			isverify=safeEng.verifySignedDataPkcs1(plain, cert, signature, 3L);
		} catch (Base64Exception e) {
			e.printStackTrace();
			isverify=false;
		} catch (HashException e) {
			e.printStackTrace();
			isverify=false;
		} catch (GetCertInfoException e) {
			e.printStackTrace();
			isverify=false;
		} catch (VerifySignDataException e) {
			e.printStackTrace();
			isverify=false;
		}

		return isverify;
	}


	@Override
	public boolean SignedData_Verify(byte plainBytes[], int plainLength, String cert,String signature)
	{
		// Only the first plainLength bytes are verified. A negative plainLength makes this
		// allocation throw NegativeArraySizeException, and one larger than plainBytes.length makes
		// arraycopy throw IndexOutOfBoundsException; neither is caught.
		byte[] plain_temp=new byte[plainLength];

		//	将数据拷贝到字节数组中
		System.arraycopy(plainBytes, 0, plain_temp, 0, plainLength);
		Base64Util  base_64=new Base64Util(applicationName);
		boolean isverifyData=true;
		try {
			// Unlike the String overload, the signature is Base64-decoded here and its raw bytes
			// go to RsaUtil together with apiEngine.
			byte[] signatureData=base_64.BJS_DecodeBase64(signature);
			isverifyData=new RsaUtil(applicationName).BJK_RsaVerify(apiEngine, plain_temp, cert, signatureData, 3L);
		} catch (Base64Exception e){
			e.printStackTrace();
			isverifyData=false;
		} catch (HashException e) {
			e.printStackTrace();
			isverifyData=false;
		} catch (GetCertInfoException e) {
			e.printStackTrace();
			isverifyData=false;
		} catch (VerifySignDataException e) {
			e.printStackTrace();
			isverifyData=false;
		}

		return isverifyData;
	}



	@Override
	public boolean SignedData_Verify(String plain,String cert,byte[]sigBytes)
	{
		RsaUtil rsa=new RsaUtil(applicationName);

		boolean isverify=false;
		try {
			// plain.getBytes() uses the platform default charset, so non-ASCII text produces bytes
			// that depend on that setting; sigBytes are passed as they are, without decoding.
			isverify=rsa.BJK_RsaVerify(apiEngine,plain.getBytes(), cert, sigBytes, 3L);
		} catch (HashException e) {
			e.printStackTrace();
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (VerifySignDataException e) {
			e.printStackTrace();
		}
		return isverify;
	}


	@Override
	public String SignedFile_Sign(String fileName)
	{
		String sign_temp=null;
		try {
			// Only the file name and the fixed code 3L are passed; null is returned on hash,
			// signing or Base64 failure.
			sign_temp=safeEng.signFile(fileName, 3L);

		} catch (HashException e) {
			e.printStackTrace();
		} catch (RsaSignException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}
		return sign_temp;
	}


	@Override
	public boolean SignedFile_Verify(String data,String cert,String sig)
	{
		RsaUtil rsa=new RsaUtil(applicationName);
		boolean isVerifyFile=false;
		try {
			// data and sig are passed as strings without decoding; false covers both a
			// non-matching signature and any of the four caught failures.
			isVerifyFile=rsa.BJK_RsaVerify_File(apiEngine, data, cert, sig, 3L);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		} catch (VerifySignDataException e) {
			e.printStackTrace();
		}
		return isVerifyFile;
	}


	/*------------------------Symmetric-Encryption-and-Decryption-Operations--------------------------------*/


	@Override
	public String SymmEncrypt_Encrypt(String plain, String symKey)
	{
		String _test=null;
		// The IV is the fixed 8 bytes {2,3,4,5,6,7,8,9} (i+2 for i = 0..7); each
		// SymmEncrypt_Encrypt and SymmEncrypt_Decrypt overload builds the same bytes, so the two
		// sides match.
		byte[] iv_temp = new byte[8];

		for (int i=0; i<8;i++)
		{
			iv_temp[i] = (byte)(i+2);
		}
		try
		{
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
			// so a key wrapped across lines still decodes; the decoded length becomes the
			// key-length argument.
			Base64.Decoder baseDecoder= Base64.getMimeDecoder();
			byte[] b2=baseDecoder.decode(symKey);
			CryptoUtil crypto_test=new CryptoUtil(applicationName);
			// The algorithm comes from Alg_Enc (106 unless SymmEncrypt_SetAlg changed it), 2L is a
			// fixed argument, and plain.getBytes() uses the default charset.
			_test=crypto_test.BJS_SymmEncrypt(apiEngine, Alg_Enc, 2L, b2, b2.length, iv_temp, plain.getBytes());
		} catch (Exception e)
		{
			// The SecurityEngineException is created and caught on the spot only to print the
			// detail for code -201; the caller sees just a null result.
			try {
				throw new SecurityEngineException(-201L);
			} catch (SecurityEngineException ee) {
				System.err.println("出现错误：" + ee.getExcptionDetail());
				ee.printStackTrace();
			}

		 }
		return _test;
	}


	@Override
	public String SymmEncrypt_Encrypt(String plain, byte[] symKey)
	{
		String base64_temp=null;
		byte[] iv_temp=new byte[8];
		for (int i = 0; i < 8; i++)
		{
			iv_temp[i] = (byte)(i+2);
		}
		CryptoUtil crypto=new CryptoUtil(applicationName);

			try {


				// This overload ignores Alg_Enc and uses code 101, which getNumFromString and
				// SymmEncrypt_SetAlg both tie to "T-DES2KEY".
				base64_temp=crypto.BJS_SymmEncrypt(apiEngine, 101L, 2L, symKey,
						symKey.length, iv_temp,plain.getBytes());

			} catch (Base64Exception e) {
				e.printStackTrace();
			} catch (EncryptDataException e) {
				e.printStackTrace();
			}

		return base64_temp;
	}


	@Override
	public String SymmEncrypt_Encrypt(long alg, String plain, byte[] symKey)
	{
		String base64_temp=null;
		byte[] iv_temp=new byte[8];
		for (int i = 0; i < 8; i++)
		{
			iv_temp[i] = (byte)(i+2);
		}
		CryptoUtil crypto=new CryptoUtil(applicationName);

			try {
				// The caller supplies the algorithm code directly; it is not checked against the
				// names getNumFromString knows.
				base64_temp=crypto.BJS_SymmEncrypt(apiEngine, alg, 2L, symKey,
						symKey.length, iv_temp,plain.getBytes());
			} catch (Base64Exception e) {
				e.printStackTrace();
			} catch (EncryptDataException e) {
				e.printStackTrace();
			}

		return base64_temp;
	}



	@Override
	public byte[] SymmEncrypt_Decrypt(String base64,String symKey)
	{
		byte[] plain_temp=null;
		byte[] iv_temp=new byte[8];
		for (int i = 0; i < 8; i++)
		{
			iv_temp[i] = (byte)(i+2);
		}
		CryptoUtil crypto= new CryptoUtil(applicationName);
		try
		{
			Base64.Decoder baseDecoder= Base64.getMimeDecoder();
			byte[] b2=baseDecoder.decode(symKey);
			// Alg_Enc is read at call time, so a SymmEncrypt_SetAlg call between encryption and
			// decryption changes the algorithm used here.
			plain_temp=crypto.BJS_SymmDecrypt(apiEngine, Alg_Enc, 2L,b2, b2.length, iv_temp, base64);
		} catch (Exception e)
		{
			try {
				throw new SecurityEngineException(-201L);
			} catch (SecurityEngineException ee) {
				System.err.println("出现错误：" + ee.getExcptionDetail());
				ee.printStackTrace();
			}
		}
		return plain_temp;
	}


	@Override
	public byte[] SymmEncrypt_Decrypt(String base64,byte[] symKey)
	{
		byte[] base64_temp=null;
		byte[] iv_temp=new byte[8];
		for (int i = 0; i < 8; i++)
		{
			iv_temp[i] = (byte)(i+2);
		}

		CryptoUtil crypto=new CryptoUtil(applicationName);

			try {
				// Uses the same fixed code 101 as the byte-key encrypt overload, so the two pair
				// up regardless of Alg_Enc.
				base64_temp=crypto.BJS_SymmDecrypt(apiEngine, 101L, 2L, symKey,
						symKey.length, iv_temp, base64);
			} catch (DecryptDataException e) {
				e.printStackTrace();
			} catch (Base64Exception e) {
				e.printStackTrace();
			}

		return base64_temp;
	 }


	@Override
	public byte[] SymmEncrypt_Decrypt(long alg, String base64,byte[] symKey)
	{
		byte[] base64_temp=null;
		byte[] iv_temp=new byte[8];
		for (int i = 0; i < 8; i++)
		{
			iv_temp[i] = (byte)(i+2);
		}

		CryptoUtil crypto=new CryptoUtil(applicationName);

			try {
				// Pairs with SymmEncrypt_Encrypt(long, String, byte[]); the same alg, key and
				// fixed IV have to be given on both sides.
				base64_temp=crypto.BJS_SymmDecrypt(apiEngine, alg, 2L, symKey,
						symKey.length, iv_temp, base64);
			} catch (DecryptDataException e) {
				e.printStackTrace();
			} catch (Base64Exception e) {
				e.printStackTrace();
			}

		return base64_temp;
	 }


	@Override
	public boolean SymmEncrypt_SetAlg(String alg)
	{
		boolean setAlgorithm=true;
		try
		{
			// Matching ignores case, so "aes-256" works. Only these six names are accepted, so
			// "SSF33", which getNumFromString knows, is rejected. A null alg throws
			// NullPointerException, which is not caught.
			if (alg.equalsIgnoreCase("AES-256"))
			{
				Alg_Enc=106L;
			}
			else if (alg.equalsIgnoreCase("AES-128"))
			{
				Alg_Enc=108L;
			}
			else if (alg.equalsIgnoreCase("AES-192"))
			{
				Alg_Enc=107L;
			}
			else if (alg.equalsIgnoreCase("T-DES"))
			{
				Alg_Enc=102L;
			}
			else if (alg.equalsIgnoreCase("T-DES2KEY"))
			{
				Alg_Enc=101L;
			}
			else if (alg.equalsIgnoreCase("DES"))
			{
				Alg_Enc=100L;
			}
			else
			{
				throw new SecurityEngineException(-7L);//算法有误
			}
		} catch (SecurityEngineException e) {
			// An unknown name leaves Alg_Enc at its previous value and makes the method return
			// false.
			System.err.println("出现错误：" + e.getExcptionDetail());
			e.printStackTrace();
			setAlgorithm=false;
		}
		return setAlgorithm;
	}

	@Override
	public boolean SymmEncrypt_File(String plainFile,String outFile,String symKey,long alg)
	{
		boolean symmencfile=false;

		byte[] symkeybyte;
		Base64Util base64=new Base64Util(applicationName);
		FileUtil fileutil=new FileUtil(applicationName);
		try {
			// The key is decoded with Base64Util rather than the MIME decoder the in-memory
			// String-key methods use, no IV is passed, and 2L is the same fixed argument those
			// methods use.
			symkeybyte=base64.BJS_DecodeBase64(symKey);
			symmencfile = fileutil.BJS_SymmEncFile(apiEngine, plainFile, outFile, symkeybyte, alg, 2L);
		} catch (EncryptDataException e) {
			e.printStackTrace();
		}
		return symmencfile;
	}



	@Override
	public boolean SymmEncrypt_File(String plainFile,String outFile,byte[] symKey,long alg)
	{
		boolean symmencfile=false;
		FileUtil fileutil=new FileUtil(applicationName);
		try {
			// Returns the helper's result, or false if it throws EncryptDataException.
			symmencfile = fileutil.BJS_SymmEncFile(apiEngine, plainFile, outFile, symKey, alg, 2L);
		} catch (EncryptDataException e) {
			e.printStackTrace();
		}
		return symmencfile;
	}

	/*
		函数名 	    SymmDecrypt_File
		函数功能    使用对称密钥，按指定算法解密文件
		参数 	    plainFile 密文文件名称； outFile 输出文件名称； symKey 对称密钥
		参数 	    alg 算法编号
		返回值	    true : 解密成功
					    false: 解密失败
	*/
	@Override
	public boolean SymmDecrypt_File(String plainFile,String outFile,String symKey,long alg)
	{
		boolean symmdecfile=false;
		byte[] symkeybyte;
		Base64Util base64=new Base64Util(applicationName);
		FileUtil fileutil= new FileUtil(applicationName);
		try {
			symkeybyte=base64.BJS_DecodeBase64(symKey);
			// Decryption here needs the same key bytes and alg that SymmEncrypt_File used on the
			// encrypted file.
			symmdecfile=fileutil.BJS_SymmDecFile(apiEngine, plainFile, outFile, symkeybyte, alg, 2L);
		} catch (DecryptDataException e) {
			e.printStackTrace();
		}

		return symmdecfile;
	}


	@Override
	public boolean SymmDecrypt_File(String fileName,String outFile,byte[] symKey,long alg)
	{
		boolean symmdecfile1=false;
		FileUtil fileutil= new FileUtil(applicationName);
		try {
			symmdecfile1=fileutil.BJS_SymmDecFile(apiEngine, fileName, outFile, symKey, alg, 2L);
		} catch (DecryptDataException e) {
			e.printStackTrace();
		}
		return symmdecfile1;
	}

	/*------------------------Hash-Data-and-Random-Numbers--------------------------------*/

	/*
		函数名	   HashData
		函数功能     对数据进行杂凑运算
		参数 	   hashAlgorithm 哈希算法编号
		参数	  pData 需要进行杂凑运算的数据
		返回值 	   成功：返回杂凑结果的字符串；
					  失败：返回null
	*/

	@Override
	public String HashData(long hashAlgorithm,byte[] pData)
	{
		String resultstr=null;
		HashUtil hs=new HashUtil(applicationName);
		try {
			// pData.length is passed as the length, so the whole array is hashed; a null pData
			// throws NullPointerException, which is not caught.
			resultstr= hs.BJS_Hash(apiEngine, hashAlgorithm, pData, pData.length);
		} catch (HashException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}
		return resultstr;
	}


	@Override
	public String GetRandom(int byteCount)throws RandomNumberException
	{
		// RandomNumberException is declared and reaches the caller, in all three random methods,
		// rather than being caught and turned into null.
		String ret_random=null;
		ret_random=safeEng.getRandomString(byteCount);
		return ret_random;
	}


	@Override
	public byte[] GetRandomBytes(int byteCount) throws RandomNumberException
	{
		byte[] bytes_ran;
		bytes_ran=safeEng.getRandomByte(byteCount);
		return bytes_ran;
	}


	@Override
	public String GetRandom() throws RandomNumberException
	{
		String strRandom=null;
		strRandom=safeEng.getRandomString();
		return strRandom;
	}

	//------------------------Asymmetric-Encryption-and-Decryption-Operations--------------------------------

	@Override
	public String EncryptedData_Encrypt(String plain,String cert)
	{
		String encryptData=null;
		Base64Util base_64=new Base64Util(applicationName);
		RsaUtil  rsa=new RsaUtil(applicationName);
		try {
			// The certificate is Base64-decoded first and the RSA result is re-encoded to Base64;
			// a failure at any of these three steps leaves null.
			byte[] b_cert=base_64.BJS_DecodeBase64(cert);
			byte[] b_encryptData=rsa.BJK_RsaEncrypt(apiEngine, plain.getBytes(), b_cert);
			encryptData=base_64.BJS_EncodeBase64(b_encryptData);
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		} catch (RsaEncryptException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}

		return encryptData;
	}



	@Override
	public String EncryptedData_Encrypt(String plain, byte[] cert)
	{
		String data=null;
		RsaUtil rsa=new RsaUtil(applicationName);
		Base64Util base_64=new Base64Util(applicationName);
		try {
			// Same as the String overload, but cert is already raw bytes, so there is no decoding
			// step.
			byte[] d=rsa.BJK_RsaEncrypt(apiEngine, plain.getBytes(), cert);
			data=base_64.BJS_EncodeBase64(d);

		} catch (GetCertInfoException e) {
			e.printStackTrace();
		} catch (RsaEncryptException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}
		return  data;
	}


	@Override
	public String EncryptedData_Decrypt(String base64)
	{
		String ret=null;
		try {
			ret= safeEng.priKeyDecrypt(base64);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (RsaDecryptException e) {
			e.printStackTrace();
		}

		return ret;
	}


	//------------------------Digital-Envelopes-Operations--------------------------------

	@Override
	public String EnvelopedData_Encrypt(String plain, String cert)
	{
		byte[] certbyte;
		String eatBase64=null;
		Base64Util base=new Base64Util(applicationName);
		Pkcs7Util p7=new Pkcs7Util(applicationName);
		try {
			certbyte=base.BJS_DecodeBase64(cert);
			// The decoded certificate is passed with the fixed code 100, the value
			// getNumFromString gives for "DES"; the envelope comes back as a string.
			eatBase64=p7.BJE_Pkcs7EncodeEnvelope(apiEngine, plain, certbyte,100L);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (Pkcs7EncodeException e) {
			e.printStackTrace();
		} catch (Pkcs7EncodeEnvelopeException e) {
			e.printStackTrace();
		}
		return eatBase64;
	}


	@Override
	public String EnvelopedData_Encrypt(String plain,byte[] cert)
	{
		String base64=null;
		Pkcs7Util p7= new Pkcs7Util(applicationName);
		try {
			// Same as the String overload without the certificate decoding.
			base64=p7.BJE_Pkcs7EncodeEnvelope(apiEngine, plain, cert, 100L);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (Pkcs7EncodeException e) {
			e.printStackTrace();
		} catch (Pkcs7EncodeEnvelopeException e) {
			e.printStackTrace();
		}

		return base64;
	}


	@Override
	public String EnvelopedData_Decrypt(String base64)
	{
		String eatBase64=null;

		try {
			eatBase64=safeEng.decodeP7EnvelopedData(base64);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (Pkcs7DecodeEnvelopeException e) {
			e.printStackTrace();
		} catch (Pkcs7DecodeException e) {
			e.printStackTrace();
		}
		return eatBase64;
	}


	@Override
	public String EnvelopedDataEx_Encrypt(String plain,String cert)
	{
		Base64Util base_64=new Base64Util(applicationName);
		Pkcs7Util p7=new Pkcs7Util(applicationName);
		// Nothing is caught here, so any unchecked failure from decoding or encoding reaches the
		// caller; unlike EnvelopedData_Encrypt, no algorithm code is passed.
		byte[] certByte=base_64.BJS_DecodeBase64(cert);
		return p7.BJE_Pkcs7EncodeEnvelopeEx(apiEngine, plain, certByte);

	}


	@Override
	public String EnvelopedDataEx_Encrypt(String plainFile,byte[] cert)
	{
		Pkcs7Util ptk7= new Pkcs7Util(applicationName);
		return ptk7.BJE_Pkcs7EncodeEnvelopeEx(apiEngine, plainFile, cert);

	}

	@Override
	public String EnvelopedDataEx_Decrypt(String base64)
	{
		return safeEng.decodeP7EnvelopedExData(base64);
	}

	//------------------------Signed-Data-and-Signed-and-Enveloped-Data-Operations--------------------------------

	@Override
	public boolean SignedDataXML_Verify(String pszSignedXmldataBase64)
	{

		boolean signedVerify=false;
		try
		{
			// The signed XML is passed as received, together with the fixed code 3L; only
			// XmlVerifySignException is caught, which gives false.
			signedVerify=safeEng.verifySignedDataXML(pszSignedXmldataBase64, 3L );
		} catch (XmlVerifySignException e) {
			e.printStackTrace();
		}
		return signedVerify;
	}


	@Override
	public String SignedDataXML_Sign(String xmlData)
	{
		String signedXml=null;
		try {
			signedXml=safeEng.signDataXML(xmlData, 3L);
		} catch (XmlSignException e) {
			e.printStackTrace();
		}

		return signedXml;
	}



	@Override
	public String SignedDataByP7_Sign(String data)
	{
		String base64=null;
		try {
			// Signs with the fixed code 3L; null is returned on signing, encoding or Base64
			// failure.
			base64=safeEng.signDataPkcs7Base64(data, 3L);
		} catch (Pkcs7SignException e) {
			e.printStackTrace();
		} catch (Pkcs7EncodeException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}
		return base64;
	}



	@Override
	public String SignedDataByP7_Verify(String base64,String plain)
	{
		String plainBase64=null;
		try {
			plainBase64=safeEng.verifySignedDataPkcs7_cert(plain);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (Pkcs7VerifySignException e) {
			e.printStackTrace();
		}
		return plainBase64;
	}



	//------------------------TimeStamp-Related-Operations--------------------------------

	@Override
	public String TimeStamp_Request(byte[] plain,long hashAlgorithm)
	{
		String stgsq=null;
		TsUtil ts=new TsUtil(applicationName);
		try {
			// plain.length is passed as the data length, so the whole array goes into the request;
			// hashAlgorithm is forwarded unchecked, and a null plain throws NullPointerException.
			stgsq=ts.BJT_TSRequest(apiEngine, plain, plain.length, hashAlgorithm);
		} catch (TsException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}
		return stgsq;
	}


	@Override
	public String TimeStamp_Verify(String rsp, String tsCert)
	{
		TsUtil ts=new TsUtil(applicationName);
		String verifyCert=null;
		try {
			// tsCert and the fixed code 3L go to BJT_TSVerify_cert; null covers Base64, time-stamp
			// and hash failures alike.
			verifyCert=ts.BJT_TSVerify_cert(apiEngine, rsp, tsCert, 3L);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (TsException e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		}
		return verifyCert;
	}


	@Override
	public String TimeStamp_Response(String strToSign)
	{
		String rsp=null;
		try {
			rsp=safeEng.createTimeStampResponse(strToSign);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (TsException e) {
			e.printStackTrace();
		}

		return rsp;
	}


	@Override
	public String TimeStamp_GetInfo(String rsp,int infotype)
	{
		String stg=null;
		try {
			// ParseException is caught too, so a response whose fields cannot be parsed yields
			// null like any other failure.
			stg=safeEng.getTimeStampInfo(rsp, infotype);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (TsException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return stg;
	}



	@Override
	public String GetPlainInPut(String salt,String input)
	{
		String ret=null;
		try {
			Base64Util base64=new Base64Util(applicationName);
			HashUtil hash=new HashUtil(applicationName);
			CryptoUtil crypto=new CryptoUtil(applicationName);
			// Both arguments are Base64. The salt must decode to at least 8 bytes and the input to
			// more than 16, or the indexing below throws ArrayIndexOutOfBoundsException, which is
			// not caught.
			byte [] saltbyte=base64.BJS_DecodeBase64(salt);
			byte [] insource = base64.BJS_DecodeBase64(input);
			byte inwordlenbyte;
			byte temp;
			// 按前8字节指示的位置还原被打乱的密文字节
			for(int i=0;i<8;i++)
			{
				// Bytes 0 to 7 hold signed offsets into the region that starts at index 16. Pass i
				// swaps insource[15-i] with insource[insource[7-i]+16]. For example, if
				// insource[7] is 3, the first pass swaps insource[15] with insource[19]. Each
				// offset must lie in -16..length-17 to stay in range. The passes run from index 7
				// down to 0, and a later swap can move a byte an earlier one placed, so the order
				// affects the result.
				inwordlenbyte=insource[7-i];
				temp = insource[inwordlenbyte+16];
				insource[inwordlenbyte+16] = insource[15-i];
				insource[15-i] = temp;
			}
			// The key material is assembled in a 128-byte buffer: the first 8 salt bytes, then the
			// 8 restored bytes from indices 8 to 15, then the fixed string's bytes from index 16
			// on. That string must therefore fit in 112 bytes.
			byte [] _buf = new byte[128];
			for(int i=0;i<8;i++)
			{
				_buf[i] = saltbyte[i];
				_buf[i+8] = insource[i+8];
			}
			byte [] symkey = "www.provider.example".getBytes();
			for(int i=0;i<"www.provider.example".getBytes().length;i++)
			{
				_buf[i+16] = symkey[i];
			}
			// Only the filled prefix, 16 plus the string's byte length, is hashed, with code 2.
			byte[] key = hash.BJS_HashBytes(apiEngine, 2L, _buf, "www.provider.example".getBytes().length+16);
			// Everything after the 16-byte header is the ciphertext; it is re-encoded to Base64
			// because BJS_SymmDecrypt takes its input as a Base64 string, as in the methods above.
			byte[]output = new byte[insource.length-16];
			for(int i=0;i<insource.length-16;i++)
			{
				output[i]=insource[i+16];
			}
			String insource2=base64.BJS_EncodeBase64(output);
			// Decrypts with code 100 and fixed argument 1L, rather than the 2L used elsewhere,
			// with key length 8 and the hash array serving as both key and IV; new String uses the
			// default charset.
			byte[] plain =crypto.BJS_SymmDecrypt(apiEngine, 100L, 1L, key, 8L, key, insource2);
			ret=new String(plain);
		} catch (DecryptDataException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		}
		return ret;
	}


	@Override
	public String GetPlainInPut2(String salt,String input)
	{
		String ret=null;
		try {
			// The whole decoding is done by the engine; a null result stays null instead of
			// becoming a String.
			byte[] plain = safeEng.BJ_GetPlainInPut2(salt, input);
			if (plain != null)
				ret=new String(plain);
		} catch (Base64Exception e) {
			e.printStackTrace();
		}
		return ret;
	}



	@Override
	public void setDebug(boolean isDebug)
	{
		// Requires applicationName to be set. Otherwise the message goes to both the error and
		// debug logs, and InitException is thrown even though the method declares no checked
		// exception.
		if (applicationName == null)
		{
			LoggerUtil.errorlog(applicationName,"没有初始化！");
			LoggerUtil.debuglog(applicationName,"没有初始化！");
			throw sneakyThrow(new InitException("没有初始化！"));
		}
		else
		{
			if (isDebug)
				LoggerUtil.setDebug(applicationName, "true");
			else
				LoggerUtil.setDebug(applicationName, "false");
		}
	}

	// 抛出未声明的受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so the compiler accepts the checked
		// exception without a throws clause; the erased cast lets the original object through. The
		// method never returns, and the caller's throw only satisfies flow analysis.
		throw (T) thrown;
	}


	@Override
	public boolean SetContainer(String ContainerPath)
	{
		return false;
	}

	@Override
	public boolean finalizeBjapi()
	{
		return false;
	}


	@Override
	public String getApplicationName() {
		return applicationName;
	}

	public SecurityEngine getSafeEng() throws InitException
	{
		// Throws InitException rather than returning null, so callers never receive a null engine.
		if (safeEng==null)
		{
			throw new InitException("初始化未完成！");
		}
		return safeEng;
	}

	@Override
	public void initAppValue()
	{
		safeEng.setAppValue(applicationName);
	}


	@Override
	public void verifyCRL()
	{

	}

	@Override
	public String getXMLSignatureInfo(String signedData,
			int proptype) {
		String retVal = null;

		try{
			// proptype is narrowed to short, so values outside -32768..32767 wrap: 65537 becomes
			// 1.
			retVal = safeEng.getXMLSignatureInfo(signedData, (short)proptype);
		}
		catch (GetXMLSignInfoException e) {
			e.printStackTrace();
		}
		return retVal;
	}


	@Override
	public void initP7Cert(){
		boolean val=true;
		// The initial true is overwritten by the engine's result, which is only logged, never
		// returned or thrown.
		val=safeEng.initP7Cert();
		if(val)
			LoggerUtil.systemlog(applicationName, "再次更新根证书成功！");
		else
			LoggerUtil.systemlog(applicationName, "再次更新根证书失败！");
	}


	@Override
	public byte[] GetSignCertificateBytes()
	{

		return safeEng.getSignCertBytes();
	}


	@Override
	public byte[] GetServerCertificateBytes()
	{
		return safeEng.getEncryptCertBytes();
	}

	@Override
	public String GetServerCertificate()
	{
		return safeEng.getEncryptCertString();
	}

	@Override
	public String GetSignCertificate()
	{
		return safeEng.getSignCertString();
	}

	@Override
	public boolean ChangePin(String oldPIN,String NEwPIN)
	{
		return false;
	}

	@Override
	public byte[] EncodedData_DecodeBase64(String strdata)
	{
		// Uses the library's Base64Util, the same decoder the certificate-handling methods above
		// use.
		Base64Util base64Util = new Base64Util(applicationName);
		byte[] revByte = base64Util.BJS_DecodeBase64(strdata);
		return revByte;
	}


	@Override
	public  String EncodedData_EncodeBase64(byte[] Bytedata)
	{

		Base64Util base64Util = new Base64Util(applicationName);
		String encodedData = base64Util.BJS_EncodeBase64(Bytedata);
		return encodedData;
	}
	@Override
	public String SecertSegment(String secret,int parties, int recovery_minimum , int recovery_max)
	{
		try {
			// Both secret-sharing methods return null when the engine throws, so a null result
			// means the split or recovery failed.
			return safeEng.secretSegment(secret,parties,recovery_minimum,recovery_max);
		} catch (SecretSegmentException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public String SecertRecovery(String secret_part)
	{
		try {
			return safeEng.secretRecovery(secret_part);
		} catch (SecretRecoveryException e) {
			e.printStackTrace();
			return null;
		}

	}


}
