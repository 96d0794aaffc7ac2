package cn.com.ixvolio.signature;

import cn.com.ixvolio.digest.SignatureVerifier;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;

public final class SignatureSession
{

	private SignatureVerifier	engine;

	private SignatureSession()
	{
	}

	private SignatureSession(String algorithm) throws NoSuchAlgorithmException
	{
		engine = SignatureVerifier.getInstance(algorithm);
	}

	/**
	 * <p>
	 * Description : 创建一个验签会话实例
	 * </p>
	 * 
	 * @param algorithm 签名算法
	 * @return 验签会话实例
	 * @throws NoSuchAlgorithmException 签名算法错误
	 */
	public static SignatureSession create(String algorithm) throws NoSuchAlgorithmException
	{
		return new SignatureSession(algorithm);
	}

	/**
	 * <p>
	 * Description : 导入一个公钥
	 * </p>
	 * 
	 * @param key 公钥
	 * @throws InvalidKeyException 无效的密钥
	 */
	public final void setPublicKey(PublicKey key) throws InvalidKeyException
	{
		engine.initVerify(key);
	}

	/**
	 * <p>
	 * Description : 传入待验签的原文
	 * </p>
	 * 
	 * @param data 原文数据
	 * @throws SignatureException 签名异常
	 */
	public final void update(byte[] data) throws SignatureException
	{
		engine.update(data);
	}

	/**
	 * <p>
	 * Description : 验签
	 * </p>
	 * 
	 * @param signature 签名数据
	 * @return true：通过 false：否
	 */
	public final boolean verify(byte[] signature) throws InvalidKeyException, SignatureException
	{
		return engine.verify(signature);
	}

}
