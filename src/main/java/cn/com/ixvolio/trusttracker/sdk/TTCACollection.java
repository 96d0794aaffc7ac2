/*
 * Process-wide lookup from an end-entity certificate to the localized details of its issuing CA,
 * backed by the shared CaRegistry. The String overload parses the certificate with OcspClient and
 * then follows the X509Certificate path. That path wraps a found LocalizedInfo in a TTCA, or
 * returns null when the registry has no match.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.ocsp.OcspClient;
import cn.com.ixvolio.trusttracker.certificate.CaRegistry;
import cn.com.ixvolio.trusttracker.certificate.LocalizedInfo;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * 证书信息库类
 * 
 */
public class TTCACollection {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TTCACollection instance = null;

    private CaRegistry collection;

    private void update() {
        
    }

    /**
     * 获取证书颁发机构
     * 
     * @param certificate
     *            用户证书
     * @return 证书颁发机构
     * @throws IOException
     *             证书解析失败
     * @throws CertificateException
     *             证书验证失败
     */
    public TTCA getCA(String certificate) throws IOException,
            CertificateException {
        return this.getCA(OcspClient.parseCertificate(certificate));
    }

    /**
     * 获取证书颁发机构
     * 
     * @param certificate
     *            用户证书
     * @return 证书颁发机构，没有找到则返回null
     * @throws IOException
     *             证书解析失败
     */
    public TTCA getCA(X509Certificate certificate) throws IOException {
        // A null from the registry means no known CA and is passed on as a null result.
        LocalizedInfo caInfo = collection.getCaInfo(certificate);
        TTCA ca = null;
        if (caInfo != null)
            ca = new TTCA(caInfo);
        return ca;

    }

    private TTCACollection() {
        collection = CaRegistry.getInstance();
    }

    /**
     * 获取证书信息库实例
     * 
     * @return 证书颁发机构库
     */
    public static TTCACollection getInstance() {
        if (instance == null) {
            synchronized (TTCACollection.class) {
                if (instance == null) {
                    instance = new TTCACollection();
                }
            }
        }
        return instance;
    }
}
