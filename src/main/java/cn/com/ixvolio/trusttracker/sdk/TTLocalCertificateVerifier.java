/*
 * Checks an X.509 certificate offline against the CA certificates in a TTCertificateStore. verify
 * first tests the validity window against the current time, which greenPass can relax. It then
 * looks up the issuer certificate, rejects an issuer whose status is 0, and checks the
 * certificate's signature over its TBS bytes with the issuer's public key. It returns true only
 * when that signature verifies. Each false result sets errorCode to one of the constants below or
 * to an exception message, while a true result leaves errorCode as an earlier call left it.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.signature.SignatureSession;
import cn.com.ixvolio.ocsp.OcspClient;

import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * TrustTracker本地证书认证类
 */
public class TTLocalCertificateVerifier extends TTCertificateVerifier {

    static final String CERTIFICATE_HAS_EXPIRED = "CERTIFICATE HAS EXPIRED";

    static final String CERTIFICATE_NOT_YET_VALID = "CERTIFICATE NOT YET VALID";

    static final String NO_ISSUER_CERTIFICATE_FOUND_IN_KEY_STORE = "NO ISSUER CERTIFICATE FOUND IN KEY STORE";

    static final String ISSUER_CERTIFICATE_INVALID = "ISSUER CERTIFICATE INVALID";

    static final String CERTIFICATE_SIGNATURE_INVALID = "CERTIFICATE SIGNATURE INVALID";

    private TTCertificateStore ttCertificateStore = null;

    private TTLocalCertificateVerifier() {
        // addProvider appends at the lowest priority and does nothing if a provider of that name
        // is already installed.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * TrustTracker本地证书认证类的构造函数
     * 
     * @param certificateStore 证书库对象实例
     */
    public TTLocalCertificateVerifier(TTCertificateStore certificateStore) {
        this();
        if (certificateStore == null)
            throw new NullPointerException("TTCertificateStore can not be null");
        ttCertificateStore = certificateStore;
    }

    /**
     * 检查证书的有效性；greenPass为1、2、3时总是返回0
     * 
     * @param notBefore
     *            证书生效时间
     * @param notAfter
     *            证书过期时间
     * @return 0: 证书还在生存期内 <br>
     *         1: 证书已经失效 <br>
     *         -1: 证书还没有生效
     */
    private int checkValidity(Date notBefore, Date notAfter) {
        int result = 0;
        // With the default greenPass of -127, factor stays 1, giving -1 for a not-yet-valid
        // certificate and 1 for an expired one; with greenPass 1 or 2, factor 0 makes both results
        // come out as 0.
        int factor = 1;
        Date current = new Date();
        switch (greenPass) {
            case 1:
                factor = 0;
                break;
            case 2:
                factor = 0;
                break;
            case 3:
                return result;
            default:
                break;
        }
        if (notBefore.after(current)) {
            result = factor * -1;
        } else if (notAfter.before(current)) {
            return factor;
        }
        return result;
    }

    /**
     * 验证证书主体
     * 
     * @param certificate
     *            证书字符串
     * @return 验证认证结果
     * @throws CertificateException
     *             证书错误
     */
    @Override
    public boolean verify(String certificate) throws CertificateException {
        return verify(OcspClient.parseCertificate(certificate));
    }

    /**
     * 验证证书主体
     * 
     * @param certificate
     *            X509证书主体
     * @return 验证认证结果
     * @throws CertificateException
     *             证书错误
     */
    @Override
    public boolean verify(X509Certificate certificate)
            throws CertificateException {
        if (ttCertificateStore == null)
            throw new NullPointerException(
                    "TTCertificateStore is null, "
                            + "which  must be set first.");

        if (certificate == null)
            throw new NullPointerException(
                    "neither entity certificate or issuer certificate may be null");

        // With a relaxed greenPass, an expired or not-yet-valid certificate reaches the issuer
        // lookup like a current one.
        int validity = checkValidity(certificate.getNotBefore(),
                certificate.getNotAfter());
        if (validity == 0) {
            TTCACertificate issuerCertificate = ttCertificateStore
                    .findIssuerX509Certificate(certificate);
            if (issuerCertificate == null) {
                errorCode = NO_ISSUER_CERTIFICATE_FOUND_IN_KEY_STORE;
            } else if (issuerCertificate.getStatus() == 0) {
                errorCode = ISSUER_CERTIFICATE_INVALID;
            } else {
                java.security.cert.X509Certificate certificateInstance = issuerCertificate
                        .getX509Certificate();
                try {
                    // The session uses the certificate's own signature algorithm name, such as
                    // SHA256withRSA.
                    SignatureSession session = SignatureSession
                            .create(certificate.getSigAlgName());
                    session.setPublicKey(certificateInstance.getPublicKey());
                    // Only the TBS part is signed, so it is the data checked against getSignature.
                    session.update(certificate.getTBSCertificate());
                    boolean verified = session.verify(certificate.getSignature());
                    if (!verified)
                        errorCode = CERTIFICATE_SIGNATURE_INVALID;
                    return verified;
                } catch (Exception e) {
                    // errorCode becomes the exception message, which may be null, and the method
                    // falls through to return false.
                    errorCode = e.getMessage();
                }
            }
        } else if (validity == 1) {
            errorCode = CERTIFICATE_HAS_EXPIRED;
        } else if (validity == -1) {
            errorCode = CERTIFICATE_NOT_YET_VALID;
        }
        return false;
    }
}
