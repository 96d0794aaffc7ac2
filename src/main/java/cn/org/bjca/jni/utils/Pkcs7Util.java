/*
 * Wraps the native BjcaApiEngine for PKCS#7 data encoding, digital envelopes, signed data and a
 * custom envelope built from an RSA-encrypted symmetric key. Almost every engine call runs twice.
 * The first pass uses a null output buffer and reads the needed size from a one-element long
 * array. The second pass allocates that size and fills it. Strings cross the API as Base64.
 * Envelope and signed-data decoders pass their inner payload to BJE_Pkcs7Decode, and the encoders
 * call BJE_Pkcs7Encode first. Typed-exception methods log and rethrow, while the Ex and
 * sign-and-envelope methods swallow every failure and return null.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.Pkcs7DecodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7DecodeException;
import cn.org.bjca.exception.Pkcs7EncodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7EncodeException;
import cn.org.bjca.exception.Pkcs7SignException;
import cn.org.bjca.exception.Pkcs7VerifySignException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Holds no fields of its own. Each method takes the engine handle as a parameter and builds its
 * own helpers from the inherited applicationName, so one instance can serve any engine.
 */
public class Pkcs7Util extends SuperUtil {
    /**
     * The string goes to SuperUtil, and the inherited applicationName is what every method below
     * hands to Base64Util and NumberUtil.
     */
    public Pkcs7Util(String s) {
        super(s);
    }

    /**
     * PKCS#7信封解码,解码成功返回解码出来的字符串。
     */
    public String BJE_Pkcs7Decode(BjcaApiEngine engine, byte[] indata, long lindata) throws Pkcs7DecodeException {
        // Stays null when indata is null, so a null input returns null without any engine call.
        String decdata = null;
        if (indata != null) {
            byte[] outdata = null;
            // One-element array used as an out-parameter; the engine writes the required or
            // produced length into loutdata[0].
            long[] loutdata = new long[1];
            int ret;
            try {
                // The first pass, with outdata still null, only asks for the output size. A
                // nonzero status skips the second pass and falls to the error branch below.
                ret = engine.BCA_Pkcs7_DecodeData(indata, lindata, outdata, loutdata);

                if (ret == 0) {
                    // Example: if the first pass reports 42, a 42-byte buffer is allocated and the
                    // identical call is repeated to fill it.
                    outdata = new byte[(int) loutdata[0]];
                    ret = engine.BCA_Pkcs7_DecodeData(indata, lindata, outdata, loutdata);
                }
            } catch (Exception ex) {
                // Any exception from the native call is written to both logs and replaced by a
                // Pkcs7DecodeException carrying only a message.
                errorlog("底层库出现错误，PKCS7解码出错！", ex);
                debuglog("底层库出现错误，PKCS7解码出错！", ex);
                throw new Pkcs7DecodeException("底层库出现错误，PKCS7解码出错！");
            }
            if (ret == 0) {
                // Builds the text from the first loutdata[0] bytes using the platform default
                // charset, the same one BJE_Pkcs7Encode uses for String input.
                decdata = new String(outdata, 0, (int) loutdata[0]);
            } else {
                errorlog("PKCS7解码出错 ：" + ret);
                debuglog("PKCS7解码出错 ：" + ret);
                throw new Pkcs7DecodeException("PKCS7解码出错！");
            }
        }
        return decdata;
    }

    /**
     * PKCS#7数字信封解码，成功返回解码出来的字符串。
     *
     * @param engine   引擎句柄
     * @param strData  数字信封解码
     * @param type     1跟证书 2跟私钥 3跟p12文件
     * @param password type=3时，需要用到去p12的密码
     * @param p12File  type=3时，需要用到改p12文件的字节数组
     * @throws cn.org.bjca.exception.Pkcs7DecodeEnvelopeException
     */
    public String BJE_Pkcs7DecodeEnvelope(BjcaApiEngine engine, String strData, int type,
                                          String password, byte[] p12File, String certorprv)
            throws Pkcs7DecodeEnvelopeException, Pkcs7DecodeException {
        Base64Util base64 = new Base64Util(applicationName);
        byte[] s = null;

        long[] ls = new long[1];
        // strData must be Base64; its decoded bytes are the envelope handed to the engine on every
        // branch.
        byte[] indata = base64.BJS_DecodeBase64(strData);
        int ret;

        // 用P12解信封
        if (type == 3) {
            // The type 3 path needs non-null password and p12File. The other types ignore both and
            // need certorprv instead.
            byte[] aszPWD = password.getBytes();
            try {
                // Two-pass call: with s null the engine only reports the plaintext size in ls[0],
                // and then the sized buffer is filled.
                ret = engine.BCA_Pkcs7_DecodeEnvelopedDataByP12(p12File, p12File.length,
                        aszPWD, aszPWD.length, indata, indata.length, s, ls);
                if (ret == 0) {
                    s = new byte[(int) ls[0]];
                    ret = engine.BCA_Pkcs7_DecodeEnvelopedDataByP12(p12File, p12File.length, aszPWD,
                            aszPWD.length, indata, indata.length, s, ls);
                }
            } catch (Exception ex) {
                errorlog("底层库出错,解密数字信封出错！", ex);
                debuglog("底层库出错,解密数字信封出错！", ex);
                throw new Pkcs7DecodeEnvelopeException("底层库出错,解密数字信封出错！");
            }
        } else if (type == 2) {
            // 用私钥解密数字信封信息。
            try {
                System.out.println("0000");
                // The third argument tells the engine how to read certorprv: 0 on this private-key
                // branch and 1 on the certificate branch below. The length passed is
                // certorprv.length(), its character count.
                ret = engine.BCA_Pkcs7_DecodeEnvelopedData(certorprv.getBytes(), certorprv.length(), 0, indata, indata.length, s,
                        ls);
                if (ret == 0) {
                    s = new byte[(int) ls[0]];
                    ret = engine.BCA_Pkcs7_DecodeEnvelopedData(certorprv.getBytes(), certorprv.length(), 0, indata, indata.length,
                            s, ls);
                }
            } catch (Exception ex) {
                errorlog("底层库出错,解密数字信封出错！", ex);
                debuglog("底层库出错,解密数字信封出错！", ex);
                throw new Pkcs7DecodeEnvelopeException("底层库出错,解密数字信封出错！");
            }
        } else {
            // 用证书解数字信封。
            try {
                // Any type other than 2 or 3, including 1, lands on this certificate branch.
                ret = engine.BCA_Pkcs7_DecodeEnvelopedData(certorprv.getBytes(), certorprv.length(), 1, indata, indata.length, s,
                        ls);
                if (ret == 0) {
                    s = new byte[(int) ls[0]];
                    ret = engine.BCA_Pkcs7_DecodeEnvelopedData(certorprv.getBytes(), certorprv.length(), 1, indata, indata.length,
                            s, ls);
                }
            } catch (Exception ex) {
                errorlog("底层库出错,解密数字信封出错！", ex);
                debuglog("底层库出错,解密数字信封出错！", ex);
                throw new Pkcs7DecodeEnvelopeException("底层库出错,解密数字信封出错！");
            }
        }

        // All three branches leave their final status in ret, so this one check covers them.
        if (ret != 0) {
            errorlog("解密数字信封出错！");
            debuglog("解密数字信封出错！");
            throw new Pkcs7DecodeEnvelopeException("解密数字信封出错！");
        } else {
            // The envelope content is itself PKCS#7 data, so it is unwrapped again. That step can
            // throw Pkcs7DecodeException, which this method declares.
            return BJE_Pkcs7Decode(engine, s, ls[0]);
        }
    }

    /**
     * Reverses BJE_Pkcs7EncodeEnvelopeEx. It Base64-decodes the input and splits the header. It
     * then RSA-decrypts the symmetric key, using the P12 for type 3 or x509pub with
     * selfPropertyAttributes otherwise, and decrypts the body with that key. Every failure,
     * including the plain Exceptions thrown here, is caught and logged, and the method returns
     * null.
     */
    public String BJE_Pkcs7DecodeEnvelopeEx(BjcaApiEngine engine, String strData, int type,
                                            String selfPropertyAttributes, String x509pub, byte[] p12File) {
        Base64Util base64 = new Base64Util(applicationName);
        String plainData = null;
        byte[] s = null;
        long[] ls = new long[1];
        try {
            byte[] input = base64.BJS_DecodeBase64(strData);
            // 前4字节为RSA密文长度，其后为RSA密文和对称密文
            ByteBuffer bs = ByteBuffer.wrap(input);
            byte[] nameSpace = new byte[4];
            bs.get(nameSpace, 0, 4);
            // Only the first three header bytes are parsed as decimal text, and the fourth is
            // skipped. Example: header bytes '2','5','6',0 give xz = 256, so bytes 4 to 259 are
            // the RSA part.
            int xz = Integer.parseInt(new String(nameSpace, 0, 3));
            ((Buffer) bs).position(4);
            // A header value larger than the remaining input makes bs.get throw
            // BufferUnderflowException, which the catch turns into a null result.
            byte[] indata1 = new byte[xz];
            bs.get(indata1, 0, xz);
            // The symmetric part is whatever follows. Example: 300 input bytes with xz = 256 leave
            // 300 - 4 - 256 = 40 bytes.
            byte[] indata2 = new byte[input.length - 4 - xz];
            bs.get(indata2);
            int ret;
            // 用P12解信封
            if (type == 3) {
                // selfPropertyAttributes goes in as the first argument, with its character count
                // as length, alongside the P12 bytes and the RSA part.
                ret = engine.BCA_Pkcs1RsaPrivateKeyDecByPkcs12(selfPropertyAttributes.getBytes(),
                        selfPropertyAttributes.length(), p12File, p12File.length, indata1, indata1.length, s, ls);
                if (ret == 0) {
                    s = new byte[(int) ls[0]];
                    ret = engine.BCA_Pkcs1RsaPrivateKeyDecByPkcs12(selfPropertyAttributes.getBytes(),
                            selfPropertyAttributes.length(), p12File, p12File.length, indata1, indata1.length, s, ls);
                }
                if (ret != 0) {
                    errorlog("解密自定义数字信封,出错");
                    debuglog("解密自定义数字信封,出错");
                    throw new Exception("解密自定义数字信封,出错");
                }
            } else {
                // x509pub is passed with flag 1, followed by selfPropertyAttributes. Both must be
                // non-null on this path.
                ret = engine.BCA_Pkcs1RsaPrivateKeyDec(x509pub.getBytes(), x509pub.length(), 1,
                        selfPropertyAttributes.getBytes(), selfPropertyAttributes.length(), indata1, indata1.length, s, ls);
                if (ret == 0) {
                    s = new byte[(int) ls[0]];
                    ret = engine.BCA_Pkcs1RsaPrivateKeyDec(x509pub.getBytes(), x509pub.length(), 1,
                            selfPropertyAttributes.getBytes(), selfPropertyAttributes.length(), indata1, indata1.length, s, ls);
                }
                if (ret != 0) {
                    errorlog("解密自定义数字信封,出错");
                    debuglog("解密自定义数字信封,出错");
                    throw new Exception("解密自定义数字信封,出错");
                }
            }
            // The decrypted key is copied out at exactly the length the engine reported and
            // becomes the symmetric key.
            byte[] key = new byte[(int) ls[0]];
            System.arraycopy(s, 0, key, 0, (int) ls[0]);
            // Eight 0x31 bytes. BJE_Pkcs7EncodeEnvelopeEx builds the same IV, and the two must
            // stay identical for the body to decrypt correctly.
            byte[] iv = new byte[8];
            for (int i = 0; i < 8; i++) {
                iv[i] = 0x31;
            }
            long[] keyp1 = new long[1];
            // Algorithm code 100 and the two 0X01 options match the encrypt side. keyp1[0]
            // receives a native handle that BCA_DestroySymmKeyObj releases.
            ret = engine.BCA_CreateSymmKeyObj(keyp1, 100, 0X01, 0X01, key, key.length, iv);
            if (ret != 0) {
                errorlog("解密自定义数字信封,出错");
                debuglog("解密自定义数字信封,出错");
                throw new Exception("解密自定义数字信封,出错");
            }
            byte[] s1 = null;
            long[] ls1 = new long[1];
            // Two-pass symmetric decrypt of the body: size query first, then the sized buffer s1
            // is filled.
            ret = engine.BCA_SymmDecrypt(keyp1[0], indata2, indata2.length, s1, ls1);
            if (ret == 0) {
                s1 = new byte[(int) ls1[0]];
                ret = engine.BCA_SymmDecrypt(keyp1[0], indata2, indata2.length, s1, ls1);
            }
            if (ret != 0) {
                // Releases the key handle before throwing, so a failed decrypt does not keep it.
                engine.BCA_DestroySymmKeyObj(keyp1[0]);
                errorlog("解密自定义数字信封,出错");
                debuglog("解密自定义数字信封,出错");
                throw new Exception("解密自定义数字信封,出错");
            }
            // Decoded with the platform default charset, which matches the encrypt side's
            // plainData.getBytes() only when both run with the same default.
            plainData = new String(s1, 0, (int) ls1[0]);
            engine.BCA_DestroySymmKeyObj(keyp1[0]);
        } catch (Exception ex) {
            // Resets the result so any exception yields null.
            plainData = null;
            errorlog("", ex);
            debuglog("", ex);
        }
        return plainData;
    }

    /**
     * 解密P7签名加密
     *
     * @param plianData 密文Base64字符串
     * @param type      1跟证书 2跟私钥 3跟p12文件
     * @param password  type为3的时候，存在
     * @param priOrX509 解密证书或者解密私钥
     * @param p12Data   p12文件
     */
    public String BJE_Pkcs7DecodeSignAndEnvelope(BjcaApiEngine engine, String plianData, int type, String password,
                                                 String priOrX509, byte[] p12Data) {
        // Stays null unless every step succeeds; all exceptions below are logged and swallowed.
        String plian = null;
        Base64Util base64 = new Base64Util(applicationName);
        try {
            /* P7签名加密解密信封 */
            byte[] content = null;
            long[] lcontent = new long[1];
            byte[] indata = null;
            long[] lindata = new long[1];
            byte[] signcert = null;
            long[] lsigncert = new long[1];
            long[] lres = new long[1];
            int ret;
            byte[] res;
            // plianData is the Base64 text of the signed-and-enveloped message.
            byte[] input = base64.BJS_DecodeBase64(plianData);
            if (type == 3) {
                // type 3 uses password and p12Data. Every other type uses priOrX509 with flag 1
                // and ignores both.
                byte[] key = password.getBytes();
                ret = engine.BCA_Pkcs7_DecodeSignAndEnvelopedDataByP12(input, input.length, p12Data, p12Data.length, key, key.length,
                        content, lcontent, lres, signcert, lsigncert, indata, lindata);
                if (ret == 0) {
                    // The second pass allocates all three outputs from the sizes the first pass
                    // reported. res, signcert and indata are all filled, and indata is the part
                    // used afterwards.
                    res = new byte[(int) lcontent[0]];
                    indata = new byte[(int) lindata[0]];
                    signcert = new byte[(int) lsigncert[0]];
                    ret = engine.BCA_Pkcs7_DecodeSignAndEnvelopedDataByP12(input, input.length, p12Data, p12Data.length, key,
                            key.length, res, lcontent, lres, signcert, lsigncert, indata, lindata);
                }
                if (ret != 0) {
                    errorlog("解密P7签名加密出错");
                    debuglog("解密P7签名加密出错");
                    throw new Exception("解密P7签名加密出错");
                }
            } else {
                ret = engine.BCA_Pkcs7_DecodeSignAndEnvelopedData(input, input.length, priOrX509.getBytes(), priOrX509.length(),
                        1, content, lcontent, lres, signcert, lsigncert, indata, lindata);
                if (ret == 0) {
                    res = new byte[(int) lcontent[0]];
                    indata = new byte[(int) lindata[0]];
                    signcert = new byte[(int) lsigncert[0]];
                    ret = engine.BCA_Pkcs7_DecodeSignAndEnvelopedData(input, input.length, priOrX509.getBytes(), priOrX509.length(), 1,
                            res, lcontent, lres, signcert, lsigncert, indata, lindata);
                }
                if (ret != 0) {
                    errorlog("解密P7签名加密出错");
                    debuglog("解密P7签名加密出错");
                    throw new Exception("解密P7签名加密出错");
                }
            }
            // The inner payload in indata is PKCS#7 data and is unwrapped to a string. A
            // Pkcs7DecodeException here is also caught, giving null.
            plian = BJE_Pkcs7Decode(engine, indata, lindata[0]);
        } catch (Exception ex) {
            errorlog("", ex);
            debuglog("", ex);
        }
        return plian;
    }

    /**
     * PKCS#7编码 指定内容的编码
     *
     * @throws cn.org.bjca.exception.Pkcs7EncodeException
     */
    public byte[] BJE_Pkcs7Encode(BjcaApiEngine engine, String plainData) throws Pkcs7EncodeException {
        byte[] outdata = null;
        long[] loutdata = new long[1];
        int ret;
        // getBytes uses the platform default charset. A null plainData throws NullPointerException
        // before the engine is called.
        byte[] indata = plainData.getBytes();
        try {
            // Two-pass encode: the first call sizes loutdata[0], and the second fills the
            // allocated outdata.
            ret = engine.BCA_Pkcs7_EncodeData(indata, indata.length, outdata, loutdata);
            if (ret == 0) {
                outdata = new byte[(int) loutdata[0]];
                ret = engine.BCA_Pkcs7_EncodeData(indata, indata.length, outdata, loutdata);
            }
        } catch (Exception ex) {
            errorlog("底层库出现错误,PKCS7编码出错！", ex);
            debuglog("底层库出现错误,PKCS7编码出错！", ex);
            throw new Pkcs7EncodeException("底层库出现错误,PKCS7编码出错！");
        }
        if (ret != 0) {
            errorlog("PKCS7编码出错 ：" + ret);
            debuglog("PKCS7编码出错 ：" + ret);
            throw new Pkcs7EncodeException("PKCS7编码出错！");
        }

        // Copies exactly loutdata[0] bytes, so the result length is what the second pass reported.
        byte[] res = new byte[(int) loutdata[0]];
        System.arraycopy(outdata, 0, res, 0, (int) loutdata[0]);
        return res;
    }

    /**
     * PKCS#7编码 指定内容的编码
     *
     * @throws cn.org.bjca.exception.Pkcs7EncodeException
     */
    public byte[] BJE_Pkcs7Encode(BjcaApiEngine engine, byte[] indata, long lindata) throws Pkcs7EncodeException {
        byte[] outdata = null;
        long[] loutdata = new long[1];

        int ret;
        try {
            // Unlike the String overload, the length comes from the caller's lindata rather than
            // indata.length. BJE_Pkcs7Sign relies on this overload.
            ret = engine.BCA_Pkcs7_EncodeData(indata, lindata, outdata, loutdata);
            if (ret == 0) {
                outdata = new byte[(int) loutdata[0]];
                ret = engine.BCA_Pkcs7_EncodeData(indata, lindata, outdata, loutdata);
            }

        } catch (Exception ex) {
            errorlog("底层库出错,PKCS7编码出错!", ex);
            debuglog("底层库出错,PKCS7编码出错!", ex);
            throw new Pkcs7EncodeException("底层库出错,PKCS7编码出错!");
        }
        if (ret != 0) {
            errorlog("PKCS7编码出错 ：" + ret);
            debuglog("PKCS7编码出错 ：" + ret);
            throw new Pkcs7EncodeException("PKCS7编码出错！");
        }
        byte[] res = new byte[(int) loutdata[0]];
        System.arraycopy(outdata, 0, res, 0, (int) loutdata[0]);
        return res;

    }

    /**
     * 生成数字信封
     *
     * @throws cn.org.bjca.exception.Pkcs7EncodeEnvelopeException
     */
    public String BJE_Pkcs7EncodeEnvelope(BjcaApiEngine engine, String plainData, byte[] inData, long lindata)
            throws Pkcs7EncodeEnvelopeException, Pkcs7EncodeException {
        Base64Util base64 = new Base64Util(applicationName);
        String res;
        byte[] outdata = null;
        long[] loutdata = new long[1];
        int ret;

        // plainData is PKCS#7-encoded first. A Pkcs7EncodeException from that step propagates
        // before any envelope work starts.
        byte[] indata = BJE_Pkcs7Encode(engine, plainData);
        try {
            // inData goes with its own array length. lindata is passed separately, as the next
            // engine argument after it, rather than as inData's length.
            ret = engine.BCA_Pkcs7_EncodeEnvelopedData(indata, indata.length, inData, inData.length, lindata, outdata, loutdata);
            if (ret == 0) {
                outdata = new byte[(int) loutdata[0]];
                ret = engine.BCA_Pkcs7_EncodeEnvelopedData(indata, indata.length, inData, inData.length, lindata, outdata, loutdata);
            }

        } catch (Exception ex) {
            errorlog("底层库出错,生成数字信封出错!", ex);
            debuglog("底层库出错,生成数字信封出错!", ex);
            throw new Pkcs7EncodeEnvelopeException("底层库出错,生成数字信封出错!");
        }
        if (ret != 0) {
            errorlog("生成数字信封出错!");
            debuglog("生成数字信封出错!");
            throw new Pkcs7EncodeEnvelopeException("生成数字信封出错!");
        } else {
            // Only the Base64 form is returned, which is the form BJE_Pkcs7DecodeEnvelope decodes
            // from strData.
            res = base64.BJS_EncodeBase64(outdata);
            return res;
        }
    }

    /**
     * Builds the custom envelope that BJE_Pkcs7DecodeEnvelopeEx reads. It generates an 8-byte
     * random key and RSA-encrypts it with a value taken from inData, then encrypts the plaintext
     * under that key. The result is packed as header, RSA part and symmetric part, then
     * Base64-encoded. Any failure is logged and yields null.
     */
    public String BJE_Pkcs7EncodeEnvelopeEx(BjcaApiEngine engine, String plainData, byte[] inData) {
        Base64Util base64 = new Base64Util(applicationName);
        NumberUtil numberUtil = new NumberUtil(applicationName);
        String endata = null;
        try {
            // The key is eight bytes, and that same length reaches BCA_CreateSymmKeyObj below.
            byte[] aeskey_rand = numberUtil.BJK_GenRandomBytes(engine, 8); // 8位的随机数,当做对称密钥使用
            byte[] keyid = null;
            long[] lkeyid = new long[1];
            // Two-pass read of certificate item 20 from inData. Its bytes and length feed
            // BCA_Pkcs1RsaPublicKeyEnc as the key argument.
            int ret = engine.BCA_GetCertificateInfo(inData, inData.length, 20,
                    keyid, lkeyid);
            if (ret == 0) {
                keyid = new byte[(int) lkeyid[0]];
                ret = engine.BCA_GetCertificateInfo(inData, inData.length, 20, keyid,
                        lkeyid);
            }
            if (ret != 0) {
                errorlog("生成自定义数字信封出错");
                debuglog("生成自定义数字信封出错");
                throw new Exception("生成自定义数字信封出错");
            }
            byte[] cip = null;
            long[] lcip = new long[1];
            // 用证书中的公钥，加密对称密钥
            ret = engine.BCA_Pkcs1RsaPublicKeyEnc(keyid, lkeyid[0], aeskey_rand,
                    aeskey_rand.length, cip, lcip);
            if (ret == 0) {
                cip = new byte[(int) lcip[0]];
                ret = engine.BCA_Pkcs1RsaPublicKeyEnc(keyid, lkeyid[0], aeskey_rand,
                        aeskey_rand.length, cip, lcip);
            }
            if (ret != 0) {
                errorlog("生成自定义数字信封出错");
                debuglog("生成自定义数字信封出错");
                throw new Exception("生成自定义数字信封出错");
            }
            // 用随机对称密钥加密明文
            long[] keyp = new long[1];
            // Must equal the IV in BJE_Pkcs7DecodeEnvelopeEx, or the receiver cannot decrypt.
            byte[] iv = new byte[8];
            for (int i = 0; i < 8; i++) {
                iv[i] = 0x31;
            }
            // Same algorithm code and options as the decrypt side; changing either one alone
            // breaks the pair.
            ret = engine.BCA_CreateSymmKeyObj(keyp, 100, 0X01, 0X01, aeskey_rand,
                    aeskey_rand.length, iv);
            if (ret != 0) {
                errorlog("生成自定义数字信封出错");
                debuglog("生成自定义数字信封出错");
                throw new Exception("生成自定义数字信封出错");
            }
            byte[] cip1 = null;
            long[] lcip1 = new long[1];
            // plainData is turned into bytes with the default charset. A null plainData throws and
            // the method returns null.
            ret = engine.BCA_SymmEncrypt(keyp[0], plainData.getBytes(), plainData.getBytes().length,
                    cip1, lcip1);
            if (ret == 0) {
                cip1 = new byte[(int) lcip1[0]];
                ret = engine.BCA_SymmEncrypt(keyp[0], plainData.getBytes(), plainData.getBytes().length,
                        cip1, lcip1);
            }
            if (ret != 0) {
                errorlog("生成自定义数字信封出错");
                debuglog("生成自定义数字信封出错");
                throw new Exception("生成自定义数字信封出错");
            }
            // The handle is released once the ciphertext is in cip1.
            engine.BCA_DestroySymmKeyObj(keyp[0]);

            // 前4字节写RSA密文长度，其后为RSA密文和对称密文
            int c = (int) lcip[0] + 4 + (int) lcip1[0];

            byte[] out = new byte[c];
            // The buffer is RSA length + 4 + symmetric length, for example 128 + 4 + 40 = 172
            // bytes.
            ByteBuffer content = ByteBuffer.allocate(c);
            // Writes the RSA length as decimal text; for example "128" fills bytes 0 to 2. Byte 3
            // keeps the zero from allocate, and the decoder parses only the first three bytes.
            content.put(String.valueOf((int) lcip[0]).getBytes());
            ((Buffer) content).position(4);
            // Only the reported lengths are copied, so the two parts sit back to back from byte 4.
            content.put(cip, 0, (int) lcip[0]);
            content.put(cip1, 0, (int) lcip1[0]);
            // content.array() is the whole backing array, which the header and both parts fill
            // completely.
            endata = base64.BJS_EncodeBase64(content.array());

        } catch (Exception ex) {
            errorlog("生成自定义数字信封出错", ex);
            debuglog("生成自定义数字信封出错", ex);
        }
        return endata;
    }

    /**
     * Signs and envelopes plianData after PKCS#7-encoding it. Returns the result as Base64, or
     * null after logging any failure, including a Pkcs7EncodeException from the encoding step.
     */
    public String BJE_Pkcs7EncodeSignAndEnvelope(BjcaApiEngine engine, String plianData, byte[] p12FileData, int type,
                                                 String password, byte[] privOrX509, byte[] signData, String signType, String prvorcert) {
        Base64Util base64 = new Base64Util(applicationName);
        String r = null;
        try {
            /* 生成P7签名加密信封 */
            byte[] outdata = null;
            long[] loutdata = new long[1];
            int ret;
            byte[] indata = BJE_Pkcs7Encode(engine, plianData);
            if (type == 3) {
                // type 3 passes privOrX509, password, constant 3, signData, constant 0x64 and
                // p12FileData. signType and prvorcert are unused on this path.
                byte[] key = password.getBytes();
                ret = engine.BCA_Pkcs7_EncodeSignAndEnvelopedDataByP12(privOrX509, privOrX509.length, key, key.length, 3,
                        signData, signData.length, 0x64, p12FileData, p12FileData.length, indata, indata.length, outdata, loutdata);
                if (ret == 0) {
                    outdata = new byte[(int) loutdata[0]];
                    ret = engine.BCA_Pkcs7_EncodeSignAndEnvelopedDataByP12(privOrX509, privOrX509.length, key, key.length, 3,
                            signData, signData.length, 0x64, p12FileData, p12FileData.length, indata, indata.length, outdata, loutdata);
                }
                if (ret != 0) {
                    errorlog("生成P7签名加密出错");
                    debuglog("生成P7签名加密出错");
                    throw new Exception("生成P7签名加密出错");
                }
            } else {
                // signType must parse as an integer: "1" selects 0X01 and any other number 0X02.
                // Non-numeric text throws NumberFormatException, which the catch below turns into
                // null.
                long flag = (Integer.parseInt(signType) == 1) ? 0X01 : 0X02;
                // prvorcert, flag and signData come first. p12FileData follows the constants 3 and
                // 0x64, ahead of the encoded content.
                ret = engine.BCA_Pkcs7_EncodeSignAndEnvelopedData(prvorcert.getBytes(), prvorcert.length(), flag, signData, signData.length,
                        3, 0x64, p12FileData, p12FileData.length, indata, indata.length, outdata, loutdata);
                if (ret == 0) {
                    outdata = new byte[(int) loutdata[0]];
                    ret = engine.BCA_Pkcs7_EncodeSignAndEnvelopedData(prvorcert.getBytes(), prvorcert.length(), flag, signData, signData.length,
                            3, 0x64, p12FileData, p12FileData.length, indata, indata.length, outdata, loutdata);
                }
                if (ret != 0) {
                    errorlog("生成P7签名加密出错");
                    debuglog("生成P7签名加密出错");
                    throw new Exception("生成P7签名加密出错");
                }
            }
            // The two-pass buffer is Base64-encoded whole.
            r = base64.BJS_EncodeBase64(outdata);
        } catch (Exception ex) {
            errorlog("生成P7签名加密出错", ex);
            debuglog("生成P7签名加密出错", ex);
        }
        return r;
    }

    /**
     * PKCS#7签名编码
     */
    public String BJE_Pkcs7Sign(BjcaApiEngine engine, byte[] plainData, long lindata, long isDetach, int type, String password, byte[] key, byte[] signData, String certOrPri, String plianData) throws Pkcs7EncodeException, Pkcs7SignException {
        Base64Util base64 = new Base64Util(applicationName);

        // Two-pass out-parameters for the signed message. The content is encoded first with the
        // byte-array BJE_Pkcs7Encode, so a Pkcs7EncodeException can escape before signing starts.
        byte[] outdata = null;
        long[] loutdata = new long[1];
        int ret;

        //Pkcs7 编码指定的数据
        byte[] indata = BJE_Pkcs7Encode(engine, plainData, lindata);

        if (type == 3) {
            // type 3 signs with the P12 bytes in key and its password; isDetach is forwarded
            // unchanged to the engine.
            byte[] aszPWD = password.getBytes();
            try {
                ret = engine.BCA_Pkcs7_EncodeSignedDataByP12(key, key.length, aszPWD, aszPWD.length, isDetach, signData,
                        signData.length, indata, indata.length, outdata, loutdata);
                if (ret == 0) {
                    outdata = new byte[(int) loutdata[0]];
                    ret = engine.BCA_Pkcs7_EncodeSignedDataByP12(key, key.length, aszPWD, aszPWD.length, isDetach, signData,
                            signData.length, indata, indata.length, outdata, loutdata);
                }

            } catch (Exception ex) {
                errorlog("底层库出现错误,签名信封编码出错!", ex);
                debuglog("底层库出现错误,签名信封编码出错!", ex);
                throw new Pkcs7SignException("底层库出现错误,签名信封编码出错!");
            }
        } else {
            // Parsed outside the try, so a non-numeric certOrPri throws NumberFormatException to
            // the caller rather than Pkcs7SignException. "1" gives 0X01, and other numbers give
            // 0X02.
            long flag=(Integer.parseInt(certOrPri)==1)?0X01:0X02;
            try {
                // On this path plianData's bytes are the first engine argument, followed by flag
                // and signData. password and key are not used.
                ret = engine.BCA_Pkcs7_EncodeSignedData(plianData.getBytes(), plianData.length(), flag, signData, signData.length,
                        isDetach, indata, indata.length, outdata, loutdata);
                if (ret == 0) {
                    outdata = new byte[(int) loutdata[0]];
                    ret = engine.BCA_Pkcs7_EncodeSignedData(plianData.getBytes(), plianData.length(), flag, signData, signData.length,
                            isDetach, indata, indata.length, outdata, loutdata);
                }
            } catch (Exception ex) {
                errorlog("底层库出现错误,签名信封编码出错!", ex);
                debuglog("底层库出现错误,签名信封编码出错!", ex);
                throw new Pkcs7SignException("底层库出现错误,签名信封编码出错!");
            }
        }

        // One status check covers both branches; success returns the signed message as Base64.
        if (ret != 0) {
            errorlog("签名信封编码出错 ：" + ret);
            debuglog("签名信封编码出错 ：" + ret);
            throw new Pkcs7SignException("签名信封编码出错!");
        } else {
            return base64.BJS_EncodeBase64(outdata);
        }
    }


    /**
     * PKCS#7签名验证
     */
    public boolean BJE_Pkcs7Verify(BjcaApiEngine engine, String plianData) throws Pkcs7VerifySignException {
        // Makes a single engine call with every output buffer null. true means only that this call
        // returned 0; no content or certificate is read back.
        Base64Util base64 = new Base64Util(applicationName);
        byte[] indata = base64.BJS_DecodeBase64(plianData);
        byte[] outdata = null;
        long[] loutdata = new long[1];
        byte[] outsigncert = null;
        long[] loutsigncert = new long[1];
        byte[] allcert = null;
        long[] lallcert = new long[1];
        long[] lengthofsign = new long[1];
        int ret;

        try {
            ret = engine.BCA_Pkcs7_DecodeSignedData(indata, indata.length, outsigncert, loutsigncert, lengthofsign, outdata, loutdata, allcert, lallcert);

        } catch (Exception ex) {
            errorlog("底层库出现错误,签名信封解码出错!", ex);
            debuglog("底层库出现错误,签名信封解码出错!", ex);
            throw new Pkcs7VerifySignException("底层库出现错误,签名信封解码出错!");
        }
        return ret == 0;
    }

    /**
     * Returns the signer certificate of a Base64 signed message as Base64. Returns null when
     * either engine pass gives a nonzero status. Only exceptions from the engine become
     * Pkcs7VerifySignException.
     */
    public String BJE_Pkcs7Verify_Cert(BjcaApiEngine engine, String plainData) throws Pkcs7VerifySignException {
        String cert = null;
        Base64Util base64 = new Base64Util(applicationName);

        byte[] indata = base64.BJS_DecodeBase64(plainData);
        byte[] outdata = null;
        long[] loutdata = new long[1];
        byte[] outsigncert = null;
        long[] loutsigncert = new long[1];
        byte[] allcert = null;
        long[] lallcert = new long[1];
        long[] lengthofsign = new long[1];
        int ret;
        try {
            ret = engine.BCA_Pkcs7_DecodeSignedData(indata, indata.length, outsigncert, loutsigncert, lengthofsign, outdata, loutdata, allcert, lallcert);
            if (ret == 0) {
                // All three buffers are sized from the first pass before the second fills them.
                // Only outsigncert is used afterwards.
                outsigncert = new byte[(int) loutsigncert[0]];
                outdata = new byte[(int) loutdata[0]];
                allcert = new byte[(int) lallcert[0]];

                ret = engine.BCA_Pkcs7_DecodeSignedData(indata, indata.length, outsigncert, loutsigncert, lengthofsign, outdata, loutdata, allcert, lallcert);
            } else {
                return cert;
            }
        } catch (Exception ex) {
            errorlog("底层库出现错误,签名信封解码出错!", ex);
            debuglog("底层库出现错误,签名信封解码出错!", ex);
            throw new Pkcs7VerifySignException("底层库出现错误,签名信封解码出错!");
        }
        if (ret != 0) {
            return cert;
        }
        cert = base64.BJS_EncodeBase64(outsigncert);

        return cert;
    }

    /**
     * Returns a raw ArrayList of three strings in a fixed order: index 0 the decoded signed
     * content, 1 the Base64 signer certificate, 2 the Base64 of allcert. Any failure throws
     * Pkcs7DecodeException.
     */
    public ArrayList BJE_getP7SignDataInfo(BjcaApiEngine engine, String indata) throws Pkcs7DecodeException {
        Base64Util base64 = new Base64Util(applicationName);
        ArrayList resMsg = new ArrayList();
        String b64Data = null;
        String SNStr;
        String p7SignData;
        byte[] datas = base64.BJS_DecodeBase64(indata);
        byte[] outdata = null;
        long[] loutdata = new long[1];
        byte[] outsigncert = null;
        long[] loutsigncert = new long[1];
        byte[] allcert = null;
        long[] lallcert = new long[1];
        long[] lengthofsign = new long[1];
        int ret;

        try {
            ret = engine.BCA_Pkcs7_DecodeSignedData(datas, datas.length, outsigncert, loutsigncert, lengthofsign, outdata, loutdata, allcert, lallcert);
            if (ret == 0) {
                outsigncert = new byte[(int) loutsigncert[0]];
                outdata = new byte[(int) loutdata[0]];
                allcert = new byte[(int) lallcert[0]];
                ret = engine.BCA_Pkcs7_DecodeSignedData(datas, datas.length, outsigncert, loutsigncert, lengthofsign, outdata, loutdata, allcert, lallcert);
            }
        } catch (Exception e) {
            errorlog("底层库出现错误,取签名信封信息出错!", e);
            debuglog("底层库出现错误,取签名信封信息出错!", e);
            throw new Pkcs7DecodeException("底层库出现错误,取签名信封信息出错!");
        }
        if (ret != 0) {
            errorlog("取签名信封信息出错!");
            debuglog("取签名信封信息出错!");
            throw new Pkcs7DecodeException("取签名信封信息出错!");
        } else {
            // The signed content is itself PKCS#7 data and is unwrapped using the full buffer
            // length. A failure there propagates as Pkcs7DecodeException.
            b64Data = BJE_Pkcs7Decode(engine, outdata, outdata.length);
            SNStr = base64.BJS_EncodeBase64(outsigncert);
            p7SignData = base64.BJS_EncodeBase64(allcert);
        }
        // Callers read the list by index, so this add order defines the result.
        resMsg.add(b64Data);
        resMsg.add(SNStr);
        resMsg.add(p7SignData);
        return resMsg;
    }


}
