/*
 * Wraps the RSA functions of a native BjcaApiEngine for private-key decryption, certificate-based
 * public-key encryption, signing (of data, of a file, or of an already-hashed value) and signature
 * verification. Each method receives the engine as a parameter; the only other state used is the
 * inherited applicationName, which is handed to the Base64Util and HashUtil helpers each method
 * creates. In the decrypt and sign methods, m_bpassword equal to 3 selects a PKCS#12 blob opened
 * with the password, and any other value selects a named container. Most native calls run twice:
 * first with a null output buffer to learn the length, then with a buffer of that size. A nonzero
 * native return code, or any exception from the engine, becomes a typed exception, except that a
 * failed verification returns false.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.GetCertInfoException;
import cn.org.bjca.exception.HashException;
import cn.org.bjca.exception.RsaDecryptException;
import cn.org.bjca.exception.RsaEncryptException;
import cn.org.bjca.exception.RsaSignException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;

public class RsaUtil  extends SuperUtil {

	public RsaUtil(String className) {
		super(className);
	}

	
	/**
	 * Takes Base64 ciphertext and returns the plaintext as a String decoded with the platform
	 * default charset. m_dec_kmcc is used only when m_bpassword is 3, and m_container only
	 * otherwise (it is also logged in mode 3).
	 */
	public String BJK_RsaDecrypt(BjcaApiEngine m_instance,String m_enc_data,int m_bpassword,String m_password,String m_container,byte[] m_dec_kmcc) throws RsaDecryptException{
		
		String m_dec_data = null;
		Base64Util objBase64Util = new Base64Util(applicationName);
		byte[] m_enc_data_decode = objBase64Util.BJS_DecodeBase64(m_enc_data);
		byte[] encBlob;
		
		byte[] outData = null;
		// One-element array used as an out-parameter; the native call writes the output length
		// into slot 0.
		long[] OutDataLen= new long[1];
		encBlob = m_enc_data_decode;
		int execflag;
		
		try{
			if (3 == m_bpassword) {
				debuglog("私钥解密进入P12模式——BJK_RsaDecrypt");
				debuglog("m_container == " + m_container);
				
				// The first call only reports the needed output length
				execflag = m_instance.BCA_Pkcs1RsaPrivateKeyDecByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_dec_kmcc, m_dec_kmcc.length, encBlob, encBlob.length, outData,OutDataLen);
				
				// The second, filling call runs only if the sizing call returned 0; otherwise the
				// nonzero execflag falls through to the check below and throws.
				if (0 == execflag){
					outData = new byte[(int)OutDataLen[0]];
					execflag = m_instance.BCA_Pkcs1RsaPrivateKeyDecByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_dec_kmcc, m_dec_kmcc.length, encBlob, encBlob.length, outData,OutDataLen);
				}
				
			}else{
				debuglog("私钥解密进入P11模式——BJK_RsaDecrypt");
				debuglog("需要解密的数据 == " + m_enc_data);
				debuglog("m_container == " + m_container);
				debuglog("encblob length == " + encBlob.length);
				// This path makes a single native call into a preallocated buffer at least as long
				// as the ciphertext. The plaintext length is then read back from OutDataLen, not
				// from the buffer size.
				outData = new byte[Math.max(256, encBlob.length)];
				
				// The constant 1 passed after the container length is fixed on this path, and this
				// call's execflag is checked below exactly like the PKCS#12 path.
				execflag = m_instance.BCA_Pkcs1RsaPrivateKeyDec(m_container.getBytes(), m_container.length(), 1, m_password.getBytes(), m_password.getBytes().length, encBlob, encBlob.length, outData, OutDataLen);
				debuglog("第一次解密完 outDataLen == " +OutDataLen[0]);
				debuglog("第一次解密执行结果execflag == " + execflag);
	
			}
		}catch(Exception e){
			errorlog("底层库出错,RSA私钥解密出错！",e);
			debuglog("底层库出错,RSA私钥解密出错！",e);
			throw new RsaDecryptException("底层库出错,RSA私钥解密出错！");
		}
		
		if (0 != execflag){
			errorlog("RSA私钥解密出错！");
			debuglog("RSA私钥解密出错！");
			throw new RsaDecryptException("RSA私钥解密出错！");
		}
		
		// Only the reported length is converted, so with the 256-byte buffer and OutDataLen[0] of
		// 16 the result is built from the first 16 bytes.
		m_dec_data = new String(outData,0,(int)OutDataLen[0]);
		return m_dec_data;
	}

	
	/**
	 * Extracts the public key from the certificate bytes with info selector 20 and encrypts
	 * dataplain with it. Returns raw ciphertext bytes, whereas BJK_RsaDecrypt expects Base64 text,
	 * so callers must encode between the two.
	 */
	public byte[] BJK_RsaEncrypt(BjcaApiEngine m_instance,byte[] dataplain,byte[] cert) throws GetCertInfoException,RsaEncryptException{
		byte[] dataplain_data = dataplain;
		byte[] pubkey = null;
		long[] pubkeyLen = new long[1];
		int execflag;
		try {
			// Sizing call: pubkey is still null, so only pubkeyLen[0] is filled before the buffer
			// is allocated.
			execflag = m_instance.BCA_GetCertificateInfo(cert, cert.length, 20, pubkey, pubkeyLen);
			
			if (0 == execflag){
				pubkey = new byte[(int)pubkeyLen[0]];
				execflag = m_instance.BCA_GetCertificateInfo(cert, cert.length, 20, pubkey, pubkeyLen);
			}
		} catch (Exception e) {
			errorlog("底层库出错,取证书信息出错！",e);
			debuglog("底层库出错,取证书信息出错！",e);
			throw new GetCertInfoException("底层库出错,取证书信息出错！");
		}
		if (0 != execflag){ 
			errorlog("取证书信息出错！");
			debuglog("取证书信息出错！");
			throw new GetCertInfoException("取证书信息出错！");
		}
		
		byte[] encrypteddata = null;
		long[] encrypteddataLen = new long[1];
		int execflag1;
		
		try{
			// pubkeyLen[0] here is the value written by the second certificate call, not the array
			// length of pubkey.
			execflag1 = m_instance.BCA_Pkcs1RsaPublicKeyEnc(pubkey, pubkeyLen[0], dataplain_data, dataplain_data.length, encrypteddata, encrypteddataLen);
			
			if(0 == execflag1){
				encrypteddata = new byte[(int)encrypteddataLen[0]];
				execflag1 = m_instance.BCA_Pkcs1RsaPublicKeyEnc(pubkey, pubkeyLen[0], dataplain_data, dataplain_data.length, encrypteddata, encrypteddataLen);
			}			
		}catch(Exception e){
			errorlog("底层库出错,RSA公钥加密出错！",e);
			debuglog("底层库出错,RSA公钥加密出错！",e);
			throw new RsaEncryptException("底层库出错,RSA公钥加密出错！");
		}
		
		if(0 != execflag1)
		{
			errorlog("RSA公钥加密出错！");
			debuglog("RSA公钥加密出错！");
			throw new RsaEncryptException("RSA公钥加密出错！");
		}
		
		// The array keeps the size reported by the sizing call; it is not trimmed to
		// encrypteddataLen[0] from the second call.
		return encrypteddata;
	}

	
	/**
	 * Hashes m_data with m_hashAlg through HashUtil, signs the digest and returns the signature
	 * Base64-encoded. A HashException from hashing propagates before any signing is attempted.
	 */
	public String BJK_RsaSign(BjcaApiEngine m_instance,byte[] m_data,long m_hashAlg,int m_bpassword,String m_password,byte[] m_pfx,String m_sSignAlg,String m_container ) throws HashException,RsaSignException{
		Base64Util n_objBase64Util = new Base64Util(applicationName);
		HashUtil n_hashUtil = new HashUtil(applicationName);
		
		byte[] sign_data = null;
		long[] sign_data_len = new long[1];
		int execflag2;
		byte[] signData_hash = n_hashUtil.BJS_HashBytes(m_instance, m_hashAlg, m_data, m_data.length);
		
		if (3 == m_bpassword){
			// Rejects an empty PKCS#12 blob before calling the engine; a null m_pfx throws
			// NullPointerException here because the check is outside the try.
			if (0 == m_pfx.length)
			{
				errorlog("error:length of cert is 0,签名证书有误！"); 
				debuglog("error:length of cert is 0,签名证书有误！"); 
				throw new RsaSignException("签名证书有误！");
			}
			try{
				execflag2 = m_instance.BCA_RsaSignByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_pfx, m_pfx.length, m_hashAlg, signData_hash, signData_hash.length, sign_data, sign_data_len);
			
				if (0 == execflag2){
					sign_data = new byte[(int)sign_data_len[0]];
					execflag2 = m_instance.BCA_RsaSignByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_pfx, m_pfx.length, m_hashAlg, signData_hash, signData_hash.length, sign_data, sign_data_len);
				}
			}catch(Exception e){
				errorlog("底层库出错,RSA签名出错！",e);
				debuglog("底层库出错,RSA签名出错！",e);
				throw new RsaSignException("底层库出错,RSA签名出错！");
			}	
		}else{
			try{
				long ntype;
				// The parse is inside the try, so a non-numeric m_sSignAlg becomes
				// RsaSignException. Only "1" maps to type 1; any other number, for example "0" or
				// "3", maps to 2.
				if (Integer.parseInt(m_sSignAlg) == 1)
					ntype = 1;
				else 
					ntype = 2;
				execflag2 = m_instance.BCA_RsaSign(m_container.getBytes(), 
						m_container.length(), ntype, m_password.getBytes(), m_password.getBytes().length, 
						m_hashAlg, signData_hash, signData_hash.length, sign_data, sign_data_len);
				
				if (0 == execflag2){
					sign_data = new byte[(int) sign_data_len[0]];
					
					execflag2 = m_instance.BCA_RsaSign(m_container.getBytes(), 
						m_container.length(), ntype, m_password.getBytes(), m_password.getBytes().length, 
						m_hashAlg, signData_hash, signData_hash.length, sign_data, sign_data_len);
				}
			}catch(Exception e){
				errorlog("底层库出错,RSA签名出错！",e);
				debuglog("底层库出错,RSA签名出错！",e);
				throw new RsaSignException("底层库出错,RSA签名出错！");
			}	
		}
		if (0 != execflag2){
			errorlog("RSA签名出错！");
			debuglog("RSA签名出错！");
			throw new RsaSignException("RSA签名出错！");
		}
		// Encodes the whole buffer allocated from the sizing call.
		return n_objBase64Util.BJS_EncodeBase64(sign_data);
	}

	
	/**
	 * Same modes as BJK_RsaSign, but m_data goes to the engine as-is in place of a computed
	 * digest, and the signature is returned as raw bytes instead of Base64.
	 */
	public byte[] BJK_RsaSignNoHash(BjcaApiEngine m_instance,byte[] m_data,long m_hashAlg,int m_bpassword,String m_password,byte[] m_pfx,String m_sSignAlg,String m_container ) throws RsaSignException{
		byte[] sign_data = null;
		byte[] realSignData = null;
		long[] sign_data_len = new long[1];
		int execflag2;
		
		if (3 == m_bpassword){
			if (0 == m_pfx.length){
				errorlog("签名证书有误！");
				debuglog("签名证书有误！");
				throw new RsaSignException("签名证书有误！");
			}
			try{
				execflag2 = m_instance.BCA_RsaSignByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_pfx, m_pfx.length, m_hashAlg, m_data, m_data.length, sign_data, sign_data_len);
			
				if (0 == execflag2){
					sign_data = new byte[(int)sign_data_len[0]];
					execflag2 = m_instance.BCA_RsaSignByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_pfx, m_pfx.length, m_hashAlg, m_data, m_data.length, sign_data, sign_data_len);
				}
			}catch(Exception e){
				errorlog("底层库出错,RSA签名出错！",e);
				debuglog("底层库出错,RSA签名出错！",e);
				throw new RsaSignException("底层库出错,RSA签名出错！");
			}	
		}else{
			try{
				long ntype;
				if (Integer.parseInt(m_sSignAlg) == 1)
					ntype = 1;
				else 
					ntype = 2;
				execflag2 = m_instance.BCA_RsaSign(m_container.getBytes(), 
						m_container.length(), ntype, m_password.getBytes(), m_password.getBytes().length, 
						m_hashAlg, m_data, m_data.length, sign_data, sign_data_len);
				
				if (0 == execflag2){
					sign_data = new byte[(int) sign_data_len[0]];
					
					execflag2 = m_instance.BCA_RsaSign(m_container.getBytes(), 
						m_container.length(), ntype, m_password.getBytes(), m_password.getBytes().length, 
						m_hashAlg, m_data, m_data.length, sign_data, sign_data_len);
				}
			}catch(Exception e){
				errorlog("底层库出错,RSA签名出错！",e);
				debuglog("底层库出错,RSA签名出错！",e);
				throw new RsaSignException("底层库出错,RSA签名出错！");
			}	
		}
		if (0 != execflag2){
			errorlog("RSA签名出错！");
			debuglog("RSA签名出错！");
			throw new RsaSignException("RSA签名出错！");
		}
		// Copies exactly sign_data_len[0] bytes from the second call, so if the engine reports a
		// shorter signature than the buffer size, the unused tail is dropped.
		realSignData = new byte[(int)sign_data_len[0]];
		System.arraycopy(sign_data, 0, realSignData, 0, (int)sign_data_len[0]);
		return realSignData;
	}

	/**
	 * File variant of BJK_RsaSign: the digest of the file at m_filepath replaces the in-memory
	 * hash, and the result is Base64-encoded.
	 */
	public String BJK_RsaSign_File(BjcaApiEngine m_instance,String m_filepath,long m_hash,int m_bpassword,String m_password,byte[] m_pfx,String m_sSignAlg,String m_container) throws HashException,RsaSignException{
		Base64Util natBase64Util = new Base64Util(applicationName);
		byte[] sign_data = null;
		long[] sign_data_len = new long[1];
		int execflag1;
		
		HashUtil hashUtil = new HashUtil(applicationName);
		// The hash algorithm is narrowed to int for file hashing but passed as the original long
		// to the sign calls below.
		byte[] signData_hash = hashUtil.BJS_HashFile(m_instance, (int)m_hash, m_filepath);

		if (3 == m_bpassword){
			if (0 == m_pfx.length){
				errorlog("签名证书有误！");
				debuglog("签名证书有误！");
				throw new RsaSignException("签名证书有误！");
			}
			try{
				execflag1 = m_instance.BCA_RsaSignByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_pfx, m_pfx.length, m_hash, signData_hash, signData_hash.length, sign_data, sign_data_len);
				
				if (0 == execflag1){	
					sign_data = new byte[(int)sign_data_len[0]];
					execflag1 = m_instance.BCA_RsaSignByPkcs12(m_password.getBytes(), m_password.getBytes().length, m_pfx, m_pfx.length, m_hash, signData_hash, signData_hash.length, sign_data, sign_data_len);
				}
			}catch(Exception e){
				errorlog("底层库出错,RSA签名出错！",e);
				debuglog("底层库出错,RSA签名出错！",e);
				throw new RsaSignException("底层库出错,RSA签名出错！");
			}
		}else{
			try{
				long ntype;
				if (Integer.parseInt(m_sSignAlg) == 1)
					ntype = 1;
				else 
					ntype = 2;
				execflag1 = m_instance.BCA_RsaSign(m_container.getBytes(), 
						m_container.length(), ntype, m_password.getBytes(), m_password.getBytes().length, 
						m_hash, signData_hash, signData_hash.length, sign_data, sign_data_len);
				
				if (0 == execflag1){
					sign_data = new byte[(int) sign_data_len[0]];
					
					execflag1 = m_instance.BCA_RsaSign(m_container.getBytes(), 
						m_container.length(), ntype, m_password.getBytes(), m_password.getBytes().length, 
						m_hash, signData_hash, signData_hash.length, sign_data, sign_data_len);
				}
			}catch(Exception e){
				errorlog("底层库出错,RSA签名出错！",e);
				debuglog("底层库出错,RSA签名出错！",e);
				throw new RsaSignException("底层库出错,RSA签名出错！");
			}	
		}		
		if(0 != execflag1){
			errorlog("RSA签名出错！");
			debuglog("RSA签名出错！");
			throw new RsaSignException("RSA签名出错！");
		}			
	
		return natBase64Util.BJS_EncodeBase64(sign_data);
	}

	/**
	 * Hashes data, extracts the public key from the certificate bytes, decodes the Base64
	 * signature and verifies. Certificate failures throw GetCertInfoException, but a nonzero
	 * verify result only returns false.
	 */
	public boolean BJK_RsaVerify(BjcaApiEngine m_instance,byte[] data,String signature,byte[] cert ,long m_hash) throws GetCertInfoException,HashException,VerifySignDataException{
		Base64Util natBase64Util = new Base64Util(applicationName );
		HashUtil hashUtil = new HashUtil(applicationName);
		byte[] signData_hash = hashUtil.BJS_HashBytes(m_instance, m_hash, data, data.length);
		
		byte[] m_cert_oct;
		byte[] pubkey = null;
		long[] pubkeyLen = new long[1];

		int execflag1;
		try{
			m_cert_oct = cert;
			execflag1 = m_instance.BCA_GetCertificateInfo(m_cert_oct, m_cert_oct.length, 20, pubkey, pubkeyLen);
			
			if (0 == execflag1){
				pubkey = new byte[(int)pubkeyLen[0]];
				execflag1 = m_instance.BCA_GetCertificateInfo(m_cert_oct, m_cert_oct.length, 20, pubkey, pubkeyLen);
			}
		}catch(Exception e){
			errorlog("底层库出错,取证书信息出错！",e);
			debuglog("底层库出错,取证书信息出错！",e);
			throw new GetCertInfoException("底层库出错,取证书信息出错！");
		}						
		if(0 != execflag1){
			errorlog("取证书信息出错！");
			debuglog("取证书信息出错！");
			throw new GetCertInfoException("取证书信息出错！");
		}
		
		boolean bResult = false;
		// Decoded only after the certificate has yielded a key, so a certificate error is reported
		// before any signature decoding.
		byte[] content = natBase64Util.BJS_DecodeBase64(signature);
		
		try{
			execflag1 = m_instance.BCA_RsaVerifySign(m_hash, signData_hash,
					signData_hash.length, pubkey, pubkeyLen[0], content,content.length);
		}catch(Exception e){
			errorlog("底层库出错,RSA验签名出错！",e);
			debuglog("底层库出错,RSA验签名出错！",e);
			throw new VerifySignDataException("底层库出错,RSA验签名出错！");
		}
		
		
		// Unlike the other methods, a nonzero code is logged with its value and turned into false
		// instead of an exception; only exceptions thrown by the engine become
		// VerifySignDataException.
		if (0 != execflag1){      
			errorlog("RSA验签名出错！,错误码 == " + execflag1);
			debuglog("RSA验签名出错！");
			bResult = false;
		}else{
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Counterpart of BJK_RsaSignNoHash: data is passed to the verifier as the hashed value without
	 * hashing, and the signature is raw bytes, not Base64.
	 */
	public boolean BJK_RsaVerifyNoHash(BjcaApiEngine m_instance,byte[] data,byte[] signature,byte[] cert ,long m_hash) throws GetCertInfoException,VerifySignDataException{
		
		byte[] m_cert_oct;
		byte[] pubkey = null;
		long[] pubkeyLen = new long[1];

		int execflag1;
		try{
			m_cert_oct = cert;
			execflag1 = m_instance.BCA_GetCertificateInfo(m_cert_oct, m_cert_oct.length, 20, pubkey, pubkeyLen);
			
			if (0 == execflag1){
				pubkey = new byte[(int)pubkeyLen[0]];
				execflag1 = m_instance.BCA_GetCertificateInfo(m_cert_oct, m_cert_oct.length, 20, pubkey, pubkeyLen);
			}
		}catch(Exception e){
			errorlog("底层库出错,取证书信息出错！",e);
			debuglog("底层库出错,取证书信息出错！",e);
			throw new GetCertInfoException("底层库出错,取证书信息出错！");
		}						
		if(0 != execflag1){
			errorlog("取证书信息出错！");
			debuglog("取证书信息出错！");
			throw new GetCertInfoException("取证书信息出错！");
		}
		
		boolean bResult = false;
		try{
			execflag1 = m_instance.BCA_RsaVerifySign(m_hash, data,
					data.length, pubkey, pubkeyLen[0], signature,signature.length);
		}catch(Exception e){
			errorlog("底层库出错,RSA验签名出错！",e);
			debuglog("底层库出错,RSA验签名出错！",e);
			throw new VerifySignDataException("底层库出错,RSA验签名出错！");
		}
		
		
		if (0 != execflag1){      
			errorlog("RSA验签名出错！");
			debuglog("RSA验签名出错！");
			bResult = false;
		}else{
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Takes both the signature and the certificate as Base64 strings, unlike BJK_RsaVerify, which
	 * takes certificate bytes. The signature is decoded and the file hashed before the certificate
	 * is parsed, so a hashing error throws HashException before any certificate error can surface.
	 */
	public boolean BJK_RsaVerify_File(BjcaApiEngine m_instance,String filepath,String m_signature,String m_cert,long m_hash) throws GetCertInfoException,HashException,VerifySignDataException{
		
		Base64Util natBase64Util = new Base64Util(applicationName);
		HashUtil hashUtil = new HashUtil(applicationName);
		byte[] content = natBase64Util.BJS_DecodeBase64(m_signature);
		byte[] signData_hash = hashUtil.BJS_HashFile(m_instance,(int)m_hash, filepath);
		byte[] m_cert_oct = natBase64Util.BJS_DecodeBase64(m_cert);
		byte[] pubkey = null;
		long[] pubkeyLen = new long[1];

		int execflag1;
		try{
			// Same two-call key extraction as the other verify methods, using selector 20.
			execflag1 = m_instance.BCA_GetCertificateInfo(m_cert_oct, m_cert_oct.length, 20, pubkey, pubkeyLen);
			
			if (0 == execflag1){
				pubkey = new byte[(int)pubkeyLen[0]];
				execflag1 = m_instance.BCA_GetCertificateInfo(m_cert_oct, m_cert_oct.length, 20, pubkey, pubkeyLen);
			}
		}catch(Exception e){
			errorlog("底层库出错,取证书信息出错！",e);
			debuglog("底层库出错,取证书信息出错！",e);
			throw new GetCertInfoException("底层库出错,取证书信息出错！");
		}						
		if(0 != execflag1){
			errorlog("取证书信息出错！");
			debuglog("取证书信息出错！");
			throw new GetCertInfoException("取证书信息出错！");
		}
		
		boolean bResult = false;
		
		try{
			execflag1 = m_instance.BCA_RsaVerifySign(m_hash, signData_hash,
					signData_hash.length, pubkey, pubkeyLen[0], content, content.length);
		}catch(Exception e){
			errorlog("底层库出错,RSA验签名出错！",e);
			debuglog("底层库出错,RSA验签名出错！",e);
			throw new VerifySignDataException("底层库出错,RSA验签名出错！");
		}
		
		
		// A mismatch or any other nonzero engine code yields false; callers cannot tell the two
		// apart from the return value.
		if (0 != execflag1){      
			errorlog("RSA验签名出错！");
			debuglog("RSA验签名出错！");
			bResult = false;
		}else{
			bResult = true;
		}
		return bResult;
	}
	
}
