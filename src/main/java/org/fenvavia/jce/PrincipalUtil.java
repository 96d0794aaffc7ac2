/*
 * Extracts issuer and subject names as X509Principal from JCA CRLs and certificates by re-parsing
 * their DER to-be-signed part with this package's ASN.1 classes. Each method turns a parsing
 * IOException into the checked exception its JCA source already throws, CRLException or
 * CertificateEncodingException.
 */
package org.fenvavia.jce;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.x509.TBSCertList;
import org.fenvavia.asn1.x509.TBSCertificateStructure;

public class PrincipalUtil
{
    public static X509Principal getIssuerX509Principal(X509CRL crl)
        throws CRLException
    {
        try
        {
            // The cast requires the to-be-signed bytes to decode as a SEQUENCE.
            ByteArrayInputStream     bIn = new ByteArrayInputStream(crl.getTBSCertList());
            ASN1InputStream aIn = new ASN1InputStream(bIn);

            return new X509Principal(new TBSCertList((ASN1Sequence)aIn.readObject()).getIssuer());
        }
        catch (IOException e)
        {
            throw new CRLException(e.toString());
        }
    }

    public static X509Principal getIssuerX509Principal(X509Certificate cert)
         throws CertificateEncodingException
    {
         try
         {
             // Same parsing as the CRL variant, but the bytes come from the certificate's
             // TBSCertificate.
             ByteArrayInputStream     bIn = new ByteArrayInputStream(cert.getTBSCertificate());
             ASN1InputStream aIn = new ASN1InputStream(bIn);

             return new X509Principal(new TBSCertificateStructure((ASN1Sequence)aIn.readObject()).getIssuer());
         }
         catch (IOException e)
         {
             throw new CertificateEncodingException(e.toString());
         }
    }
    
    public static X509Principal getSubjectX509Principal(X509Certificate cert)
    throws CertificateEncodingException
    {
        try
        {
            ByteArrayInputStream     bIn = new ByteArrayInputStream(cert.getTBSCertificate());
            ASN1InputStream aIn = new ASN1InputStream(bIn);

            // Identical to the issuer lookup except that it returns the subject field.
            return new X509Principal(new TBSCertificateStructure((ASN1Sequence)aIn.readObject()).getSubject());
        }
        catch (IOException e)
        {
            throw new CertificateEncodingException(e.toString());
        }
    }
}
