/*
 * Rejects signers whose certificate is not marked for code signing. For each SignInfo it reads the
 * extended key usage extension, decodes its ASN.1 sequence of purpose identifiers and requires the
 * code-signing identifier among them. A missing extension, a missing identifier or an unreadable
 * encoding each record 1317 (SIGN_INVAILD_FORMAT_CERT) and stop at that signer.
 */
package cn.org.bjca.sign.check;

import cn.org.bjca.sign.IResource;
import cn.org.bjca.sign.config.APKResult;
import cn.org.bjca.sign.config.SignInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1OctetString;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.x509.X509Extension;
import org.fenvavia.asn1.x509.X509Extensions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertFormatVerify
  implements IVerify
{
  private static final Logger logger = LoggerFactory.getLogger(CertFormatVerify.class);

  private static final String CODESIGN = "1.3.6.1.5.5.7.3.3";

  public boolean apkVerify(APKResult apkResult, IResource iresource)
  {
    boolean vaild = true;

    apkResult.setCheckSchedule("certFormat");

    for (SignInfo signInfo : apkResult.getInfoList()) {
      X509Extensions extensions = signInfo.otainUserCert().getTBSCertificate().getExtensions();

      X509Extension extension = extensions == null ? null : extensions.getExtension(X509Extensions.ExtendedKeyUsage);

      if (extension != null) {
        ASN1OctetString encoded = extension.getValue();

        ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(encoded
          .getOctets()));
        try
        {
          // The extension value is an octet string that wraps DER, so it is decoded a second time
          // to reach the sequence.
          ASN1Sequence extSeq = (ASN1Sequence)aIn.readObject();
          boolean isCodeSignCert = false;
          // The loop keeps scanning after a match. Example: the purposes serverAuth and
          // codeSigning give true, while serverAuth alone gives false.
          for (int i = 0; i < extSeq.size(); i++) {
            DERObjectIdentifier oid = (DERObjectIdentifier)extSeq.getObjectAt(i);
            if (oid.toString().equals("1.3.6.1.5.5.7.3.3")) {
              isCodeSignCert = true;
            }

          }

          if (!isCodeSignCert) {
            apkResult.setStatus(false);

            apkResult.setErrorCode(1317);
            vaild = false;

            break;
          }
        } catch (IOException e) {
          e.printStackTrace();
          apkResult.setStatus(false);

          apkResult.setErrorCode(1317);
          vaild = false;

          break;
        } finally {
          // The stream is closed whether decoding succeeded or failed, and a failure to close is
          // only printed.
          try {
            aIn.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      } else {
        apkResult.setStatus(false);
        apkResult.setErrorCode(1317);

        vaild = false;

        break;
      }
    }

    return vaild;
  }
}
