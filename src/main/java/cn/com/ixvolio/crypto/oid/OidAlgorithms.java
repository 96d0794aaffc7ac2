/*
 * Keeps a static table of algorithm keys, dotted OID strings and upper-cased signature names,
 * filled once when the class loads, and answers whether a given name is one of those keys.
 */
package cn.com.ixvolio.crypto.oid;

import java.util.HashMap;
import java.util.Map;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;

public final class OidAlgorithms
{
    /**
     * Only the keys matter: containsAlgorithm tests keys and reads no values.
     */
    private static Map OID_NAMES;
    
    static
    {
        // 构造算法标识对象（不保留引用）
        new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.501"), DERNull.INSTANCE);
        new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.10045.2.1"), new ASN1ObjectIdentifier("1.2.156.10197.1.301"));
        new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.102"));
        new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.401"));

        OID_NAMES = new HashMap();
        
        OID_NAMES.put("1.3.14.3.2.26", "sha1"); // SHA-1
        OID_NAMES.put("1.2.840.113549.2.5", "md5"); // MD5
        OID_NAMES.put("2.16.840.1.101.3.4.2.1", "sha256"); // SHA-256
        OID_NAMES.put("2.16.840.1.101.3.4.2.2", "sha384"); // SHA-384
        OID_NAMES.put("2.16.840.1.101.3.4.2.3", "sha512"); // SHA-512
        OID_NAMES.put("1.2.840.113549.1.1.1", "rsa"); // RSA
        
        OID_NAMES.put("1.2.156.10197.1.301", "sm2"); // SM2
        
        OID_NAMES.put("1.2.840.113549.1.1.4", "md5WithRSAEncryption");
        OID_NAMES.put("1.2.840.113549.1.1.5", "sha1WithRSAEncryption");
        
        /*名字*/
        OID_NAMES.put("SHA1withDSA".toUpperCase(), "SHA1withDSA");
        // Name keys go through toUpperCase() here and at lookup, both in the default locale, so
        // lookups ignore case; OID keys hold only digits and dots and are unchanged by it.
        OID_NAMES.put("SHA1withRSA".toUpperCase(), "SHA1withRSA");
        OID_NAMES.put("SHA256withRSA".toUpperCase(), "SHA256withRSA");
        OID_NAMES.put("SHA384withRSA".toUpperCase(), "SHA384withRSA");
        OID_NAMES.put("SHA512withRSA".toUpperCase(), "2.16.840.1.101.3.4.2.3");
        OID_NAMES.put("MD5withRSA".toUpperCase(), "MD5withRSA");
        
        OID_NAMES.put("ECDSASM2withSM3".toUpperCase(), "ECDSASM2withSM3");
    }

    public static boolean containsAlgorithm(String alg)
    {
        // A null alg throws NullPointerException; "sha256withrsa" becomes "SHA256WITHRSA" and
        // matches, while "sha1" gives false because it appears only as a value, not as a key.
        return OID_NAMES.containsKey(alg.toUpperCase());
    }
}
