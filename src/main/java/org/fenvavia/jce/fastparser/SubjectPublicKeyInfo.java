/*
 * Picks apart a DER subject public key info: the algorithm identifier's OID and optional
 * parameters, and, when the OID bytes equal rsaAlgByte, the modulus and exponent Items from the
 * wrapped RSA key sequence. getPublicKey later copies those two ranges out of the buffer it is
 * given and builds an RSA PublicKey through the BC KeyFactory. That buffer must therefore be the
 * one passed to the constructor.
 */
package org.fenvavia.jce.fastparser;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;

import org.fenvavia.jce.provider.BouncyCastleProvider;

public class SubjectPublicKeyInfo {
    private Item alg;
    private Item param;
    private Item pke;
    private Item pkn;
    private static byte rsaAlgByte[] = {
        42, -122, 72, -122, -9, 13, 1, 1, 1
    };

    public SubjectPublicKeyInfo() {
        alg = new Item();
        param = new Item();
        pkn = new Item();
        pke = new Item();
    }

    public SubjectPublicKeyInfo(byte buf[], Item der) {
        alg = new Item();
        param = new Item();
        pkn = new Item();
        pke = new Item();
        parse(buf, der.offset, der.length);
    }

    /**
     * v1 receives the top-level children, the algorithm identifier and then the key. v2 is reused,
     * first for the identifier's children and then, after clear, for the key's children.
     */
    private void parse(byte buf[], int start, int end) {
    	
        ArrayList v1 = new ArrayList();
        ArrayList v2 = new ArrayList();
        DerUtil.parseSequence(buf, start, end, v1);
        if(v1.size() > 0)
        {
            Item m = new Item((Item)v1.get(0));

            DerUtil.parseSequence(buf, m.offset, m.length, v2);
            if(v2.size() > 0)
                alg = new Item((Item)v2.get(0));
            if(DerUtil.debug)
                System.out.println("algorithm=" + DerUtil.toDERObjectIdentifier(buf, alg.offset, alg.length));
            if(v2.size() > 1)
                param = new Item((Item)v2.get(1));
            v2.clear();
        }
        // The OID is compared only over rsaAlgByte.length bytes starting at alg.offset; a non-RSA
        // algorithm leaves pkn and pke as the Items built in the constructor.
        if(v1.size() > 0 && DerUtil.isEqual(buf, alg.offset, rsaAlgByte, 0, rsaAlgByte.length))
        {
            Item key = new Item((Item)v1.get(1));
            int absOffs = key.offset;
            // computeOffset runs on key's own range to skip the wrapper header, which leaves
            // key.offset relative to absOffs; that is why absOffs + key.offset is passed to
            // parseSequence.
            DerUtil.computeOffset(buf, key, absOffs, 0);
            DerUtil.parseSequence(buf, absOffs + key.offset, key.length, v2);
            if(v2.size() > 0)
                pkn = new Item((Item)v2.get(0));
            if(v2.size() > 1)
                pke = new Item((Item)v2.get(1));
            if(DerUtil.debug)
                System.out.println((new StringBuilder()).append("PKN=").append(pkn).append("\n").append("PKE=").append(pke).toString());
        }
    }

    public final Item getAlg() {
        return alg;
    }

    public final Item getParam() {
        return param;
    }

    public final Item getPke() {
        return pke;
    }

    public final Item getPkn() {
        return pkn;
    }

    public PublicKey getPublicKey(byte buf[]) {
    	PublicKey pk = null;
        // isWithin guards both copies against negative values and ranges that run past buf; if
        // either check fails, the method returns null.
        if(buf != null && pke != null && pkn != null && isWithin(buf, pkn) && isWithin(buf, pke)) {
        	byte pkeb[] = new byte[pkn.length];
            byte pknb[] = new byte[pke.length];
            // pkeb receives the bytes at pkn and pknb those at pke, so the spec below gets pkn as
            // modulus and pke as exponent, each read as a two's-complement BigInteger.
            System.arraycopy(buf, pkn.offset, pkeb, 0, pkn.length);
            System.arraycopy(buf, pke.offset, pknb, 0, pke.length);
            if(DerUtil.debug)
            {
                DerUtil.printBytes(pkeb, 0, pkeb.length, 16);
                DerUtil.printBytes(pknb, 0, pknb.length, 16);
            }
            try {
                if(pknb.length > 0 && pkeb.length > 0) {
                	if(DerUtil.debug)
                        System.out.println((new StringBuilder()).append("PKE=").append(new BigInteger(pknb)).append("\n").append("PKN=").append(new BigInteger(pkeb)).toString());
	                // Repeated calls do not stack providers, because Security.addProvider ignores
	                // a provider name that is already installed. Any failure while creating the
	                // key is printed and yields null.
	                Security.addProvider(new BouncyCastleProvider());
	                
	                RSAPublicKeySpec pkspec = new RSAPublicKeySpec(new BigInteger(pkeb), new BigInteger(pknb));
	                KeyFactory kf = KeyFactory.getInstance("RSA","BC");
	                pk = kf.generatePublic(pkspec);
	            }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
        return pk;
    }

    private static boolean isWithin(byte buf[], Item item) {
        return item.offset >= 0 && item.length >= 0 && item.length <= buf.length - item.offset;
    }

}
