package cn.com.ixvolio.digest.sm2;

import org.spongycastle.a.ai;
import org.spongycastle.a.d_2;
import org.spongycastle.a.e_2;
import org.spongycastle.a.j_2;
import org.spongycastle.a.s;
import org.spongycastle.a.t;

public final class Sm2Signature
        implements d_2
{
    private j_2 r;
    private j_2 s;

    /**
     * Only DER bytes are accepted. A null argument throws NullPointerException from getClass, not
     * IllegalArgumentException.
     */
    public static Sm2Signature getInstance(Object obj)
    {
        if (!(obj instanceof byte[]))
            throw new IllegalArgumentException(
                    "Invalid object: " + obj.getClass().getName());

        return new Sm2Signature(
                t.a(obj));
    }

    private Sm2Signature(t seq)
    {
        // Element 0 is taken as r and element 1 as s.
        this.r = j_2.a(seq.a(0));
        this.s = j_2.a(seq.a(1));
    }

    public final j_2 getR() {
        return this.r;
    }

    public final j_2 getS() {
        return this.s;
    }

    /**
     * Re-encodes the signature as a sequence, with r before s to match the parsing order.
     */
    @Override
    public final s c() {
        e_2 v = new e_2();
        v.a(this.r);
        v.a(this.s);

        return new ai(v);
    }

    @Override
    public final String toString() {
        return "SM2SignatureObject::{\n\tr=" + this.r + "\n\ts=" + this.s + "\n}";
    }
}
