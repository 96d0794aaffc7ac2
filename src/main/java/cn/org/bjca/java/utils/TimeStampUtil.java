/*
 * Builds, issues, parses and verifies RFC 3161 time stamps. Each call picks one of two paths: an
 * SM2 path (type 7 or 8) that uses an SM3 digest from WrapCard and the CNTimeStamp class, or an
 * RSA path that uses TimeStamp or the BouncyCastle TSP classes. Request builders hash the data and
 * encode a request. Response builders sign either raw data or a submitted request with a
 * certificate and key from the caller. The readers turn a response into a four-entry list of time,
 * digest, certificate and serial strings, and the verifiers check the signature. Each method
 * builds its own helpers from the inherited applicationName, so calls need no set order.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.exception.Pkcs7DecodeException;
import cn.org.bjca.exception.TsException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.HashUtil;

import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.jce.CNTimeStamp;
import org.fenvavia.jce.TimeStamp;
import org.fenvavia.jce.interfaces.P11Interface;
import org.fenvavia.jce.interfaces.TimeStampInterface;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

public class TimeStampUtil extends SuperUtil {

    /**
     * The name goes to SuperUtil and is read back through the applicationName field whenever a
     * method creates Base64Util or HashUtil.
     */
    public TimeStampUtil(String applicationName) {
        super(applicationName);
    }

    /**
     * 创建符合RFC3161的时间戳请求,并返回请求字节串
     *
     * @param original_date
     *            原始待加时间戳数据
     * @param type
     *            7/8-SM2算法,其他-RSA算法
     * @return 返回时间戳请求字节串,请求创建失败时返回null
     *
     */
    public byte[] createTimeStampRequest(byte[] original_date, int type) {
        // Stays null if encoding throws IOException, which is logged rather than rethrown, so
        // callers must test the result for null.
        byte[] timestampRequest = null;
        try {
            // On the SM2 path, WrapCard produces the SM3 digest and CNTimeStamp encodes the
            // request, always asking for the TSA certificate in the response.
            if (type == 7 || type == 8) {
                WrapCard wc = new WrapCard();
                byte[] hashData = wc.sm3(original_date, null, null);
                CNTimeStamp cnTs = new CNTimeStamp();
                timestampRequest = cnTs.createRequest(hashData, true);
            } else {
                // On every other type, HashUtil supplies the digest and TimeStamp encodes it.
                HashUtil hashUtil = new HashUtil(applicationName);
                byte[] hashData = hashUtil.BJS_HashBytes(0L, original_date);
                TimeStamp ts = new TimeStamp();
                timestampRequest = ts.createRequest(hashData);
            }
        } catch (IOException e) {
            e.printStackTrace();
            errorlog("Exception in create time stamp request!", e);
            debuglog("Exception in create time stamp request!");
        }

        return timestampRequest;
    }

    /**
     * 创建符合RFC3161的时间戳请求,并返回请求字节串
     *
     * @param original_date
     *            原始待加时间戳数据
     * @param type
     *            7/8-SM2算法,其他-RSA算法
     * @param certReq
     *            是否要求响应中包含证书
     * @return 返回时间戳请求字节串,请求创建失败时返回null
     *
     */
    public byte[] createTimeStampRequest(byte[] original_date, int type,
                                         boolean certReq) {
        byte[] timestampRequest = null;
        TimeStampRequestGenerator generator;
        // The nonce is the current clock in milliseconds; only the RSA branch puts it into the
        // request, since the SM2 branch never reads it.
        BigInteger nonce = BigInteger.valueOf(System.currentTimeMillis());
        try {
            if (type == 7 || type == 8) {
                WrapCard wc = new WrapCard();
                byte[] hashData = wc.sm3(original_date, null, null);
                CNTimeStamp cnTs = new CNTimeStamp();
                // Unlike the two-argument overload, the certificate flag here comes from the
                // caller.
                timestampRequest = cnTs.createRequest(hashData, certReq);
            } else {
                HashUtil hashUtil = new HashUtil(applicationName);
                byte[] hashData = hashUtil.BJS_HashBytes(0L, original_date);
                // BouncyCastle builds this request directly, marking the imprint as SHA-1 and
                // carrying the caller's certificate flag and the nonce.
                generator = new TimeStampRequestGenerator();
                generator.setCertReq(certReq);
                // 生成时间戳请求，并将请求编码成byte数组
                timestampRequest = generator.generate(TSPAlgorithms.SHA1,
                        hashData, nonce).getEncoded();
            }
        } catch (IOException e) {
            e.printStackTrace();
            errorlog("Exception in create time stamp request!", e);
            debuglog("Exception in create time stamp request!");

        }

        return timestampRequest;
    }

    /**
     * 解析时间戳响应字节流,并返回一个数组,里面依次从0开始,0里放GMT+8时间字符串(非java里的对象),1里面放原始hash值(base64编码),2里放签名证书(base64编码),3里放随机数的string，若解析有错则抛异常
     * @param tsResp
     *            base64编码的时间戳响应字节流
     * @param type
     *            7/8-SM2算法,其他-RSA算法
     * @return 若解析有错则抛异常,否则一个数组,里面依次从0开始,0里放GMT+8时间字符串(非java里的对象),1里面放原始hash值,2里放签名证书,3里放随机数的string
     * @throws Pkcs7DecodeException
     *             Base64解码失败,解析时间戳失败时,抛出异常
     */
    public ArrayList<String> getTimeStampInfo(String tsResp, int type)
            throws Pkcs7DecodeException {
        // Every failure, from Base64 decoding through date parsing, is caught below and reported
        // as a Pkcs7DecodeException that carries only a message, so the original cause appears
        // only in the log.
        try {
            Base64Util base64Util = new Base64Util(applicationName);
            ArrayList<String> result = new ArrayList<String>();
            byte[] decode_tsResp = base64Util.BJS_DecodeBase64(tsResp);
            // Both parsers expose TimeStampInterface, so all steps after this are shared by the
            // two types.
            TimeStampInterface t;
            if (type == 7 || type == 8) {
                t = new CNTimeStamp(decode_tsResp);
            } else {
                t = new TimeStamp(decode_tsResp);
            }
            byte[] time = t.getTimeByte();
            // Only the first 14 characters, in yyyyMMddHHmmss form, are kept and anything after
            // them is dropped; a shorter time string throws and ends in Pkcs7DecodeException.
            String timestr = new String(time).substring(0, 14);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // The value is read as UTC and then rewritten in GMT+8 by the same formatter, so a UTC
            // hour of 16 comes out as hour 00 of the next day.
            format.setTimeZone(TimeZone.getTimeZone("Zulu"));
            Date date = format.parse(timestr);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String dateStr = format.format(date);
            result.add(dateStr);
            // Entry 1 is the message imprint digest in Base64.
            result.add(base64Util.BJS_EncodeBase64(t.getOriginalHashByte()));
            byte[] cert = t.getSignCertByte();
            // Entry 2 is null when the response carries no certificate, so a successful call
            // always returns four entries at fixed indexes.
            if (cert != null) {
                result.add(base64Util.BJS_EncodeBase64(cert));
            } else {
                result.add(null);
            }
            // Entry 3 is whatever string the parser returns as its serial number.
            result.add(t.getSerialNumber());
            return result;
        } catch (Exception e) {
            errorlog("Exception in decoding time stamp data!", e);
            debuglog("Exception in decoding time stamp data!");
            throw new Pkcs7DecodeException(
                    "Exception in decoding sign data by pkcs7!");
        }
    }

    /**
     * 解析时间戳响应字节流,并返回一个数组,里面依次从0开始,0里放GMT+8时间字符串(非java里的对象),1里面放原始hash值,2里放签名证书,3里放随机数的string，若解析有错则抛异常
     * @param byte_tsResp
     *            时间戳响应字节流
     * @param type
     *            7/8-SM2算法,其他-RSA算法
     * @return 若解析有错则抛异常,否则一个数组,里面依次从0开始,0里放GMT+8时间字符串(非java里的对象),1里面放原始hash值,2里放签名证书,3里放随机数的string
     * @throws TsException
     *             解析时间戳失败时,抛出异常
     */
    public ArrayList<String> getTimeStampInfo(byte[] byte_tsResp, int type) {
        // Unlike the String overload, this one takes raw bytes, throws TsException without
        // declaring it, and reads the RSA case with BouncyCastle instead of TimeStamp.
        try {
            Base64Util base64Util = new Base64Util(applicationName);
            ArrayList<String> result = new ArrayList<String>();
            if (type == 7 || type == 8) {
                // The SM2 branch repeats the String overload's steps: it keeps 14 characters,
                // reads them as UTC and writes them as GMT+8.
                TimeStampInterface t = new CNTimeStamp(byte_tsResp);
                byte[] time = t.getTimeByte();
                String timestr = new String(time).substring(0, 14);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                format.setTimeZone(TimeZone.getTimeZone("Zulu"));
                Date date = format.parse(timestr);
                format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                String dateStr = format.format(date);
                result.add(dateStr);
                result.add(base64Util.BJS_EncodeBase64(t.getOriginalHashByte()));
                byte[] cert = t.getSignCertByte();
                if (cert != null) {
                    result.add(base64Util.BJS_EncodeBase64(cert));
                } else {
                    result.add(null);
                }
                result.add(t.getSerialNumber());
            } else {
                // The bytes must be a CMS ContentInfo that holds the token, the form the
                // five-argument timeStampResponseByRequest returns, not a full TimeStampResponse.
                ContentInfo contentInfo = ContentInfo
                        .getInstance(byte_tsResp);
                TimeStampToken tt = new TimeStampToken(contentInfo);

                // genTime is already a Date, so only the GMT+8 formatting step is needed here.
                Date date = tt.getTimeStampInfo().getGenTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss"); // 时间戳格式
                format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                String dateStr = format.format(date);
                result.add(dateStr);
                result.add(base64Util.BJS_EncodeBase64(tt
                        .getTimeStampInfo().getMessageImprintDigest()));
                String cert = null;
                String serialNumber;
                // getMatches(null) returns every certificate in the token; only the first is kept,
                // and entry 2 stays null if there are none.
                Collection<X509CertificateHolder> certs = tt.getCertificates()
                        .getMatches(null);
                if (certs.size() != 0) {
                    cert = base64Util.BJS_EncodeBase64(certs.iterator().next().getEncoded());
                }
                // Entry 3 here is the serial number from the signer identifier, in lowercase
                // hexadecimal; for example, 255 becomes ff.
                serialNumber = tt.getSID().getSerialNumber()
                        .toString(16);
                result.add(cert);
                result.add(serialNumber);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            errorlog("Exception in decoding time stamp data!", e);
            debuglog("Exception in decoding time stamp data!");
            // sneakyThrow lets the checked TsException escape even though this overload declares
            // no throws clause.
            throw sneakyThrow(new TsException("Exception in decoding TimeStamp!"));
        }
    }

    /**
     * 对原始数据创建时间戳响应,并返回base64编码的时间戳响应,创建失败抛异常
     *
     * @param dataByte
     *            待加时间戳的原始数据字节流
     * @param nonce
     *            传给时间戳编码的标志
     * @param serialNumber
     *            未使用
     * @param type
     *            4/6-RSA算法,7/8-SM2算法
     * @param cert
     *            SM2算法下的签名证书
     * @param privKey
     *            未使用
     * @param extOID
     *            RSA算法下的签名证书字节流
     * @param label
     *            未使用
     * @param pin
     *            未使用
     * @param prikey
     *            RSA算法下的签名私钥
     * @param oid
     *            SM2算法下待扩展的OID
     * @param p11
     *            未使用
     * @return 若发生异常,则抛异常,成功时返回base64编码的时间戳响应,其他算法类型返回null
     * @throws TsException
     *             创建时间戳响应失败时抛异常
     */
    public String timeStampResponse(byte[] dataByte, boolean nonce, long serialNumber,
                                    int type, X509CertificateStructure cert, byte[] privKey, byte[] extOID,
                                    String label, String pin, PrivateKey prikey, byte[] oid, P11Interface p11)
            throws TsException {
        // Remains null for any type other than 4, 6, 7 or 8.
        String timestampResp = null;
        try {
            Base64Util base64Util = new Base64Util(applicationName);
            HashUtil hashUtil = new HashUtil(applicationName);
            if (type == 4 || type == 6) {
                // In the RSA branch, extOID carries the DER certificate, which is parsed into a
                // one-element chain for TimeStamp.
                InputStream in = new ByteArrayInputStream(extOID);
                CertificateFactory f = CertificateFactory.getInstance("X.509");
                Certificate[] chain = new Certificate[1];
                chain[0] = (X509Certificate) f.generateCertificate(in);
                TimeStamp ts = new TimeStamp(prikey, chain, "SHA1");

                // The data is hashed here, so TimeStamp receives only the digest; the nonce flag
                // is passed through to its encoder.
                byte[] hash = hashUtil.BJS_HashBytes(0L, dataByte);
                ts.update(hash, 0, hash.length);
                byte[] respBytes = ts.getEncoded(nonce);
                timestampResp = base64Util.BJS_EncodeBase64(respBytes);
            } else if (type == 7 || type == 8) {
                WrapCard wc = new WrapCard();
                // The SM2 branch hashes with SM3, builds the response around the caller's
                // certificate structure and adds the extension given in oid.
                byte[] hash = wc.sm3(dataByte, null, null);

                X509CertificateStructure[] chain = new X509CertificateStructure[1];
                chain[0] = cert;
                CNTimeStamp cnTs = new CNTimeStamp(chain);
                cnTs.update(hash);
                byte[] tsResp_byte = cnTs.getEncoded(oid, nonce);
                timestampResp = base64Util.BJS_EncodeBase64(tsResp_byte);
            }

        } catch (Exception e) {
            errorlog("Exception in signing data by pkcs7!", e);
            debuglog("Exception in signing data by pkcs7!");
            throw new TsException("Exception in signing data by pkcs7!");
        }
        return timestampResp;
    }

    /**
     * 通过时间戳请求创建签名数据时间戳响应字节流,创建失败抛异常
     *
     * @param requestByte
     *            用户提交的符合RFC3161的时间戳请求字节流
     * @param type
     *            4/6-RSA算法,7/8-SM2算法
     * @param cert
     *            签名证书
     * @param privKey
     *            签名私钥
     * @param extOID
     *            待扩展的OID,如果为空则不加扩展
     * @return 若发生异常,则抛异常,成功时时间戳响应字节流
     * @throws TsException
     *             创建时间戳响应失败时抛异常
     */
    public byte[] timeStampResponseByRequest(byte[] requestByte, int type,
                                             X509CertificateStructure cert, PrivateKey privKey, byte[] extOID) {
        try {
            byte[] respBytes = null;
            if (type == 4 || type == 6) {
                // The BouncyCastle structure is re-encoded and parsed by the JCA factory, so that
                // one certificate can serve both as the signer and as the certificate store entry.
                CertificateFactory f = CertificateFactory.getInstance("X.509");
                X509Certificate cert_temp = (X509Certificate) f
                        .generateCertificate(new ByteArrayInputStream(cert
                                .getEncoded()));
                Certificate[] chain = new Certificate[1];
                chain[0] = cert_temp;

                List certificateList = new ArrayList();
                certificateList.add(cert_temp);
                JcaCertStore store = new JcaCertStore(certificateList);
                // Signs with SHA1withRSA using the given key, with the certificate naming the
                // signer.
                SignerInfoGenerator signerInfoGenerator = new JcaSimpleSignerInfoGeneratorBuilder().build("SHA1withRSA", privKey, (X509Certificate) chain[0]);
                // The token policy is the fixed OID 1.2, and the store puts the signer certificate
                // into every token.
                TimeStampTokenGenerator tstGen = new TimeStampTokenGenerator(
                        signerInfoGenerator, new ASN1ObjectIdentifier("1.2"));
                tstGen.addCertificates(store);
                // TSPAlgorithms.ALLOWED is the set of imprint algorithms the generator accepts
                // from a request.
                TimeStampResponseGenerator tsRespGen = new TimeStampResponseGenerator(
                        tstGen, TSPAlgorithms.ALLOWED);

                TimeStampRequest request = new TimeStampRequest(requestByte);
                // Every response gets the same serial number, 100000001, and the current system
                // time as its generation time.
                TimeStampResponse tsResp = tsRespGen.generate(request,
                        new BigInteger("100000001"), new java.util.Date());
                // Only the token's CMS SignedData is returned, in DER, and the status part is
                // dropped. This is the form that getTimeStampInfo(byte[], int) and
                // verifyTimeStamp(byte[], byte[], int) parse. If the request is rejected, the
                // response holds no token, this line throws, and the call ends in TsException.
                respBytes = tsResp.getTimeStampToken().toCMSSignedData()
                        .toASN1Structure().getEncoded("DER");
            } else if (type == 7 || type == 8) {
                X509CertificateStructure[] chain = new X509CertificateStructure[1];
                chain[0] = cert;
                CNTimeStamp cnTs = new CNTimeStamp(chain);
                // In the SM2 branch the certificate flag is fixed to true, unlike in the
                // seven-argument overload.
                cnTs.updateRequest(requestByte);
                respBytes = cnTs.getEncoded(extOID, true);
            }
            // Null for any type other than 4, 6, 7 or 8.
            return respBytes;
        } catch (Exception e) {
            e.printStackTrace();
            errorlog("Exception in signing data by pkcs7!", e);
            debuglog("Exception in signing data by pkcs7!");
            throw sneakyThrow(new TsException("Exception in signing data by pkcs7!"));
        }

    }

    /**
     * 通过时间戳请求创建签名数据时间戳响应字节流,创建失败抛异常
     *
     * @param requestByte
     *            用户提交的符合RFC3161的时间戳请求字节流
     * @param withCert
     *            响应中是否包含证书
     * @param type
     *            4/6-RSA算法,7/8-SM2算法
     * @param cert
     *            签名证书
     * @param privateKey
     *            签名私钥
     * @param extOID
     *            待扩展的OID,如果为空则不加扩展
     * @param p11
     *            未使用
     * @return 若发生异常,则抛异常,成功时返回时间戳响应字节流
     * @throws TsException
     *             创建时间戳响应失败时抛异常
     */
    public byte[] timeStampResponseByRequest(byte[] requestByte,
                                            boolean withCert, int type, X509CertificateStructure cert, PrivateKey privateKey, byte[] extOID, P11Interface p11) throws TsException {
        try {
            byte[] respBytes = null;
            // Here the RSA branch uses TimeStamp with a SHA1 label rather than BouncyCastle, and
            // withCert decides whether the encoding includes the certificate.
            if (type == 4 || type == 6) {
                InputStream in = new ByteArrayInputStream(cert.getEncoded());
                CertificateFactory f = CertificateFactory.getInstance("X.509");
                Certificate[] chain = new Certificate[1];
                chain[0] = (X509Certificate) f.generateCertificate(in);
                TimeStamp ts = new TimeStamp(privateKey, chain, "SHA1");
                ts.updateRequest(requestByte);
                respBytes = ts.getEncoded(withCert);
            } else if (type == 7 || type == 8) {
                X509CertificateStructure[] chain = new X509CertificateStructure[1];
                chain[0] = cert;
                CNTimeStamp cnTs = new CNTimeStamp(chain);
                cnTs.updateRequest(requestByte);
                respBytes = cnTs.getEncoded(extOID, withCert);
            }
            return respBytes;
        } catch (Exception e) {
            errorlog("Exception in signing data by pkcs7!", e);
            debuglog("Exception in signing data by pkcs7!");
            // Unlike the five-argument overload, TsException is declared and thrown directly.
            throw new TsException("Exception in signing data by pkcs7!");
        }
    }

    /**
     * 验证时间戳响应
     *
     * @param serverCert
     *            未使用
     * @param serverInfo
     *            TSA响应，base64格式，不校验Http头和请求id
     * @param source
     *            用户原文
     * @param type
     *            7/8-SM2算法,其他-RSA算法
     * @return 验证通过时返回true,验证失败时返回false
     * @throws TsException
     *             验证过程出现异常时，抛异常
     */
    public boolean verifyTimeStamp(String serverCert, String serverInfo,
                                   byte[] source, int type) throws TsException {
        // Decodes serverInfo from Base64 and lets the chosen parser check source against it.
        try {
            Base64Util base64Util = new Base64Util(applicationName);
            boolean _verifyFlag;
            byte[] decode_resp = base64Util.BJS_DecodeBase64(serverInfo);
            if (type == 7 || type == 8) {
                CNTimeStamp ts = new CNTimeStamp(decode_resp);
                _verifyFlag = ts.verify(source);
            } else {
                TimeStamp ts = new TimeStamp(decode_resp);
                _verifyFlag = ts.verify(source);
            }
            return _verifyFlag;
        } catch (Exception e) {
            errorlog("Exception in verify time stamp!", e);
            debuglog("Exception in verify time stamp!");
            throw new TsException("Exception in verify sign data by pkcs7!");
        }
    }

    /**
     * 验证规范RFC3161的时间戳响应，不包含http的header
     *
     * @param tsRespByte
     *            时间戳响应字节流
     * @param serverCert
     *            TSA证书，为空时取响应中的内置证书进行验证
     * @param type
     *            7/8-SM2算法,其他-RSA算法
     * @return 验证通过时返回true,验证失败时返回false
     * @throws TsException
     *             验证过程出现异常时，抛异常
     */
    public boolean verifyTimeStamp(byte[] tsRespByte, byte[] serverCert, int type) {
        // There are two failure levels: parse errors reach the outer catch and throw TsException,
        // while certificate or signature problems in the RSA branch are caught inside and give
        // false.
        try {
            boolean _verifyFlag = true;
            if (type == 7 || type == 8) {
                CNTimeStamp ts = new CNTimeStamp(tsRespByte);
                // In the SM2 branch, serverCert is passed straight to CNTimeStamp.verify, null
                // included.
                _verifyFlag = ts.verify(serverCert);
            } else {
                ContentInfo contentInfo = ContentInfo
                        .getInstance(tsRespByte);
                TimeStampToken timeStampToken = new TimeStampToken(
                        contentInfo);
                try {
                    X509CertificateHolder cert;
                    if (serverCert == null) {
                        // With no serverCert, the first embedded certificate is used; an empty
                        // store makes next() throw NoSuchElementException, which is caught below
                        // and yields false.
                        cert = (X509CertificateHolder) timeStampToken.getCertificates().getMatches(null).iterator().next();
                    } else {
                        cert = new X509CertificateHolder(serverCert);
                    }
                    // The verifier asks for the BC provider by name, so that provider must be
                    // registered with JCA; if it is not, the failure is caught below and the
                    // result is false.
                    timeStampToken.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert));
                    _verifyFlag = true;
                } catch (Exception e) {
                    errorlog("Exception in verify time stamp!", e);
                    debuglog("Exception in verify time stamp!");
                    _verifyFlag = false;
                }
            }
            return _verifyFlag;
        } catch (Exception e) {
            e.printStackTrace();
            errorlog("Exception in verify time stamp!", e);
            debuglog("Exception in verify time stamp!");
            throw sneakyThrow(new TsException("Exception in verify sign data by pkcs7!"));
        }
    }

    // Throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast to T at runtime, so the original exception propagates
        // unchanged. Callers infer T as RuntimeException, and the RuntimeException return type
        // lets them write throw so the compiler sees the method end.
        throw (T) thrown;
    }

}
