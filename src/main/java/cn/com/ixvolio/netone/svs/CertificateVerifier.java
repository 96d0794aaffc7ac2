package cn.com.ixvolio.netone.svs;

import cn.com.ixvolio.netone.exception.NetworkErrorException;

/**
 * <p>
 * Title : CertificateVerifier.java
 * </p>
 * <p>
 * Description : 证书验证服务访问接口
 * </p>
 */
public interface CertificateVerifier
{
	/**
	 * <p>
	 * Description : 设置证书验证信任策略
	 * </p>
	 * 
	 * @param greenpass 信任策略
	 */
	void init(int greenpass);

	/**
	 * <p>
	 * Description : 验证证书是否受信任
	 * </p>
	 * 
	 * @param certificate 证书
	 * @return 验证结果
	 * @throws NetworkErrorException 网络异常
	 */
	String verifyCertificate(String certificate) throws NetworkErrorException;
}
