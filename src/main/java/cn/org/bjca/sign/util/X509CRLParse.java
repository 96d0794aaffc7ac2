/*
 * Builds X509CRL objects with the JDK's X.509 CertificateFactory from a stream, from PEM text or
 * from raw bytes, and checks whether a certificate or a hex serial appears in a CRL. Loading
 * failures are printed and give null. The serial check returns a map keyed by the public
 * constants, so callers read its fields by those names.
 */
package cn.org.bjca.sign.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.fenvavia.util.encoders.Base64;

public class X509CRLParse
{
  private static final String head = "-----BEGIN X509 CRL-----";
  private static final String real = "-----END X509 CRL-----";
  public static final String CrlSerail = "CrlSerail";
  public static final String CrlReason = "CrlReason";
  public static final String CrlDate = "CrlDate";

  public static X509CRL getX509CRL(InputStream crlIn)
  {
    X509CRL x509CRL = null;

    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      x509CRL = (X509CRL)cf.generateCRL(crlIn);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return x509CRL;
  }

  /**
   * Despite the parameter name, the argument is parsed as PEM text between the BEGIN and END
   * markers, not opened as a file.
   */
  public static X509CRL getX509CRL(String filepathname)
  {
    X509CRL x509CRL = null;

    // If either marker is absent, indexOf gives -1 and nothing is parsed.
    int startIndex = filepathname.indexOf(
      "-----BEGIN X509 CRL-----");
    int endIndex = filepathname.indexOf("-----END X509 CRL-----");
    if ((startIndex != -1) && (endIndex != -1))
    {
      byte[] base64bytes = Base64.decode(filepathname.substring(startIndex + 
        "-----BEGIN X509 CRL-----".length(), endIndex));
      ByteArrayInputStream bAIn = new ByteArrayInputStream(base64bytes);

      try
      {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        x509CRL = (X509CRL)cf.generateCRL(bAIn);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return x509CRL;
  }

  public static X509CRL getX509CRL(byte[] bt)
  {
    X509CRL x509CRL = null;

    ByteArrayInputStream crlIn = new ByteArrayInputStream(bt);
    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      x509CRL = (X509CRL)cf.generateCRL(crlIn);
      crlIn.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return x509CRL;
  }

  public static int isRevoked(X509CRL X509crl, X509Certificate userCert)
  {
    int result = 0;
    // Returns 1 when the CRL lists the certificate and 0 otherwise; X509crl must be non-null.
    if (X509crl.isRevoked(userCert))
    {
      result = 1;
    }

    return result;
  }

  public static Map isRevoked(X509CRL X509crl, String strSerial)
  {
    Map ret = null;
    // The serial is parsed as hexadecimal: "1A2B" gives 6699. Text that is not hex throws
    // NumberFormatException.
    BigInteger big = new BigInteger(strSerial, 16);
    X509CRLEntry entry = X509crl.getRevokedCertificate(big);
    // A null result means the serial is not listed as revoked in this CRL.
    if (entry == null)
    {
      ret = null;
    }
    else {
      Date rDate = entry.getRevocationDate();
      ret = new HashMap();
      ret.put("CrlSerail", strSerial);
      // The reason is always stored as 0; only the serial text and the revocation date come from
      // the CRL entry.
      ret.put("CrlReason", new Integer(0));
      ret.put("CrlDate", rDate);
    }

    return ret;
  }
}
