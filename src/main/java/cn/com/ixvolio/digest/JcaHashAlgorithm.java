/*
 * Backs HashAlgorithm with either a JCA MessageDigest from the provider registered as "SC" or an
 * SM3Digest, chosen once in the constructor by the algorithm code; update, digest and
 * applyParameters then route by that same code.
 */
package cn.com.ixvolio.digest;

import cn.com.ixvolio.crypto.sm3.SM3Digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.jce.provider.BouncyCastleProvider;

final class JcaHashAlgorithm extends HashAlgorithm
{
    private int algorithmCode;
    private MessageDigest jcaDigest;
    private SM3Digest sm3Engine;

    public JcaHashAlgorithm(int algCode)
            throws NoSuchAlgorithmException
    {
        // The provider is inserted at first position on every construction so that the "SC"
        // lookups below can find it; the JCA leaves the provider list unchanged when a provider of
        // that name is already installed.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        this.algorithmCode = algCode;
        try
        {
            switch (this.algorithmCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    this.jcaDigest = MessageDigest.getInstance(algorithmOid,
                            "SC");
                    break;
                case 10:
                    this.sm3Engine  = new SM3Digest();
                    break;
                default:
                    this.jcaDigest = MessageDigest.getInstance(
                            "SHA1", "SC");
                    break;
            }
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update(byte[] input)
    {
        if (this.algorithmCode == 10)
            this.sm3Engine.update(input, 0, input.length);
        else
            this.jcaDigest.update(input);
    }

    @Override
    public final byte[] digest()
    {
        if (this.algorithmCode == 10) {
            // SM3 yields a 32-byte hash, so the buffer handed to doFinal is sized to hold it
            // exactly.
            byte[] out = new byte[32];
            this.sm3Engine.doFinal(out);
            return out;
        }
        return this.jcaDigest.digest();
    }

    @Override
    public final void applyParameters(ECPoint sm3Parameters)
    {
        // Needs an instance built with code 10, since only then is sm3Engine set; setParameters
        // guards this by checking for the SM3 OID first.
        this.sm3Engine.setCurve(sm3Parameters.getX().toBigInteger(), sm3Parameters.getY().toBigInteger());
    }
}
