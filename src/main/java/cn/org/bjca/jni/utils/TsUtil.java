/*
 * Wraps the native timestamp functions of a BjcaApiEngine: it builds a timestamp request, creates
 * a response, checks a response's digest against a hash of the original text, and reads the time,
 * digest or certificate out of a response. Most engine calls make two passes. The first call
 * passes a null output buffer and gets the needed size back in a one-element length array. The
 * buffer is then allocated to that size and the call is repeated. Any exception from the engine,
 * and any nonzero return code, is written to the error and debug logs and rethrown as TsException.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.HashException;
import cn.org.bjca.exception.TsException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TsUtil extends SuperUtil {

	
	/**
	 * The name goes to SuperUtil, and each method later uses it to build its Base64Util and
	 * HashUtil helpers.
	 */
	public TsUtil(String applicationName) {
		super(applicationName);
	}
	
	/**
	 * Returns the request Base64-encoded. The second call runs only when the sizing call returned
	 * 0; if either call returns nonzero, nothing is encoded and TsException is thrown.
	 */
	public String BJT_TSRequest(BjcaApiEngine engine, byte[] content,int digestType, long nonce) throws TsException{
		
		//做base64工具准备
		Base64Util base64 = new Base64Util(applicationName);
		
		//初始化响应的值
		byte[] ret = null;
		byte[] byValue = content;
		// Acts as an output parameter: the engine writes the required request length into slot 0.
		long[] retLen = new long[1];
		long lDigestType = digestType;
		int ts_code;
		
		try {
			ts_code = engine.BCA_CreatTSREQ(byValue, lDigestType, nonce, ret, retLen);
			
			//对ret进行二次调用
			if(ts_code == 0){
				// The reported length is cast to int, so it must fit in an int, and the buffer is
				// exactly the size the first call asked for.
				ret = new byte[(int)retLen[0]];
				
				ts_code = engine.BCA_CreatTSREQ(byValue, digestType, nonce, ret, retLen);
			}
		} catch (Exception e) {
			errorlog("底层库出现错误,时间戳请求出错！", e);
			debuglog("底层库出现错误,时间戳请求出错！", e);
			throw new TsException("底层库出现错误,时间戳请求出错！");
		}
		
		if(ts_code != 0){
			errorlog("时间戳请求出错,错误码 == " + ts_code);
			debuglog("时间戳请求出错,错误码 == " + ts_code);
			throw new TsException("时间戳请求出错！");
		}
		
		//对结果进行base64转码
		return base64.BJS_EncodeBase64(ret);
		
	}
	
	/**
	 * Decodes the Base64 request and returns the created response Base64-encoded. signServType 3
	 * selects the P12 path, which uses pin and the DER private key bytes; every other value
	 * selects the path driven by tsType and policy.
	 */
	public String BJT_TSResponse(BjcaApiEngine engine, String requestBase64,int signServType, String pin,byte[] P12DerPrivatestr, String tsType ,String policy) throws TsException{
		Base64Util base64 = new Base64Util(applicationName);
		int ts_code;
		
		//初始化响应的值
		byte[] ret = null;
		long[] retLen = new long[1];
		
		//对请求进行base64解码
		byte[] requestDecode = base64.BJS_DecodeBase64(requestBase64);
		
		try {
			if(signServType == 3){
				
				//调用软证书生成时间戳响应函数
				byte[] pTSSignPin = pin.getBytes();
				
				byte[] byData = requestDecode;
				
				byte[] pTSPriKeyK = P12DerPrivatestr;
								
				// Each array is passed with its length. The pin bytes come from the platform
				// default charset.
				ts_code = engine.BCA_CreatTSResponseByP12(byData, byData.length, pTSSignPin, pTSSignPin.length, pTSPriKeyK, pTSPriKeyK.length,ret, retLen);
				
				if(ts_code == 0){
					
					ret = new byte[(int)retLen[0]];
					
					ts_code = engine.BCA_CreatTSResponseByP12(byData, byData.length, pTSSignPin, pTSSignPin.length, pTSPriKeyK, pTSPriKeyK.length,ret, retLen);
					
				}
			}else{
							
				//调用盾的库生成时间戳响应
				byte[] byData = requestDecode;
				
				// A non-numeric tsType throws NumberFormatException here, and the catch below
				// turns it into TsException; a null pin or policy surfaces the same way.
				long iTSSerialNumber = Integer.parseInt(tsType);
				
				// Only the value 1 keeps serial number 1; any other number, for example 0 or 5, is
				// mapped to 2.
				if(iTSSerialNumber == 1){
					iTSSerialNumber = 0x00000001;
				}else{ 
					iTSSerialNumber = 0x00000002;
				}
				
				ts_code = engine.BCA_CreatTSResponse(byData, byData.length, iTSSerialNumber, policy.getBytes(), policy.length(), ret, retLen);
				
				if(ts_code == 0){
					ret = new byte[(int)retLen[0]];
					ts_code = engine.BCA_CreatTSResponse(byData, byData.length, iTSSerialNumber, policy.getBytes(), policy.length(), ret, retLen);
				}
			}
		} catch (Exception e) {
			errorlog("底层库出现错误,时间戳返回出错！", e);
			debuglog("底层库出现错误,时间戳返回出错！", e);
			throw new TsException("底层库出现错误,时间戳返回出错！");
		}
		if(ts_code != 0){
			errorlog("时间戳返回出错,错误码 == " + ts_code);
			debuglog("时间戳返回出错,错误码 == " + ts_code);
			throw new TsException("时间戳返回出错！");
		}
		
		return base64.BJS_EncodeBase64(ret);
	}
	
	/**
	 * Returns true only when the digest inside the Base64 response equals the algoType hash of
	 * orignStr. A decode failure throws TsException instead of returning false, and hashing
	 * failures propagate as HashException.
	 */
	public boolean BJT_TSVerify(BjcaApiEngine engine, String orignStr, String tsResponse,long algoType) throws HashException, TsException{
		Base64Util base64 = new Base64Util(applicationName);
		HashUtil Hash = new HashUtil(applicationName);
		int ts_code;
		
		//初始化常量
		//创建时间戳分配的对象
		byte[] pTSRESPInfo = null;

			//创建时间戳摘要存储空间大小
		byte[] pTSRESPDigest = null;
			//创建时间戳证书存储空间
		byte[] pTSRESPCert = null;
		
		//对响应进行base64解码
		byte[] byData = base64.BJS_DecodeBase64(tsResponse);
		
		//初始化容器
		pTSRESPInfo = new byte[25];
		long[] pTSRESPInfoLen = new long[1];
		
		// The digest buffer starts null, so the first call only reports the digest size in
		// pTSRESPDigestLen.
		pTSRESPDigest = null;
		long[] pTSRESPDigestLen = new long[1];
		
		// The certificate buffer is pre-sized to the length of the whole response and is not
		// resized between the two calls.
		pTSRESPCert = new byte[byData.length];
		long[] pTSRESPCertLen = new long[1];
		
		try {
			ts_code = engine.BCA_DecodeTSRESPInfo(byData, byData.length, pTSRESPInfo, pTSRESPInfoLen, pTSRESPDigest, pTSRESPDigestLen, pTSRESPCert, pTSRESPCertLen);
			//二次调用
			if(ts_code == 0){
				// Only the digest buffer is sized from the first call; the 25-byte info buffer and
				// the certificate buffer keep their sizes.
				pTSRESPDigest = new byte[(int)pTSRESPDigestLen[0]];
				ts_code = engine.BCA_DecodeTSRESPInfo(byData, byData.length, pTSRESPInfo, pTSRESPInfoLen, pTSRESPDigest, pTSRESPDigestLen, pTSRESPCert, pTSRESPCertLen);
			}
		} catch (Exception e) {
			errorlog("底层库出现错误,时间戳解码出错！", e);
			debuglog("底层库出现错误,时间戳解码出错！", e);
			throw new TsException("底层库出现错误,时间戳解码出错！");
		}
		if(ts_code != 0){
			errorlog("时间戳解码出错,错误码 == " + ts_code);
			debuglog("时间戳解码出错,错误码 == " + ts_code);
			throw new TsException("时间戳解码出错！");
		}
		
		//首先对请求文件的hash值转化为String类型，方便之后进行比较
		String PRESPDigest = new String(pTSRESPDigest);
		
		//对原文字符串进行hash运算
		byte[] shahash = null;
		
		// orignStr is turned into bytes with the default charset before hashing. Both digests are
		// then compared as Strings built from their raw bytes.
		shahash = Hash.BJS_HashBytes(engine,algoType,orignStr.getBytes(),orignStr.getBytes().length);
		
		//对原文hash值进行转化为String类型，方便之后进行比较
		String hashStr = new String(shahash);
		
		//将hash值进行比较
		if (PRESPDigest.equals(hashStr)){
		    return true;
		}else {
		    return false;
		}
	}
	
	/**
	 * Runs the same decode-and-compare as BJT_TSVerify. It returns the response's certificate as
	 * Base64 when the digests match and null when they do not.
	 */
	public String BJT_TSVerify_cert(BjcaApiEngine engine, String orignStr, String tsResponse,long algoType) throws HashException, TsException{
		Base64Util base64 = new Base64Util(applicationName);
		HashUtil Hash = new HashUtil(applicationName);
		int ts_code;
		
		//初始化常量
		//创建时间戳分配的对象
		byte[] pTSRESPInfo = null;

			//创建时间戳摘要存储空间大小
			byte[] pTSRESPDigest = null;
			//创建时间戳证书存储空间
			byte[] pTSRESPCert = null;
		
		//对响应进行base64解码
		byte[] byData = base64.BJS_DecodeBase64(tsResponse);
		
		//初始化容器
		pTSRESPInfo = new byte[25];
		long[] pTSRESPInfoLen = new long[1];
		
		pTSRESPDigest = null;
		long[] pTSRESPDigestLen = new long[1];
		
		// Unlike in BJT_TSVerify, the certificate buffer also starts null and is sized from
		// pTSRESPCertLen after the first call.
		pTSRESPCert = null;
		long[] pTSRESPCertLen = new long[1];
		
		try {
			ts_code = engine.BCA_DecodeTSRESPInfo(byData, byData.length, pTSRESPInfo, pTSRESPInfoLen, pTSRESPDigest, pTSRESPDigestLen, pTSRESPCert, pTSRESPCertLen);
			//二次调用
			if(ts_code == 0){
				pTSRESPCert = new byte[(int)pTSRESPCertLen[0]];
				pTSRESPDigest = new byte[(int)pTSRESPDigestLen[0]];
				ts_code = engine.BCA_DecodeTSRESPInfo(byData, byData.length, pTSRESPInfo, pTSRESPInfoLen, pTSRESPDigest, pTSRESPDigestLen, pTSRESPCert, pTSRESPCertLen);
			}
		} catch (Exception e) {
			errorlog("底层库出现错误,时间戳解码出错！", e);
			debuglog("底层库出现错误,时间戳解码出错！", e);
			throw new TsException("底层库出现错误,时间戳解码出错！");
		}
		if(ts_code != 0){
			errorlog("时间戳解码出错,错误码 == " + ts_code);
			debuglog("时间戳解码出错,错误码 == " + ts_code);
			throw new TsException("时间戳解码出错！");
		}
		
		//首先对请求文件的hash值转化为String类型，方便之后进行比较
		String PRESPDigest = new String(pTSRESPDigest);
		
		//对原文字符串进行hash运算
		byte[] shahash = null;
		
		shahash = Hash.BJS_HashBytes(engine,algoType,orignStr.getBytes(),orignStr.getBytes().length);
		
		//对原文hash值进行转化为String类型，方便之后进行比较
		String hashStr = new String(shahash);
		
		// Encoded whatever the comparison gives, but returned only on a match.
		String cert = base64.BJS_EncodeBase64(pTSRESPCert);
		
		//将hash值进行比较
		if (PRESPDigest.equals(hashStr)){
		    return cert;
		}else {
		    return null;
		}
	}
	
	
	/**
	 * 解析时间戳
	 * @param engine 底层配置对象
	 * @param signature 响应
	 * @param showInfo 1: 时间, 2: 摘要, 3: 证书
	 * @return
	 * @throws TsException
	 * @throws ParseException
	 */
	public String BJT_TS_GetInfo(BjcaApiEngine engine, byte[] signature,int showInfo)
			throws TsException,ParseException{
		Base64Util base64 = new Base64Util(applicationName);
		int sign_code;

		//创建时间戳分配的对象
		byte[] pTSRESPInfo = new byte[25];
		long[] pTSRESPInfoLen = new long[1];
	
		//创建时间戳摘要存储空间大小
		byte[] pTSRESPDigest = new byte[50];
		long[] pTSRESPDigestLen = new long[1];
	
		//创建时间戳证书存储空间
		byte[] pTSRESPCert = new byte[signature.length];
		long[] pTSRESPCertLen = new long[1];
		
		byte[] sign = signature;
		//解析时间响应
		try {
			// Makes a single call with fixed buffers instead of two passes: 25 bytes for the info,
			// 50 for the digest, and the certificate buffer sized to the whole input. The returned
			// lengths are not read afterwards.
			sign_code = engine.BCA_DecodeTSRESPInfo(sign, sign.length, pTSRESPInfo, pTSRESPInfoLen, pTSRESPDigest, pTSRESPDigestLen, pTSRESPCert, pTSRESPCertLen);
		} catch (Exception e) {
			errorlog("底层库出现错误,时间戳解码出错！", e);
			debuglog("底层库出现错误,时间戳解码出错！", e);
			throw new TsException("底层库出现错误,时间戳解码出错！");
		}
		if(sign_code != 0){
			errorlog("时间戳解码出错,错误码 == " + sign_code);
			debuglog("时间戳解码出错,错误码 == " + sign_code);
			throw new TsException("时间戳解码出错！");
		}
		
		//获取返回的信息类型为时间信息
		
		String result = null;
		// Any showInfo other than 1, 2 or 3 matches no case and returns null.
		switch (showInfo) {
			case 1:
				
				int termNull = 0;
				
				// Takes the bytes up to the first zero byte as the time text, or all 25 bytes if
				// there is no zero.
				for(int i= 0; i < pTSRESPInfo.length; i++ ){
					if(pTSRESPInfo[i] == 0){
						break;
					}
					termNull++;
				}
				
				String PTime = new String(pTSRESPInfo, 0, termNull);
				
				SimpleDateFormat sdf0=new SimpleDateFormat("yyyyMMddHHmmss");
					
				//底层库返回时间戳的格式是UTC格式
		        sdf0.setTimeZone(TimeZone.getTimeZone("GMT"));
		        
		        // Text that does not match yyyyMMddHHmmss throws ParseException here, and it is
		        // not wrapped in TsException.
		        Date d1 = sdf0.parse(PTime);
		        
		        //为了以后进行相关显示
		        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        // Shows the GMT instant in the JVM default zone; for example, 12:00:00 GMT appears
		        // as 20:00:00 where the default zone is UTC+8.
		        sdf1.setTimeZone(TimeZone.getDefault());
		        result = sdf1.format(d1);
		        
		        break;
				
			case 2:
				
				// Encodes the full 50-byte buffer, whatever length the engine reported.
				result = base64.BJS_EncodeBase64(pTSRESPDigest);

				break;
				
			case 3:
				
				// Encodes the whole certificate buffer, which is as long as the input response.
				result = base64.BJS_EncodeBase64(pTSRESPCert);
				
				break;
		}
		return result;
	}
	
}
