/*
 * Checks that each signer certificate was issued by a CA whose chain is loaded. For every SignInfo
 * it finds the CA container by issuer DN, then tries each certificate in that container's PKCS#7
 * chain as the key that signed the user certificate. The first failure sets status false and an
 * error code on the APKResult and stops the loop. Missing material can start a background download
 * when the resource's mode is "1".
 */
package cn.org.bjca.sign.check;

import cn.org.bjca.sign.IResource;
import cn.org.bjca.sign.config.APKResult;
import cn.org.bjca.sign.config.CAContainer;
import cn.org.bjca.sign.config.SignInfo;
import cn.org.bjca.sign.task.CertChainDownThread;
import cn.org.bjca.utils.CertificateUtil;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import cn.org.bjca.sign.util.P7bChain;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertChainVerify
  implements IVerify
{
  private static final Logger logger = LoggerFactory.getLogger(CertChainVerify.class);

  public boolean apkVerify(APKResult apkResult, IResource iresource)
  {
    boolean vaild = true;

    apkResult.setCheckSchedule("certchain");

    CertificateUtil certUtil = new CertificateUtil("codeSign");

    for (SignInfo signInfo : apkResult.getInfoList()) {
      String issueDN = signInfo.getIssueDN();

      CAContainer container = iresource.obtainCAContainerByDN(issueDN);
      if (container == null) {
        // A download thread starts only when CertChainDownThread.status() is false and the mode is
        // "1"; either way this check fails with 1312 (SIGN_CA_CONTAINER_NOFOUND).
        if ((!CertChainDownThread.status()) && (iresource.obtainMode().equals("1")))
        {
          new CertChainDownThread(iresource).start();
        }
        apkResult.setStatus(false);
        apkResult.setErrorCode(1312);
        vaild = false;

        logger.error("SIGN_CA_CONTAINER_NOFOUND:" + issueDN);
        break;
      }

      try
      {
        X509CertificateStructure[]  certList = null;
        byte[] p7b = container.getP7b();
        if (p7b != null) {
          certList = P7bChain.getCertChain(p7b);

          boolean verifyCertSignature = false;
          // The first chain certificate whose signature check succeeds ends the search. An empty
          // chain leaves verifyCertSignature false and gives 1306 (SIGN_CERTCHAIN_VERIFY_FAIL).
          for (X509CertificateStructure userCert : certList) {
            verifyCertSignature = certUtil.validateCertSignature(userCert, signInfo
              .otainUserCert(), 0);

            if (verifyCertSignature) {
              break;
            }

          }

          if (!verifyCertSignature)
          {
            apkResult.setStatus(false);

            apkResult.setErrorCode(1306);
            vaild = false;

            break;
          }
        }
        else
        {
          // Without chain bytes the check fails with 1302 (SIGN_CHAIN_NOFOUND).
          if ((!CertChainDownThread.status()) && (iresource.obtainMode().equals("1")))
          {
            new CertChainDownThread(iresource).start();
          }
          apkResult.setStatus(false);
          apkResult.setErrorCode(1302);
          vaild = false;

          break;
        }
      } catch (Exception e) {
        apkResult.setStatus(false);
        apkResult.setErrorCode(1307);
        vaild = false;
        logger.error("CodeSignInfo.ErrorInfo.SIGN_CERTCHAIN_EXCEPTION:" + e.getMessage());

        break;
      }
    }

    return vaild;
  }
}
