/*
 * Converts between bytes and Base64 text, either whole in memory or stream to stream, and logs
 * failures through the inherited logger instead of throwing them. Decoding uses the JDK's MIME
 * decoder. The byte-array encoders use a separate encoder class that writes into a memory buffer.
 */
package cn.org.bjca.utils;

import cn.org.bjca.framework.SuperUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.fenvavia.util.encoders.Base64Encoder;

import java.util.Base64;

import org.apache.commons.io.IOUtils;

public class Base64Util  extends SuperUtil{
	public Base64Util(String applicationname)
	{
                super(applicationname);
	}
	
	
	
	/**
	 * base64解码
	 * @param inStr
	 * @return
	 */
	public byte[] BJS_DecodeBase64(String inStr) {
		Base64.Decoder encoder = Base64.getMimeDecoder();
		byte[] r = null;
		try {
			// Returns null rather than throwing when decoding fails, so callers must check the
			// result for null.
			r = encoder.decode(inStr);
		} catch (Exception e) {
			r = null;
			errorlog("Exception in base64 decode" , e);
			debuglog("Exception in base64 decode");

		}
		return r;
	}
	
	/**
	 * base64编码
	 * @param inByte
	 * @return
	 */
	public String BJS_EncodeBase64(byte[] inByte) {
		ByteArrayOutputStream tem = new ByteArrayOutputStream();
		Base64Encoder encoder = new Base64Encoder();
		try {
			// Only IOException is caught, so a null array fails with NullPointerException when its
			// length is read.
			encoder.encode(inByte, 0, inByte.length, tem);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Turns the buffered output into a String using the platform default charset.
		return tem.toString();
	}
	
	public String BJS_EncodeBase64(byte[] inByte,int len) {
		ByteArrayOutputStream tem = new ByteArrayOutputStream();
		Base64Encoder encoder = new Base64Encoder();
		try {
			// Encodes only the first len bytes; for example, len 3 of a 10-byte array gives four
			// characters.
			encoder.encode(inByte, 0, len, tem);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tem.toString();
	}
	
	
	/**
	 * BASE64进行解码
	 * @param inStrea
	 * @param outStrea
	 */
	public void base64Decode(InputStream inStrea, OutputStream outStrea){
		try {
			IOUtils.copy(Base64.getMimeDecoder().wrap(inStrea), outStrea);
		} catch (IOException e) {
			errorlog("Exception in base64 decode", e);
		}
	}
	
	
	/**
	 * BASE64进行编码
	 * @param inStrea
	 * @param outStrea
	 */
	public void base64Encode(InputStream inStrea, OutputStream outStrea){
		try (OutputStream encoder = Base64.getMimeEncoder().wrap(outStrea)) {
			IOUtils.copy(inStrea, encoder);
		} catch (IOException e) {
			errorlog("Exception in base64 encode", e);
		}
	}
}
