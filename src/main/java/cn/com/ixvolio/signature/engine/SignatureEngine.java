package cn.com.ixvolio.signature.engine;

import java.security.InvalidKeyException;
import java.security.SignatureException;

import org.spongycastle.a.o.a.b;
import org.spongycastle.jce.interfaces.ECPublicKey;

/**
 * <p>
 * Title : SignatureEngine.java
 * </p>
 * <p>
 * Description : 验签引擎
 * </p>
 * 
 */
public final class SignatureEngine
{

	private b	engine	= new b();

	/**
	 * <p>
	 * Description : 初始化验签引擎
	 * </p>
	 * 
	 * @param param 初始化参数
	 */
	public final void init(ECPublicKey param)
	{
		engine.a(param);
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
		engine.a(data);
	}

	/**
	 * <p>
	 * Description : 验签
	 * </p>
	 * 
	 * @param signature 签名数据
	 * @return true：通过 false：否
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public final boolean verify(byte[] signature) throws InvalidKeyException, SignatureException
	{
		return engine.b(signature);
	}
}
