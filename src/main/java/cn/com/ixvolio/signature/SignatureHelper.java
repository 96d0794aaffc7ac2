package cn.com.ixvolio.signature;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;

import cn.com.ixvolio.digest.HashAlgorithm;
import org.spongycastle.math.ec.ECPoint;

/**
 * <p>
 * Title : SignatureHelper.java
 * </p>
 * <p>
 * Description : 基于共享摘要引擎的静态辅助类
 * </p>
 */

public final class SignatureHelper
{

	private static String			keyName;

	private static HashAlgorithm	engine;

	private static SignatureHelper	instance	= null;

	/**
	 * Private constructor.
	 */
	private SignatureHelper() throws NoSuchAlgorithmException
	{
		engine = HashAlgorithm.getInstance(keyName);
	}

	/**
	 * Creates a new instance and replaces the shared engine with one for the specified
	 * algorithm.
	 * 
	 * @param keyName The algorithm name.
	 * @return The new instance.
	 * 
	 * @exception NoSuchAlgorithmException If the requested algorithm name is unknown.
	 */
	public static SignatureHelper getInstance(String keyName) throws NoSuchAlgorithmException
	{
		if (keyName == null)
		{
			throw new NullPointerException();
		}

		SignatureHelper.keyName = keyName;
		SignatureHelper.instance = new SignatureHelper();
		return SignatureHelper.instance;

	}

	/**
	 * 设置引擎参数
	 * 
	 * @param params 引擎参数
	 */
	public static void init(ECPoint params) throws InvalidAlgorithmParameterException
	{
		engine.setParameters(params);
	}

	public static void update(byte[] data)
	{
		engine.update(data);
	}

	/**
	 * 计算并返回结果
	 * 
	 * @return 计算结果
	 */
	public static byte[] sign()
	{
		return engine.digest();
	}

	@Override
	public final String toString()
	{
		return engine.toString();
	}

}
