/*
 * Holds the r and s integers of an SM2 signature parsed from its DER bytes, and encodes them back
 * as a DER SEQUENCE of the same two integers, in that order.
 */
package cn.com.ixvolio.digest.sm2;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERSequence;

public final class Sm2Signature
        implements ASN1Encodable
{
    private ASN1Integer r;
    private ASN1Integer s;

    public static Sm2Signature getInstance(Object obj)
    {
        // Only a byte array is accepted; any other object throws IllegalArgumentException, and
        // null throws NullPointerException from getClass.
        if (!(obj instanceof byte[]))
            throw new IllegalArgumentException(
                    "Invalid object: " + obj.getClass().getName());

        return new Sm2Signature(
                ASN1Sequence.getInstance(obj));
    }

    /**
     * Reads the first two elements as r and s; a shorter sequence makes getObjectAt throw, and any
     * elements past the second are ignored.
     */
    private Sm2Signature(ASN1Sequence seq)
    {
        this.r = ASN1Integer.getInstance(seq.getObjectAt(0));
        this.s = ASN1Integer.getInstance(seq.getObjectAt(1));
    }

    public final ASN1Integer getR() {
        return this.r;
    }

    public final ASN1Integer getS() {
        return this.s;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.r);
        v.add(this.s);

        return new DERSequence(v);
    }

    @Override
    public final String toString() {
        return "SM2SignatureObject::{\n\tr=" + this.r + "\n\ts=" + this.s + "\n}";
    }
}
