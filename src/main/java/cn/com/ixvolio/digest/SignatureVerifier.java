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
     * A single shared verifier, rebuilt whenever a different algorithm name is requested.
     */
    private static SignatureVerifier instance;
    private static String algorithmName;
    private b sm2Signer = null;
    private Signature signature = null;
    private boolean useSm2;

    private SignatureVerifier()
            throws NoSuchAlgorithmException
    {
        // This name selects the SM2 signer. Every other supported name goes to
        // java.security.Signature.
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
            // The cached instance is reused when the name matches case-insensitively, so callers
            // with the same name share one verifier and its state.
            if ((algorithmName != null) && (algorithmName.equalsIgnoreCase(algName)) && (instance != null))
            {
                return instance;
            }

            synchronized (SignatureVerifier.class)
            {
                // The name must be set before the constructor runs, because the constructor reads
                // the static field.
                algorithmName = algName;
                instance = new SignatureVerifier();
            }

            return instance;
        }

        throw new NoSuchAlgorithmException("algorithm " + algName + " is not supported");
    }

    public final void initVerify(PublicKey publicKey) throws InvalidKeyException {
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
