/*
 * Turns a digest algorithm OID into an algorithm code and builds a JcaHashAlgorithm for it;
 * callers then feed bytes with update and read the hash with digest. Unknown OIDs fail with
 * NoSuchAlgorithmException, and only an instance built for the SM3 OID accepts curve parameters
 * through setParameters.
 */
package cn.com.ixvolio.digest;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;

import org.spongycastle.math.ec.ECPoint;

public abstract class HashAlgorithm
{
    /**
     * The OID is static and is set by getInstance just before construction.
     * Each instance copies it into oid, which setParameters and toString read.
     */
    static String algorithmOid;

    private final String oid = algorithmOid;

    public static HashAlgorithm getInstance(String algOid)
            throws NoSuchAlgorithmException
    {
        if (algOid == null)
        {
            throw new NullPointerException();
        }

        int algType = 0;

        // Codes 0 to 4 share one path, a provider MessageDigest looked up by the OID string
        // itself, while 10 selects the SM3 engine.
        if (algOid.equals("1.3.14.3.2.26"))
            algType = 0;
        else if (algOid.equals("1.2.840.113549.2.5"))
            algType = 1;
        else if (algOid
                .equals("2.16.840.1.101.3.4.2.1"))
            algType = 2;
        else if (algOid
                .equals("2.16.840.1.101.3.4.2.2"))
            algType = 3;
        else if (algOid
                .equals("2.16.840.1.101.3.4.2.3"))
            algType = 4;
        else if (algOid.equals("1.2.156.10197.1.401"))
            algType = 10;
        else
        {
            throw new NoSuchAlgorithmException("algorithm " + algOid
                    + " not supported");
        }

        // The lock keeps another thread from overwriting algorithmOid between this write and the
        // constructor's reads of it: in the oid field initializer and, for codes 0 to 4, in the
        // provider lookup.
        synchronized (HashAlgorithm.class)
        {
            algorithmOid = algOid;
            return new JcaHashAlgorithm(algType);
        }
    }

    public abstract void update(byte[] paramArrayOfByte);

    public abstract byte[] digest();

    public abstract void applyParameters(ECPoint paramSm3Parameters);

    public final void setParameters(ECPoint sm3Parameters)
            throws InvalidAlgorithmParameterException
    {
        // Checks the OID stored in this instance.
        if ("1.2.156.10197.1.401".equals(oid)) {
            applyParameters(sm3Parameters);
        }
        else throw new InvalidAlgorithmParameterException("Wrong algorithm! this method only for sm3 hash");
    }

    @Override
    public String toString()
    {
        return "MESSAGE DIGEST " + oid;
    }
}
