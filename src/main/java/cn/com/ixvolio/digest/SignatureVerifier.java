/*
 * Verifies a signature over fed content, either through a JCA Signature or, for ECDSASM2withSM3,
 * through an instance of b. Callers get a verifier from getInstance, call initVerify with the
 * public key, then update with the content, and finally verify with the signature bytes. The
 * algorithm name reaches the private constructor through the static algorithmName, so getInstance
 * sets it and constructs under one class lock.
 */
package cn.com.ixvolio.digest;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import org.spongycastle.a.o.a.b;
import cn.com.ixvolio.crypto.oid.OidAlgorithms;
import org.spongycastle.jce.interfaces.ECPublicKey;

public class SignatureVerifier
{
    /**
     * The most recently built verifier; every request builds a new one.
     */
    private static SignatureVerifier instance;
    private static String algorithmName;
    private b sm2Signer = null;
    private Signature signature = null;
    private boolean useSm2;

    private SignatureVerifier()
            throws NoSuchAlgorithmException
    {
        // The match ignores case, so any spelling of ECDSASM2withSM3 takes the b path; other names
        // go to Signature.getInstance, which throws NoSuchAlgorithmException when no installed
        // provider offers them.
        if (algorithmName.equalsIgnoreCase("ECDSASM2withSM3"))
        {
            this.useSm2 = true;
            this.sm2Signer = new b();
        }
        else
        {
            this.signature = Signature.getInstance(algorithmName);
        }
    }

    public static SignatureVerifier getInstance(String algName)
            throws NoSuchAlgorithmException
    {
        if (OidAlgorithms.containsAlgorithm(algName))
        {
            // Each caller gets its own verifier, because a verifier keeps update state.
            synchronized (SignatureVerifier.class)
            {
                algorithmName = algName;
                SignatureVerifier verifier = new SignatureVerifier();
                instance = verifier;
                return verifier;
            }
        }

        throw new NoSuchAlgorithmException("algorithm " + algName + " is not supported");
    }

    public final void initVerify(PublicKey publicKey) throws InvalidKeyException {
        // On the b path the key must be a spongycastle ECPublicKey, or the cast throws
        // ClassCastException.
        if (this.useSm2)
            this.sm2Signer.a((ECPublicKey)publicKey);
        else
            this.signature.initVerify(publicKey);
    }

    public final void update(byte[] content)
            throws SignatureException {
        if (this.useSm2)
            this.sm2Signer.a(content);
        else
            this.signature.update(content);
    }

    public final boolean verify(byte[] signedValue)
            throws InvalidKeyException, SignatureException {
        if (this.useSm2) {
            return this.sm2Signer.b(signedValue);
        }
        return this.signature.verify(signedValue);
    }
}
