/*
 * Parses an APK's PKCS#7 signature block once, in the constructor, and caches four things: the
 * signer's encrypted digest, the signer certificate, whether counter-signatures are present and,
 * when they are, one TTCounterSignatureInfo per counter-signature. The getters only return these
 * cached values, while verifyCounterSignature asks the parser again on each call. Each
 * construction first registers the Spongy Castle provider.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.trusttracker.certificate.CounterSignatureVerifier;
import cn.com.ixvolio.trusttracker.certificate.Pkcs7Parser;
import cn.com.ixvolio.trusttracker.exception.InvalidRSADataException;

import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * 副署签名验证类
 * 
 */
public class TTCounterSignatureVerifier {

    private Pkcs7Parser verifier = null;

    private byte[] encryptedData;

    private boolean isCounterSignature;

    private TTSignatureCertificate signerCertificate;

    private List ttCSInfos;

    private TTCounterSignatureVerifier() {
        // Position 1 makes the provider the most preferred; if a provider with the same name is
        // already installed, the call changes nothing.
        Security
                .insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public TTCounterSignatureVerifier(byte[] rsaData) {
        this();
        verifier = new Pkcs7Parser(rsaData);
        // The signer's signature value bytes, exposed through getOriginalSignedData.
        encryptedData = verifier.getSignerInfo().getEncryptedDigest()
                .getOctets();
        isCounterSignature = verifier.hasCounterSignatures();
        signerCertificate = new TTSignatureCertificate(verifier.getSignerCertificate());
        // Without counter-signatures ttCSInfos stays null, so getCounterSignatureInfos returns
        // null rather than an empty list.
        if (isCounterSignature) {
            ttCSInfos = parseCounterSignatureInfos();
        }
    }

    public TTCounterSignatureVerifier(String base64edRsaData)
            throws InvalidRSADataException {
        this();
        // Same steps as the byte-array constructor but starting from a String; only this
        // constructor declares InvalidRSADataException.
        verifier = new Pkcs7Parser(base64edRsaData);
        encryptedData = verifier.getSignerInfo().getEncryptedDigest()
                .getOctets();
        isCounterSignature = verifier.hasCounterSignatures();
        signerCertificate = new TTSignatureCertificate(verifier.getSignerCertificate());
        if (isCounterSignature) {
            ttCSInfos = parseCounterSignatureInfos();
        }
    }

    /**
     * 判断RSA文件中的PKCS#7数据是否含有副署签名
     * 
     * @param rsaData
     *            RSA数据
     * @return 验证结果
     * @throws InvalidRSADataException
     *             rsa数据非法
     */
    public static boolean hasCounterSignature(byte[] rsaData)
            throws InvalidRSADataException {
        return Pkcs7Parser.hasCounterSignature(rsaData);
    }

    private List parseCounterSignatureInfos() {
        // Keeps the parser's order; AppInfo2.setCounterSignInfos sorts by signing time later.
        List csList = verifier.getCounterSignatures();
        List infos = new ArrayList();
        Iterator i = csList.iterator();
        while (i.hasNext()) {
            CounterSignatureVerifier si = (CounterSignatureVerifier) i.next();
            infos.add(new TTCounterSignatureInfo(si));
        }
        return infos;
    }

    /**
     * 获取副署签名信息
     * 
     * @return 所有副署签名信息，没有副署签名时为null
     */
    public List getCounterSignatureInfos() {
        return ttCSInfos;
    }

    /**
     * 获取签名数据
     * 
     * @return 签名数据
     */
    public byte[] getOriginalSignedData() {
        return this.encryptedData;
    }

    /**
     * 获取APK签名证书
     * 
     * @return 签名上的数字证书
     */
    public TTSignatureCertificate getSignerCertificate() {
        return this.signerCertificate;
    }

    /**
     * 判断该应用程序是否存在副署签名
     * 
     * @return 是否存在副署签名
     */
    public boolean hasCounterSignature() {
        return this.isCounterSignature;
    }

    /**
     * 验证所有的副署签名
     * 
     * @return 验证结果
     */
    public boolean verifyCounterSignature() {
        // Runs the parser's check every time rather than caching the outcome.
        return verifier.verifyCounterSignatures();
    }

}
