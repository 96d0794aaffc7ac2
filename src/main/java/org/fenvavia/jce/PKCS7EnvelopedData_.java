/*
 * Builds and opens PKCS#7 enveloped-data messages for one RSA recipient. A fresh symmetric key
 * encrypts the content, the recipient's RSA public key encrypts that key, and the result is
 * DER-encoded as a ContentInfo wrapping EnvelopedData. Every encrypt overload resolves a 1-based
 * algorithm number, generates and RSA-wraps the content key, lets getAlgorithmIdentifier create
 * the random IV that is both recorded in the message and fed to the content cipher, then nests and
 * serializes the ASN.1 structures. decrypt runs through the FastPkcs7 parser in fxPKCS7: it checks
 * the first recipient against a certificate, unwraps the content key, maps the algorithm OID back
 * to a name through algmap and decrypts. The static number, name and OID tables must stay aligned
 * for both directions to work.
 */
package org.fenvavia.jce;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.DERConstructedSequence;
import org.fenvavia.asn1.DERInteger;
import org.fenvavia.asn1.DERObject;
import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.DEROctetString;
import org.fenvavia.asn1.DEROutputStream;
import org.fenvavia.asn1.DERSet;
import org.fenvavia.asn1.DERTaggedObject;
import org.fenvavia.asn1.pkcs.PKCSObjectIdentifiers;
import org.fenvavia.asn1.x509.AlgorithmIdentifier;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.jce.exception.AlgorithmNotFoundException;
import org.fenvavia.jce.exception.CertificateNotMatchException;
import org.fenvavia.jce.exception.DecryptDataException;
import org.fenvavia.jce.exception.DecryptKeyException;
import org.fenvavia.jce.exception.EncryptAlgException;
import org.fenvavia.jce.exception.EncryptDataException;
import org.fenvavia.jce.exception.EncryptKeyException;
import org.fenvavia.jce.exception.WriteEnvDataException;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.fastparser.EncryptedContentInfo;
import org.fenvavia.jce.fastparser.EnvelopedData;
import org.fenvavia.jce.fastparser.FastPkcs7;
import org.fenvavia.jce.fastparser.IssuerAndSerialNumber;
import org.fenvavia.jce.fastparser.Item;
import org.fenvavia.jce.fastparser.RecipientInfo;
import org.fenvavia.jce.provider.BouncyCastleProvider;

public class PKCS7EnvelopedData_ implements PKCSObjectIdentifiers {
    public static final int TRIPLE_DES_CBC = 1;

    public static final int DES_CBC = 2;

    public static final int RC2_CBC = 3;

    /**
     * Length in bytes of the random IV made by getAlgorithmIdentifier and of the fallback IV
     * buffer allocated in decrypt.
     */
    public static final int IV_LENGTH = 8;

    /**
     * Public mutable static; the five-argument encrypt declares a parameter of the same name,
     * which hides this field inside that method.
     */
    public static SecretKey key;

    private static final String OID_ENVELOPEDDATATYPE = "1.2.840.113549.1.7.3";  // PKCS#7 envelopedData content type

    /**
     * Written as the content type of EncryptedContentInfo by the encrypt overloads; decrypt never
     * reads it back.
     */
    private static final String OID_ENCRYPTCONTENT = "1.2.840.113549.1.7.1";

    /**
     * Written as the key-encryption algorithm of the RecipientInfo with null parameters; decrypt
     * ignores it and always unwraps with RSA/ECB/PKCS1Padding.
     */
    private static final String OID_RSA_ECB_PKCS1PADDING = "1.2.840.113549.1.1.1";

    /**
     * Algorithm numbers are 1-based positions in algArray and algArray2: constant n sits at index
     * n - 1, so these values and the array order must change together.
     */
    static final int MD5 = 1;

    static final int MD2 = 2;

    static final int SHA1 = 3;

    static final int RSA = 4;

    static final int DSA = 5;

    static final int SHA224 = 6;

    static final int SHA256 = 7;

    static final int SHA384 = 8;

    static final int SHA512 = 9;

    static final int RC4 = 10;

    static final int DES = 11;

    static final int DESEDE = 12;

    static final int RC2 = 13;

    static final int AES = 14;

    /**
     * Names handed to Cipher.getInstance by getAlgName(int); only the DESEDE slot holds a full
     * transformation, the others are bare names, so the provider's default mode and padding apply
     * to them.
     */
    static String algArray[] = {"MD5", "MD2", "SHA1",
            "RSA", "DSA", "SHA224", "SHA256",
            "SHA384", "SHA512", "RC4", "DES",
            "DESede/CBC/PKCS5Padding", "RC2", "AES"};

    /**
     * Names accepted by getAlgID, matched case-insensitively; same order as algArray, differing
     * only at the DESEDE slot, where callers pass "3DES".
     */
    static String algArray2[] = {"MD5", "MD2", "SHA1",
            "RSA", "DSA", "SHA224", "SHA256",
            "SHA384", "SHA512", "RC4", "DES",
            "3DES", "RC2", "AES"};

    /**
     * OIDs written into the content AlgorithmIdentifier by getAlgorithmIdentifier; algmap turns
     * them back into names when decrypting.
     */
    static final String ID_MD5 = "1.2.840.113549.2.5";

    static final String ID_MD2 = "1.2.840.113549.2.2";

    static final String ID_SHA1 = "1.3.14.3.2.26";

    static final String ID_SHA224 = "2.16.840.1.101.3.4.2.4";

    static final String ID_SHA256 = "2.16.840.1.101.3.4.2.1";

    static final String ID_SHA384 = "2.16.840.1.101.3.4.2.2";

    static final String ID_SHA512 = "2.16.840.1.101.3.4.2.3";

    static final String ID_RSA = "1.2.840.113549.1.1.1";

    static final String ID_DSA = "1.2.840.10040.4.1";

    static final String ID_RC4 = "1.2.840.113549.3.4";

    static final String ID_DES = "1.3.14.3.2.7";

    static final String ID_DESEDE = "1.2.840.113549.3.7";

    static final String ID_RC2 = "1.2.840.113549.3.2";

    static final String ID_AES = "2.16.840.1.101.3.4.2";

    /**
     * Raw HashMap from OID string to name, filled once in the static initializer and only read
     * afterwards; decrypt relies on the DESEDE entry being spelled exactly "DESEDE".
     */
    static HashMap algmap = null;

    static {
        algmap = new HashMap();
        algmap.put(ID_MD5, "MD5");
        algmap.put(ID_MD2, "MD2");
        algmap.put(ID_SHA1, "SHA1");
        algmap.put(ID_RSA, "RSA");
        algmap.put(ID_DSA, "DSA");
        algmap.put(ID_SHA224, "SHA224");
        algmap.put(ID_SHA256, "SHA256");
        algmap.put(ID_SHA384, "SHA384");
        algmap.put(ID_SHA512, "SHA512");
        algmap.put(ID_RC4, "RC4");
        algmap.put(ID_DES, "DES");
        algmap.put(ID_DESEDE, "DESEDE");
        algmap.put(ID_RC2, "RC2");
        algmap.put(ID_AES, "AES");

    }


    byte[] bsPKCS7 = null;

    /**
     * Parser used by decrypt; each decrypt call feeds it the new message, so an instance holds the
     * parse of the last message it decoded.
     */
    FastPkcs7 fxPKCS7 = null;

    public PKCS7EnvelopedData_() {
        fxPKCS7 = new FastPkcs7();
    }

    /**
     * Returns true when the DNs match as given, or when rootDN equals pkcs7CertDN with each
     * comma-separated part trimmed, e.g. "CN=a, O=b" becomes "CN=a,O=b". Only pkcs7CertDN is
     * normalised, and null on either side yields false.
     */
    public static boolean compereDN(String rootDN, String pkcs7CertDN) {
        if (rootDN == null || pkcs7CertDN == null) {
            return false;
        }

        if (rootDN.equals(pkcs7CertDN)) {
            return true;
        } else {
            String strs[] = null;

            strs = pkcs7CertDN.split(",");

            String strTemp = strs[0].trim();

            for (int i = 1; i <= strs.length - 1; i++) {
                strTemp += ("," + strs[i].trim());
            }
            if (rootDN.equals(strTemp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据字符串返回算法的BC内的int值
     *
     * @param algName
     * @return
     */
    private static int getAlgID(String algName) {
        // Linear scan: the 1-based position of the first case-insensitive match is the algorithm
        // number, e.g. "3des" matches index 11 and yields 12 (DESEDE); no match leaves 0, which no
        // constant uses.
        int algoID = 0;
        for (int i = 0, n = algArray2.length; i < n; i++) {
            if (algName.equalsIgnoreCase(algArray2[i])) {
                algoID = i + 1;
                break;
            }
        }
        return algoID;
    }

    /**
     * 根据int型算法标志返回bouncycastle 内象征算法的string
     *
     * @param algID
     * @return
     */
    private static String getAlgName(int algID) {
        // Subtracts 1 to turn the number into an index, so 12 yields "DESede/CBC/PKCS5Padding"; an
        // algID of 0 or above 14 throws ArrayIndexOutOfBoundsException.
        return algArray[algID - 1];
    }

    /**
     * Looks the OID up in algmap and returns null for any OID not listed; decrypt treats that null
     * as triple DES.
     */
    private static String getAlgName(String id) {
        if (algmap.containsKey(id)) {
            return algmap.get(id).toString();
        }
        return null;
    }

    /**
     * Builds the content-encryption AlgorithmIdentifier from the cipher's OID and a parameter
     * sequence holding a fresh random IV. Each call draws new bytes, so callers must take the IV
     * back out of this result rather than make another.
     */
    private static AlgorithmIdentifier getAlgorithmIdentifier(int algID) {
        String temp = null;
        byte[] iv = null;
        boolean needIV = false;

        DERConstructedSequence algoParamSeq = new DERConstructedSequence();
        DEROctetString ivDERObject = null;

        // RC4 gets no IV, so ivDERObject is still null when it is added to the parameter sequence.
        if (algID == RC4) {
            temp = ID_RC4;
        } else if (algID == RC2) {
            temp = ID_RC2;
            needIV = true;
        } else if (algID == DESEDE) {
            temp = ID_DESEDE;
            needIV = true;
        } else if (algID == DES) {
            temp = ID_DES;
            needIV = true;
        } else if (algID == AES) {
            temp = ID_AES;
            needIV = true;
        }

        // Eight bytes from SecureRandom wrapped as an OCTET STRING; getIvParameter later unwraps
        // this same object for the encrypting cipher.
        if (needIV) {
            SecureRandom rand = new SecureRandom();
            iv = new byte[IV_LENGTH];
            rand.nextBytes(iv);
            ivDERObject = new DEROctetString(iv);
        }

        // The IV is nested in a one-element SEQUENCE rather than used as the parameters directly,
        // which is why getIvParameter and decrypt both look at element 0 of a sequence first.
        algoParamSeq.addObject(ivDERObject);
        return new AlgorithmIdentifier(new DERObjectIdentifier(temp), algoParamSeq);
    }


    /**
     * Name for KeyGenerator.getInstance; covers RC4, RC2, DES and DESEDE, and any other number
     * gives an empty string that callers pass on unchanged.
     */
    private static String getKeyGenAlgName(int algId) {
        String algName = "";
        if (algId == RC4) {
            algName = "RC4";
        } else if (algId == RC2) {
            algName = "RC2";
        } else if (algId == DES) {
            algName = "DES";
        } else if (algId == DESEDE) {
            algName = "DESEDE";
        }
        return algName;
    }

    /**
     * Accepts a bare OCTET STRING or a non-empty SEQUENCE whose first element is one; anything
     * else gives null, and that null is passed straight to Cipher.init by the callers.
     */
    private static IvParameterSpec getIvParameter(Object algP) {
        if (algP instanceof ASN1Sequence && ((ASN1Sequence) algP).size() > 0) {
            algP = ((ASN1Sequence) algP).getObjectAt(0);
        }
        return algP instanceof DEROctetString ? new IvParameterSpec(((DEROctetString) algP).getOctets()) : null;
    }

    /**
     * Maps "RSA-SHA1" to "RSA" and both "DES" and "T-DES" to "3DES"; any other label, null
     * included, throws AlgorithmNotFoundException.
     */
    private String getKeyMethodFromEncryMethod(String encryMethod)
            throws AlgorithmNotFoundException {
        String keyMethod = null;
        if ("RSA-SHA1".equals(encryMethod)) {
            // RSA加密对称密钥
            keyMethod = "RSA";
        } else if ("DES".equals(encryMethod)) {
            // DES加密原文
            keyMethod = "3DES";
        } else if ("T-DES".equals(encryMethod)) {
            // 3DES加密原文
            keyMethod = "3DES";
        } else {
            throw new AlgorithmNotFoundException("此算法无效！");
        }
        return keyMethod;
    }

    /**
     * Demo run: registers the BouncyCastle provider, which every "BC" lookup in this class needs,
     * loads a PKCS#12 keystore, times 100 encrypt calls with the RC4 number and writes the last
     * envelope to a file.
     */
    public static void main(String arg[]) {

        Security.addProvider(new BouncyCastleProvider());

        try {
            PKCS7EnvelopedData pkcs7 = new PKCS7EnvelopedData();

            FileInputStream fis = new FileInputStream("d:\\ttt.pfx");
            KeyStore store = KeyStore.getInstance("PKCS12", "BC");
            char[] passwd = "<password>".toCharArray();
            store.load(fis, passwd);
            Enumeration en = store.aliases();
            String kAlias = null;
            // Keeps the last key-entry alias seen in the enumeration.
            while (en.hasMoreElements()) {
                String alias = (String) en.nextElement();
                if (store.isKeyEntry(alias)) {
                    kAlias = alias;
                }
                if (store.isCertificateEntry(alias)) {

                }
            }
            fis.close();
            X509Certificate pCert = (X509Certificate) store.getCertificate(kAlias);
            // The private key is read with an empty key password, separate from the store password
            // used in load.
            PrivateKey pKey = (PrivateKey) store.getKey(kAlias, "".toCharArray());

            byte[] info = "This is a Test".getBytes();

            // 加密
            byte[] encryInfo = null;

            System.out.println("====================");
            long start = System.currentTimeMillis();
            // Each iteration builds a complete new envelope with its own key and IV, so only the
            // result of the last pass is written.
            for (int i = 0; i < 100; i++) {
                encryInfo = pkcs7.encrypt(info, pCert, PKCS7EnvelopedData_.RC4);
            }
            long end = System.currentTimeMillis();
            System.out.println("time=" + (end - start));

            FileOutputStream fos = new FileOutputStream("d:\\testenv.dat");
            fos.write(encryInfo);
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Convenience overload that fixes the content-cipher provider to "BC".
     */
    public byte[] decrypt(byte[] pkcs7Msg, Certificate sign,
                          PrivateKey decryKey) throws CertificateNotMatchException, DecryptDataException, DecryptKeyException {
        return decrypt(pkcs7Msg, sign, decryKey, "BC");
    }

    /**
     * Only the first RecipientInfo is examined; its serial number, and its issuer when that
     * parses, must match sign, or CertificateNotMatchException is thrown before the private key is
     * used.
     */
    public byte[] decrypt(byte[] pkcs7Msg, Certificate sign,
                          PrivateKey decryKey, String provider)
            throws CertificateNotMatchException, DecryptDataException, DecryptKeyException {

        String IORSerialNumber = null;
        // A parse failure and a non-enveloped content type are both reported with an unchecked
        // SecurityException rather than the declared exceptions.
        if (!fxPKCS7.pkcs7Data(pkcs7Msg))
            throw new SecurityException("can't decode PKCS7EnvlopedData object");
        EnvelopedData EnvelopedData_ = fxPKCS7.getEnvelopedData();
        if (EnvelopedData_ == null) {
            throw new SecurityException(
                    "Not a valid PKCS#7 envloped-data object - wrong header" + fxPKCS7.getContentType());
        }
        // get(0) requires at least one recipient; later recipients are never tried.
        RecipientInfo RecipientInfo_ = (RecipientInfo) EnvelopedData_.getVRecipientInfo().get(0);
        Item item2 = RecipientInfo_.getIssuerAndSerialNumber();
        IssuerAndSerialNumber IssuerAndSerialNumber_ = new IssuerAndSerialNumber(pkcs7Msg,
                item2);

        // The issuer Name is re-read from its tag-and-value bytes into an X509Name; if that parse
        // fails the exception is only printed and issuer stays null, which skips the issuer
        // comparison below.
        Item item3 = IssuerAndSerialNumber_.getIssuer();
        byte[] Issuer = new byte[item3.length];
        byte[] all = DerUtil.getItemDataAndTag(pkcs7Msg, item3);
        ASN1InputStream der = new ASN1InputStream(all);
        X509Name issuer = null;
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(der.readObject());
            issuer = new X509Name(seq);
            String issuerDN = issuer.toString();
            System.out.println("$$$$ issuer == " + issuerDN);
            der.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Serial numbers are compared as decimal strings, e.g. a BigInteger of 255 becomes "255"
        // on both sides.
        IORSerialNumber = IssuerAndSerialNumber_
                .getSerialNumber().getSerialNumber().toString(10);
        String sIORDN = ((X509Certificate) sign).getIssuerDN().toString();
        if (!(((X509Certificate) sign).getSerialNumber().toString(10).equals(IORSerialNumber))) {
            throw new CertificateNotMatchException("Certification is not match");
        }
        if (issuer != null && !issuer.equals(new X509Name(sIORDN))) {
            throw new CertificateNotMatchException("Certification is not match");
        }
        byte[] enchash = RecipientInfo_.getEncKey();
        EncryptedContentInfo EncryptedContentInfo_ = EnvelopedData_
                .getEncryptedContentInfoObject();
        // The algorithm item is copied out by offset and length into its own buffer; its OID goes
        // through algmap, and a parse failure falls back to an empty name, which later selects
        // triple DES.
        Item parameter = EncryptedContentInfo_.getContentEncryptionAlgorithm();
        byte[] parameterValue = new byte[parameter.length];
        System.arraycopy(pkcs7Msg, parameter.offset, parameterValue, 0, parameterValue.length);
        String algIden = "";
        der = new ASN1InputStream(parameterValue);
        try {
            algIden = getAlgName(AlgorithmIdentifier.getInstance(der.readObject()).getObjectId().getId());
        } catch (Exception e) {
            e.printStackTrace();
            algIden = "";
        }

        byte[] content = null;
        // IV bytes are the tag and value of the algorithm parameters. An empty item or a DER NULL
        // (tag 5, length 0) leaves iiv as its IV_LENGTH buffer; otherwise the
        // sequence-or-octet-string unwrapping of getIvParameter is repeated, and an IOException
        // becomes DecryptDataException.
        byte[] IV = DerUtil.getItemDataAndTag(pkcs7Msg, EncryptedContentInfo_.getIvParameter());
        byte[] iiv = new byte[IV_LENGTH];
        if ((IV.length != 0) && (IV[0] != 5 || IV[1] != 0)) {
            try {
                ASN1InputStream ivIn = new ASN1InputStream(IV);
                Object ivObj = ivIn.readObject();
                ivIn.close();
                if (ivObj instanceof ASN1Sequence && ((ASN1Sequence) ivObj).size() > 0) {
                    ivObj = ((ASN1Sequence) ivObj).getObjectAt(0);
                }
                if (ivObj instanceof DEROctetString) {
                    iiv = ((DEROctetString) ivObj).getOctets();
                }
            } catch (IOException e) {
                throw new DecryptDataException(e.getMessage());
            }
        }
        // The encrypted content is copied from the message bytes by offset and length, like the
        // algorithm item above.
        Item encryItem = EncryptedContentInfo_.getEncryptedContent();
        byte[] bts = new byte[encryItem.length];
        System.arraycopy(pkcs7Msg, encryItem.offset, bts, 0, bts.length);

        byte[] secretKey = null;
        try {
            // The content key is unwrapped with RSA/ECB/PKCS1Padding from whichever installed
            // provider JCE selects, not the provider argument; any failure, such as a private key
            // that does not fit, becomes DecryptKeyException.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, decryKey);
            secretKey = cipher.doFinal(enchash);
        } catch (Exception e) {
            throw new DecryptKeyException(e.getMessage());
        }

        try {
            System.out.println("######## algName == " + algIden);
            // Null, empty or "DESEDE" names select DESede/CBC/PKCS5Padding; other names such as
            // "DES", "RC2" or "AES" go to Cipher.getInstance bare, so the provider's default mode
            // and padding apply.
            boolean tripleDes = algIden == null || algIden.length() == 0 || "DESEDE".equals(algIden);
            Cipher cipher = Cipher.getInstance(tripleDes ? "DESede/CBC/PKCS5Padding" : algIden, provider);
            SecretKeyFactory skFactory = SecretKeyFactory.getInstance("DESede");
            // Triple DES builds its key through DESedeKeySpec, which needs at least 24 key bytes;
            // other algorithms wrap the raw unwrapped bytes in a SecretKeySpec named after the
            // algorithm.
            SecretKey sk = tripleDes ? skFactory.generateSecret(new DESedeKeySpec(secretKey)) : new SecretKeySpec(secretKey, algIden);
            System.out.println("###  deskey == " + sk.getEncoded().length);

            // RC4 is initialised without an IV; every other algorithm gets iiv. Any failure in
            // this block, including a wrong key length or bad padding, becomes
            // DecryptDataException.
            if ("RC4".equals(algIden))
                cipher.init(Cipher.DECRYPT_MODE, sk);
            else
                cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(iiv));
            content = cipher.doFinal(bts);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DecryptDataException(e.getMessage());
        }

        return content;
    }


    /**
     * Builds an envelope for sign's certificate from an algorithm number such as RC4 or DESEDE,
     * with every JCE lookup fixed to "BC"; the result is the DER encoding of ContentInfo holding
     * the envelopedData OID and an explicit [0] EnvelopedData.
     */
    public byte[] encrypt(byte[] content, Certificate sign, int algID) throws EncryptAlgException, EncryptDataException, EncryptKeyException, WriteEnvDataException {
        // Both EnvelopedData and RecipientInfo are written with version 0.
        DERInteger version = new DERInteger(0);
        DERInteger version2 = new DERInteger(0);
        // The recipient is named by issuer and serial number, with the issuer DN re-parsed from
        // its string form into an X509Name.
        org.fenvavia.asn1.pkcs.IssuerAndSerialNumber IED_ISAN = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(((X509Certificate) sign).getIssuerDN().toString()),
                new DERInteger(((X509Certificate) sign).getSerialNumber()));
        AlgorithmIdentifier IED_AI = new AlgorithmIdentifier(new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);
        DEROctetString encryHash = null;
        // 加密类型算法
        KeyGenerator keyGen = null;

        try {
            String algName = "";
            algName = getKeyGenAlgName(algID);
            // Provider and algorithm lookup failures both become EncryptAlgException; a number
            // without a generator name reaches getInstance as an empty string.
            keyGen = KeyGenerator.getInstance(algName, "BC");
        } catch (NoSuchProviderException e) {
            throw new EncryptAlgException("ProviderException");
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptAlgException("AlgException");
        }

        // The raw key bytes are what RSA encrypts, and the same SecretKey object encrypts the
        // content further down.
        SecretKey des = keyGen.generateKey();
        byte[] encoded = des.getEncoded();
        byte[] temp = null;
        PublicKey publickey = sign.getPublicKey();

        try {
            // Wrapping failures, for instance a certificate key that is not RSA, surface as
            // EncryptKeyException with a fixed message.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, publickey);
            temp = cipher.doFinal(encoded);
        } catch (Exception e) {
            throw new EncryptKeyException("enc key exception");
        }
        encryHash = new DEROctetString(temp);
        DEROctetString IED_EHAS = encryHash;
        // RecipientInfo fields in order: version, issuerAndSerialNumber, key-encryption algorithm,
        // encrypted key; it then becomes the only member of a SET.
        DERConstructedSequence RecipientInfo_ = new DERConstructedSequence();
        RecipientInfo_.addObject(version2);
        RecipientInfo_.addObject(IED_ISAN);
        RecipientInfo_.addObject(IED_AI);
        RecipientInfo_.addObject(IED_EHAS);
        DERSet RecipientInfos = new DERSet(RecipientInfo_);
        DERObjectIdentifier ECI_CT = new DERObjectIdentifier(OID_ENCRYPTCONTENT);
        // The identifier is built before the content cipher because it is where the random IV is
        // created; pulling the IV back out of its parameters keeps the IV in the message identical
        // to the one used to encrypt. For RC4 iv ends up null.
        AlgorithmIdentifier alg = getAlgorithmIdentifier(algID);
        DERObject algP = (DERObject) alg.getParameters();
        IvParameterSpec iv = null;
        iv = getIvParameter(algP);
        DEROctetString ECI_EC_OS = null;
        try {
            // getAlgName gives the transformation, e.g. 12 yields "DESede/CBC/PKCS5Padding" while
            // 11 yields plain "DES"; content is then replaced by the ciphertext.
            Cipher cipher2 = Cipher.getInstance(getAlgName(algID), "BC");
            cipher2.init(Cipher.ENCRYPT_MODE, des, iv);
            content = cipher2.doFinal(content);
        } catch (Exception e) {
            throw new EncryptDataException("encrypt data error");
        }
        // Ciphertext is an OCTET STRING under explicit tag [0], placed after content type and
        // algorithm in EncryptedContentInfo.
        DERTaggedObject ECI_EC = new DERTaggedObject(true, 0, ECI_EC_OS = new DEROctetString(content));
        DERConstructedSequence EncryptedContentInfo_ = new DERConstructedSequence();
        EncryptedContentInfo_.addObject(ECI_CT);
        EncryptedContentInfo_.addObject(alg);
        EncryptedContentInfo_.addObject(ECI_EC);
        DERConstructedSequence es = new DERConstructedSequence();
        es.addObject(version);
        es.addObject(RecipientInfos);
        es.addObject(EncryptedContentInfo_);
        // The outer ContentInfo pairs the envelopedData OID with the EnvelopedData under explicit
        // [0].
        DERConstructedSequence dcs = new DERConstructedSequence();
        dcs.addObject(new DERObjectIdentifier(OID_ENVELOPEDDATATYPE));
        dcs.addObject(new DERTaggedObject(true, 0, es));
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DEROutputStream dos = new DEROutputStream(bout);
        try {
            dos.writeObject(dcs);
        } catch (IOException e) {
            throw new WriteEnvDataException("write Envelop Data Error!");
        }
        byte value[] = bout.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so ignoring its IOException loses
        // nothing.
        try {
            bout.close();
        } catch (IOException e) {
        }
        return value;
    }

    /**
     * Overload fixed to "BC"; despite the parameter name, algorithmOID is matched against the
     * names in algArray2, such as "3DES" or "RC4", not against OID strings.
     */
    public byte[] encrypt(byte[] content, Certificate cert, String algorithmOID) throws EncryptAlgException, EncryptDataException, EncryptKeyException, WriteEnvDataException {
        return encrypt(content, cert, algorithmOID, "BC");
    }

    /**
     * Same layout as the number-based overload, but the algorithm comes from getAlgID and key
     * generation, key wrapping and content encryption all use the given provider.
     */
    public byte[] encrypt(byte[] content, Certificate cert, String algorithmOID,
                          String provider) throws EncryptAlgException, EncryptDataException, EncryptKeyException, WriteEnvDataException {
        int algoIntValue = getAlgID(algorithmOID);
        DERInteger version = new DERInteger(0);
        DERInteger version2 = new DERInteger(0);
        org.fenvavia.asn1.pkcs.IssuerAndSerialNumber IED_ISAN = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(((X509Certificate) cert).getIssuerDN().toString()),
                new DERInteger(((X509Certificate) cert).getSerialNumber()));
        AlgorithmIdentifier IED_AI = new AlgorithmIdentifier(new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);
        KeyGenerator keyGen = null;

        try {
            keyGen = KeyGenerator.getInstance(getKeyGenAlgName(algoIntValue), provider);
        } catch (NoSuchProviderException e) {
            throw new EncryptAlgException("ProviderException");
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptAlgException("AlgException");
        }

        SecretKey des = keyGen.generateKey();
        byte[] encoded = des.getEncoded();
        byte[] temp = null;
        PublicKey publickey = cert.getPublicKey();

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", provider);
            cipher.init(Cipher.ENCRYPT_MODE, publickey);
            temp = cipher.doFinal(encoded);
        } catch (Exception e) {
            throw new EncryptKeyException("enc key exception");
        }
        DEROctetString IED_EHAS = new DEROctetString(temp);
        DERConstructedSequence RecipientInfo_ = new DERConstructedSequence();
        RecipientInfo_.addObject(version2);
        RecipientInfo_.addObject(IED_ISAN);
        RecipientInfo_.addObject(IED_AI);
        RecipientInfo_.addObject(IED_EHAS);
        DERSet RecipientInfos = new DERSet(RecipientInfo_);
        DERObjectIdentifier ECI_CT = new DERObjectIdentifier(OID_ENCRYPTCONTENT);
        AlgorithmIdentifier alg = getAlgorithmIdentifier(algoIntValue);
        DERObject algP = (DERObject) alg.getParameters();
        // the IV is taken from the algorithm parameters when present
        IvParameterSpec iv = getIvParameter(algP);
        try {
            Cipher cipher2 = Cipher.getInstance(getAlgName(algoIntValue), provider);
            cipher2.init(Cipher.ENCRYPT_MODE, des, iv);
            content = cipher2.doFinal(content);
        } catch (Exception e) {
            throw new EncryptDataException("encrypt data error");
        }
        DERTaggedObject ECI_EC = new DERTaggedObject(true, 0, new DEROctetString(content));
        DERConstructedSequence EncryptedContentInfo_ = new DERConstructedSequence();
        EncryptedContentInfo_.addObject(ECI_CT);
        EncryptedContentInfo_.addObject(alg);
        EncryptedContentInfo_.addObject(ECI_EC);
        DERConstructedSequence es = new DERConstructedSequence();
        es.addObject(version);
        es.addObject(RecipientInfos);
        es.addObject(EncryptedContentInfo_);
        DERConstructedSequence dcs = new DERConstructedSequence();
        dcs.addObject(new DERObjectIdentifier(OID_ENVELOPEDDATATYPE));
        dcs.addObject(new DERTaggedObject(true, 0, es));
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DEROutputStream dos = new DEROutputStream(bout);
        try {
            dos.writeObject(dcs);
        } catch (IOException e) {
            throw new WriteEnvDataException("write Envelop Data Error!");
        }
        byte value[] = bout.toByteArray();
        try {
            bout.close();
        } catch (IOException e) {
        }
        return value;
    }

    /**
     * Variant in which the content key is wrapped with the key argument, while sign only supplies
     * the issuer and serial number written into the RecipientInfo.
     */
    public byte[] encrypt(byte[] content, Certificate sign, String algName,
                          String provider, PublicKey key) throws EncryptAlgException, EncryptDataException, EncryptKeyException, WriteEnvDataException {


        // getAlgID is static and reached through this; its number selects the identifier OID, the
        // IV and the cipher name below.
        int algID = this.getAlgID(algName);
        System.out.println("alg is:" + algID);
        DERInteger version = new DERInteger(0);
        DERInteger version2 = new DERInteger(0);
        org.fenvavia.asn1.pkcs.IssuerAndSerialNumber IED_ISAN = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(((X509Certificate) sign).getIssuerDN().toString()),
                new DERInteger(((X509Certificate) sign).getSerialNumber()));
        AlgorithmIdentifier IED_AI = new AlgorithmIdentifier(new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);
        DEROctetString encryHash = null;
        // 加密类型算法
        IvParameterSpec iv = null;
        Cipher cipher = null;
        Cipher cipher2 = null;
        KeyGenerator keyGen = null;
        try {
            // The generator comes from the default provider, so a failure here is the only lookup
            // in this method mapped to EncryptAlgException.
            keyGen = KeyGenerator.getInstance("DESede");
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptAlgException("AlgException");
        }
        SecretKey des = keyGen.generateKey();
        byte[] encoded = des.getEncoded();
        byte[] temp = null;
        try {
            // Key wrapping with the key argument is fixed to "BC".
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            temp = cipher.doFinal(encoded);
        } catch (Exception e) {
            throw new EncryptKeyException("enc key exception");
        }
        encryHash = new DEROctetString(temp);
        DEROctetString IED_EHAS = encryHash;
        DERConstructedSequence RecipientInfo_ = new DERConstructedSequence();
        RecipientInfo_.addObject(version2);
        RecipientInfo_.addObject(IED_ISAN);
        RecipientInfo_.addObject(IED_AI);
        RecipientInfo_.addObject(IED_EHAS);
        DERSet RecipientInfos = new DERSet(RecipientInfo_);
        DERObjectIdentifier ECI_CT = new DERObjectIdentifier(OID_ENCRYPTCONTENT);
        AlgorithmIdentifier alg = getAlgorithmIdentifier(algID);
        DERObject algP = (DERObject) alg.getParameters();
        iv = getIvParameter(algP);
        DEROctetString ECI_EC_OS = null;
        try {
            // The content cipher is looked up without a provider, so JCE picks one by preference
            // order.
            cipher2 = Cipher.getInstance(getAlgName(algID));
            cipher2.init(Cipher.ENCRYPT_MODE, des, iv);
            content = cipher2.doFinal(content);
        } catch (Exception e) {
            throw new EncryptDataException("encrypt data error");
        }
        // From here the envelope is assembled and serialized exactly as in the other encrypt
        // overloads.
        DERTaggedObject ECI_EC = new DERTaggedObject(true, 0, ECI_EC_OS = new DEROctetString(content));
        DERConstructedSequence EncryptedContentInfo_ = new DERConstructedSequence();
        EncryptedContentInfo_.addObject(ECI_CT);
        EncryptedContentInfo_.addObject(alg);
        EncryptedContentInfo_.addObject(ECI_EC);
        DERConstructedSequence es = new DERConstructedSequence();
        es.addObject(version);
        es.addObject(RecipientInfos);
        es.addObject(EncryptedContentInfo_);
        DERConstructedSequence dcs = new DERConstructedSequence();
        dcs.addObject(new DERObjectIdentifier(OID_ENVELOPEDDATATYPE));
        dcs.addObject(new DERTaggedObject(true, 0, es));
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DEROutputStream dos = new DEROutputStream(bout);
        try {
            dos.writeObject(dcs);
        } catch (IOException e) {
            throw new WriteEnvDataException("write Envelop Data Error!");
        }
        byte value[] = bout.toByteArray();
        try {
            bout.close();
        } catch (IOException e) {
        }
        return value;

    }


}
