package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.netone.exception.NetOneServiceException;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * 证书验证器抽象类
 */
public abstract class TTCertificateVerifier {

    /**
     * Defaults to -127. In TTLocalCertificateVerifier, values 1, 2 and 3 stop the validity period
     * from causing a failure.
     */
    int greenPass = -127;

    /**
     * 错误代码
     */
    String errorCode;

    /**
     * 获取错误代码
     * 
     * @return 错误代码，如果没发生错误则返回null
     */
    public String getErrorCode() {
        // verify never clears this value, so it can still hold an earlier error after a later
        // success.
        return errorCode;
    }

    /**
     * 获取GreenPass逻辑
     * 
     * @return GreenPass模式值
     */
    public int getGreenPass() {
        return greenPass;
    }

    final String SUCCESS = "200";

    /**
     * 设置GreenPass逻辑
     * 
     * @param greenPass GreenPass模式值
     */
    public void setGreenPass(int greenPass) {
        this.greenPass = greenPass;
    }

    String serviceUrl = null;

    /**
     * 验证证书
     * 
     * @param certificate
     *            用户证书
     * @return 验证认证结果
     * @throws NetOneServiceException
     *             服务错误
     * @throws CertificateException
     *             证书错误
     */
    abstract public boolean verify(String certificate)
            throws NetOneServiceException, CertificateException;

    /**
     * 验证证书
     * 
     * @param certificate
     *            X509证书主体
     * @return 验证认证结果
     * @throws NetOneServiceException
     *             服务错误
     * @throws CertificateException
     *             证书错误
     */
    abstract public boolean verify(X509Certificate certificate)
            throws NetOneServiceException, CertificateException;
}
