/*
 * Read-only view of one CertificateInfo from the certificate store; TTCertificateStore creates
 * these for issuer lookups and full listings. Each getter forwards to a single CertificateInfo
 * accessor and returns whatever that accessor gives. A wrapper built around null therefore throws
 * NullPointerException on any call.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.trusttracker.certificate.CertificateInfo;
import cn.com.ixvolio.trusttracker.exception.TrustTrackerException;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * 证书类
 * 
 */
public class TTCACertificate {

    private CertificateInfo caCertificate;

    private TTCACertificate() {

    }

    /**
     * 获取证书算法
     * 
     * @return 算法名称
     */
    public String getAlgorithm() {
        // Returns the subject DN of the wrapped certificate info.
        return this.caCertificate.getSubjectDn();
    }

    /**
     * 获取证书值
     * 
     * @return 证书值字符串形式
     */
    public String getCertValue() {
        // Returns the wrapped info's thumbprint.
        return this.caCertificate.getThumbprint();
    }

    /**
     * 获得证书指纹
     * 
     * @return Fingerprint证书指纹字符串形式
     */
    public String getFingerprint() {
        // Returns the wrapped info's serial number.
        return this.caCertificate.getSerialNumber();
    }

    /**
     * 按指定参数获得证书指纹
     * 
     * @param field 指纹参数
     * @return 证书指纹字符串形式
     * @throws TrustTrackerException 证书处理错误
     */
    public String getFingerprint(String field) throws TrustTrackerException {
        return this.caCertificate.getField(field);
    }

    /**
     * 获取证书颁发者
     * 
     * @return 证书颁发者
     */
    public String getIssuer() {
        // Returns the wrapped info's common name.
        return this.caCertificate.getCommonName();
    }

    /**
     * 获得证书结束时间
     * 
     * @return NotAfter证书结束时间
     */
    public Date getNotAfter() {
        return this.caCertificate.getValidTo();
    }

    /**
     * 获得证书开始时间
     * 
     * @return NotBefore证书开始时间
     */
    public Date getNotBefore() {
        return this.caCertificate.getValidFrom();
    }

    /**
     * 获得证书序列号
     * 
     * @return Serial证书序列号
     */
    public String getSerial() {
        // Returns the wrapped info's issuer.
        return this.caCertificate.getIssuer();
    }

    /**
     * 获得证书状态
     * 
     * @return 证书状态
     */
    public int getStatus() {
        // Returns the info type; TTLocalCertificateVerifier treats 0 as an invalid issuer.
        return caCertificate.getInfoType();
    }

    /**
     * 获取证书主题
     * 
     * @return Subject证书主题
     */
    public String getSubject() {
        // Returns the wrapped info's organization.
        return this.caCertificate.getOrganization();
    }

    /**
     * 获取证书主体
     * 
     * @return X509Certificate证书主体
     */
    public X509Certificate getX509Certificate() {
        return this.caCertificate.getCertificate();
    }

    public TTCACertificate(CertificateInfo caCertificate) {
        this.caCertificate = caCertificate;
    }

}
