/*
 * Checks each signer certificate against its issuing CA's CRL, finding the container by issuer DN.
 * A missing CRL records 1315 and may start a background CRL download. A CRL too far past its next
 * update records 1319, and a listed serial records 1316. The first failure sets status false on
 * the APKResult and stops the loop.
 */
package cn.org.bjca.sign.check;

import cn.org.bjca.sign.IResource;
import cn.org.bjca.sign.config.APKResult;
import cn.org.bjca.sign.config.CAContainer;
import cn.org.bjca.sign.config.SignInfo;
import cn.org.bjca.sign.task.CRLDownThread;
import cn.org.bjca.sign.util.X509CRLParse;

import java.security.cert.X509CRL;
import java.util.Map;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertRevokeVerify
  implements IVerify
{
  private static final Logger logger = LoggerFactory.getLogger(CertRevokeVerify.class);

  public boolean apkVerify(APKResult apkResult, IResource iresource)
  {
    boolean vaild = true;

    apkResult.setCheckSchedule("certRevoke");

    for (SignInfo signInfo : apkResult.getInfoList()) {
      String issueDN = signInfo.getIssueDN();

      X509CertificateStructure userCert = signInfo.otainUserCert();

      CAContainer container = iresource.obtainCAContainerByDN(issueDN);

      X509CRL crlBy = container.getCrlDer();
      if (crlBy == null)
      {
        if ((!CRLDownThread.status()) && (iresource.obtainMode().equals("1")))
        {
          new CRLDownThread(iresource).start();
        }
        apkResult.setStatus(false);

        apkResult.setErrorCode(1315);
        vaild = false;

        logger.error(container.getId() + ":X509CRL==crlBy null");

        break;
      }

      long crlTime = crlBy.getNextUpdate().getTime();

      long localTime = System.currentTimeMillis();
      long overTime = container.getCrlOverdueTIme();

      // Example: with overTime 86400000 and the clock two days past nextUpdate, 172800000 >
      // 86400000, so the result is 1319. An overTime of 0 or less disables this test.
      if ((localTime - crlTime > overTime) && (overTime > 0L)) {
        apkResult.setStatus(false);
        apkResult.setErrorCode(1319);
        vaild = false;

        logger.error(container.getId() + ":X509CRL==SIGN_CRL_OVERDUE");

        break;
      }

      // The serial is passed as lowercase hex without leading zeros; for example, 255 becomes
      // "ff".
      Map crlEn = X509CRLParse.isRevoked(crlBy, userCert
        .getSerialNumber().getValue().toString(16));

      if (crlEn != null) {
        apkResult.setStatus(false);

        apkResult.setErrorCode(1316);
        vaild = false;

        logger.error("X509CRL==SIGN_CRL_VERIFY_ERROR");

        break;
      }
    }

    return vaild;
  }
}
