/*
 * Checks that each signer certificate was still valid when signing happened, by comparing the
 * recorded signing time with the certificate's end date. The first expired signer records 1314
 * (SIGN_CERT_OVERDUE) and stops the loop.
 */
package cn.org.bjca.sign.check;

import cn.org.bjca.sign.IResource;
import cn.org.bjca.sign.config.APKResult;
import cn.org.bjca.sign.config.SignInfo;
import cn.org.bjca.utils.CertificateUtil;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertOverdueVerify implements IVerify {
  private static final Logger logger = LoggerFactory.getLogger(CertOverdueVerify.class);

  public boolean apkVerify(APKResult apkResult, IResource iresource) {
    boolean vaild = true;

    apkResult.setCheckSchedule("certOverdue");

    CertificateUtil certUtil = new CertificateUtil("codeSign");

    for (SignInfo signInfo : apkResult.getInfoList()) {
      String issueDN = signInfo.getIssueDN();

      X509CertificateStructure userCert = signInfo.otainUserCert();

      long endTime = userCert.getEndDate().getDate().getTime();

      long signTime = signInfo.getSignTime();
      // Both values are milliseconds, and a signing time equal to the end date passes. Example: an
      // end of 1000 and a signing time of 1001 fail.
      if (signTime > endTime) {
        apkResult.setStatus(false);

        apkResult.setErrorCode(1314);
        vaild = false;

        logger.error("overTime==" + endTime + "====" + signTime);

        break;
      }
    }

    return vaild;
  }
}
