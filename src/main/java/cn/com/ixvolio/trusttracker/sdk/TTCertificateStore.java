package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.netone.exception.NetOneServiceException;
import cn.com.ixvolio.netone.exception.NetworkErrorException;
import cn.com.ixvolio.ocsp.OcspClient;
import cn.com.ixvolio.trusttracker.certificate.CertificateInfo;
import cn.com.ixvolio.trusttracker.certificate.CertificateStore;
import cn.com.ixvolio.trusttracker.exception.TTCertificateStoreException;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 用于对CA证书链表进行管理的类
 * 
 */
public class TTCertificateStore {

    private static TTCertificateStore instance = null;

    private CertificateStore certificateStore;

    private static String certStorePath = null;

    /**
     * Also sets the static path.
     */
    private TTCertificateStore(String certStore)
            throws TTCertificateStoreException {
        certStorePath = certStore;
        certificateStore = CertificateStore.getInstance(certStorePath);
    }

    /**
     * 用证书库文件打开CertificateStore
     * 
     * @param certStore
     *            证书库文件
     * @return CertificateStore实例对象
     * @throws TTCertificateStoreException
     *             证书库处理异常
     */
    public static TTCertificateStore getInstance(String certStore)
            throws TTCertificateStoreException {
        // A null path is rejected before any state changes.
        if (certStore == null)
            throw new NullPointerException(
                    "certificate store file must not be null");
        // Only the first successful call opens a store. Later calls return that same instance
        // whatever path they pass.
        synchronized (TTCertificateStore.class) {
            if (instance == null) {
                certStorePath = certStore;
                instance = new TTCertificateStore(certStore);
            }
        }
        return instance;
    }

    /**
     * 向证书库内增加证书颁发机构（CA）证书
     * 
     * @param certificate
     *            根据用户证书找到的颁发机构证书
     * @throws IOException
     *             证书解析失败
     * @throws CertificateException
     *             证书验证失败
     */
    public void addCACertificate(String certificate) throws IOException,
            CertificateException {
        addCACertificate(OcspClient.parseCertificate(certificate));
    }

    /**
     * 向证书库内增加证书颁发机构（CA）证书
     * 
     * @param certificate
     *            根据用户证书找到的颁发机构证书
     * @throws IOException
     *             证书解析失败
     * @throws CertificateException
     *             证书验证失败
     */
    public void addCACertificate(X509Certificate certificate)
            throws IOException, CertificateException {
        certificateStore.addCertificate(certificate);
    }

    /**
     * 从证书库内删除证书颁发机构（CA）证书
     * 
     * @param certificate
     *            证书颁发机构证书
     * @throws TTCertificateStoreException
     *             证书库处理异常
     * @throws IOException
     *             证书解析异常
     * @throws CertificateException
     *             证书验证错误
     */
    public void deleteCACertificate(String certificate)
            throws TTCertificateStoreException, IOException,
            CertificateException {
        certificateStore.removeCertificate(certificate);
    }

    /**
     * 从证书库内删除证书颁发机构（CA）证书
     * 
     * @param certificate
     *            证书颁发机构证书
     * @throws TTCertificateStoreException
     *             证书库处理异常
     * @throws IOException
     *             证书解析异常
     * @throws CertificateException
     *             证书验证错误
     */
    public void deleteCACertificate(X509Certificate certificate)
            throws TTCertificateStoreException, IOException,
            CertificateException {
        // Encodes the certificate into a string and removes it through the string overload.
        deleteCACertificate(new String(org.spongycastle.util.encoders.Base64.encode(certificate.getEncoded())));
    }

    /**
     * 查找导入X509证书对应的CA证书。
     * 
     * @param certificate
     *            X509证书
     * @return 签发者CA证书，没有找到则返回null
     * @throws CertificateException
     *             不是一个合法的证书
     */
    public TTCACertificate findIssuerX509Certificate(String certificate)
            throws CertificateException {
        return findIssuerX509Certificate(OcspClient.parseCertificate(certificate));
    }

    /**
     * 查找导入X509证书对应的CA证书。
     * 
     * @param certificate
     *            X509证书
     * @return 签发者CA证书，没有找到则返回null
     */
    public TTCACertificate findIssuerX509Certificate(X509Certificate certificate)
            throws CertificateException {
        // Returns null when the store holds no issuer for this certificate. Otherwise the lookup
        // runs a second time to build the wrapper.
        return certificateStore.findCertificate(certificate) == null ? null
                : new TTCACertificate(certificateStore.findCertificate(certificate));
    }

    /**
     * 获取全部CA证书
     * 
     * @return 证书库内所有证书
     */
    public Collection getAllCACertificate() {
        // Each entry is wrapped in a new TTCACertificate. Changing the returned list does not
        // change the store.
        List allCerts = new ArrayList();
        Iterator it = certificateStore.getCertificates().iterator();
        while (it.hasNext()) {
            allCerts.add(new TTCACertificate((CertificateInfo) it.next()));
        }
        return allCerts;
    }

    /**
     * 获取证书库内证书的最后更新时间
     * 
     * @return 证书库的最后更新时间
     */
    public Date getLastUpdateTime() {
        return certificateStore.getUpdateTime();
    }

    /**
     * 获取证书库的版本
     * 
     * @return 版本号
     */
    public int getVersion() {
        return certificateStore.getVersion();
    }

    /**
     * 判断证书库是否是空的
     * 
     * @return true: 证书库为空
     */
    public boolean isEmpty() {
        return certificateStore.isEmpty();
    }

    /**
     * 保存证书库到文件
     * 
     * @throws TTCertificateStoreException
     *             证书库处理异常
     */
    public void save() throws TTCertificateStoreException {
        // Writes the current contents to the store file. Before this call, additions and removals
        // may exist only in memory.
        certificateStore.save();
    }

    /**
     * 更新证书库
     * 
     * @throws NetOneServiceException
     *             服务器错误
     * @throws NetworkErrorException
     *             网络错误
     * @throws TTCertificateStoreException
     *             证书库处理错误
     */
    public void update() throws NetOneServiceException, NetworkErrorException,
            TTCertificateStoreException {
        // Refreshes the store from the remote service. Network and service failures surface as
        // their own exceptions.
        certificateStore.refreshFromSvs();
    }

}
