package cn.com.ixvolio.netone.svs;

/**
 * <p>
 * Title : SignatureVerifier.java
 * </p>
 * <p>
 * Description : 数字签名验证服务访问接口
 * </p>
 */
public interface SignatureVerifier extends CertificateVerifier
{
	/**
	 * <p>
	 * Description : 设置服务器连接信息
	 * </p>
	 * 
	 * @param idpUrl IDP服务地址
	 * @param sessionPeriod 会话有效期
	 */
	void init(String idpUrl, int sessionPeriod);

	/**
	 * <p>
	 * Description : 设置证书验证信任策略
	 * </p>
	 * 
	 * @param greenpass 信任策略
	 */
	@Override
	void init(int greenpass);

	/**
	 * <p>
	 * Description : X.509验签
	 * </p>
	 * 
	 * @param signature 签名数据
	 * @param content 原文
	 * @param cert 证书
	 * @return 验证结果
	 */
	String verifyPKCS1(String signature, String content, String cert);

	/**
	 * <p>
	 * Description : CMS验签
	 * </p>
	 * 
	 * @param content 原文
	 * @param signature 签名数据
	 * @return 验证结果
	 */
	String verifyPKCS7(String content, String signature);

	/**
	 * <p>
	 * Description : CMS验签
	 * </p>
	 * 
	 * @param signature MIME模式加签包
	 * @return 验证结果
	 */
	String verifyPKCS7(String signature);
}
