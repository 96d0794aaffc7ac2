/*
 * Resolves ECGOST3410 curve parameters from ECGOST3410NamedCurves by name or by dotted OID string,
 * and wraps them in an ECNamedCurveParameterSpec.
 */
package org.fenvavia.jce;

import java.util.Enumeration;

import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.cryptopro.ECGOST3410NamedCurves;
import org.fenvavia.crypto.params.ECDomainParameters;
import org.fenvavia.jce.spec.ECNamedCurveParameterSpec;

public class ECGOST3410NamedCurveTable
{
    public static Enumeration getNames()
    {
        return ECGOST3410NamedCurves.getNames();
    }

    public static ECNamedCurveParameterSpec getParameterSpec(
        String  name)
    {
        ECDomainParameters  ecP = null;

        ecP = ECGOST3410NamedCurves.getByName(name);

        // The string is tried as an OID only when the name lookup fails; text that is not a valid
        // OID yields null instead of an exception.
        if (ecP == null)
        {
            DERObjectIdentifier  oid = null;

            try
            {
                oid = new DERObjectIdentifier(name);
            }
            catch (IllegalArgumentException e)
            {
                    return null;
            }
            
            ecP = ECGOST3410NamedCurves.getByOID(oid);
        }

        ECNamedCurveParameterSpec ecS = null;

        // An unknown name or OID yields null; otherwise the spec keeps the caller's string as its
        // name, even when that string was an OID.
        if (ecP != null)
        {
            ecS = new ECNamedCurveParameterSpec(
                name, ecP.getCurve(), ecP.getG(), ecP.getN(),
                ecP.getH(), ecP.getSeed());
        }

        return ecS;
    }
}
