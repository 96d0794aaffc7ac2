/*
 * Checks a file's counter-signature and, if that passes, runs a chain of verifiers that a subclass
 * supplies. check first calls counterSignature. That method reads the signature block through the
 * tracker SDK, verifies every counter-signature and records each signer certificate as a SignInfo
 * in one APKResult. Only when that result's status is still true does check walk the IVerify array
 * from verify(). Each verifier gets the same result and ires, so it can read the gathered
 * certificates and change the status or error code.
 */
package cn.org.bjca.sign.check;

import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureInfo;
import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureTracker;
import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureVerifier;
import cn.com.ixvolio.trusttracker.sdk.TTSignatureCertificate;
import cn.org.bjca.sign.IResource;
import cn.org.bjca.sign.config.APKResult;
import cn.org.bjca.sign.config.SignInfo;
import cn.org.bjca.utils.CertificateUtil;

import java.io.File;
import java.security.cert.CertificateEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses must supply verify() and ICheck.reload().
 */
public abstract class CodeSignCheck implements ICheck {

	private static final Logger logger = LoggerFactory.getLogger(CodeSignCheck.class);

	/**
	 * This class never assigns it, so it stays null unless a subclass sets it before check runs.
	 */
	protected IResource ires;

	@Override
	public APKResult check(String filePath) {
		APKResult result = counterSignature(filePath);
		// 检查签名没问题，开始进行检查链
		if (result.getStatus()) {
			IVerify[] Inspections = verify();
			// Verifiers run in array order, and the loop stops at the first one that returns
			// false.
			for (IVerify s : Inspections) {
				if (!s.apkVerify(result, ires))
					break;
			}
		}
		return result;
	}

	@Override
	public String checkForJSON(String filePath) {
		// The JSON text is exactly APKResult.toString().
		return check(filePath).toString();
	}

	/**
	 * CA的各种验证
	 */
	public abstract IVerify[] verify();

	/**
	 * APK签名检查
	 */
	public APKResult counterSignature(String filePath) {
		APKResult result = new APKResult();
		// This marks the result as coming from the counter-signature stage; later verifiers work
		// on this same object.
		result.setCheckSchedule(ICheck.COUNTERSIGNATURE);
		// 文件是否存在
		if (!(new File(filePath)).exists()) {
			result.setStatus(false);
			result.setErrorCode(1308);
			return result;
		}
		byte[] rsaBytes = TTCounterSignatureTracker.readRSAFile(filePath);
		TTCounterSignatureVerifier verifier = new TTCounterSignatureVerifier(rsaBytes);
		if (verifier.hasCounterSignature()) {
			// 存在签名
			byte[] originalSignedData = verifier.getOriginalSignedData();
			List<TTCounterSignatureInfo> counterSignatureInfos = (List<TTCounterSignatureInfo>) verifier.getCounterSignatureInfos();
			for (TTCounterSignatureInfo info : counterSignatureInfos) {
				// Each entry must verify against the original signed data, and the verifier's own
				// check must also pass. Either failure returns 1310 at once, keeps the entries
				// already added and skips any later ones.
				boolean flag = info.verify(originalSignedData);
				boolean verifyFlag = verifier.verifyCounterSignature();
				if (!flag || !verifyFlag) {
					result.setStatus(false);
					result.setErrorCode(1310);
					return result;
				}
				// 获取CA的签名证书
				TTSignatureCertificate signerCertificate = info.getSignerCertificate();
				// 获取签名时间
				Date signTime = info.getSignTime();
				// Sign time is kept as epoch milliseconds; APKResult.toString formats it back into
				// a date.
				long time = signTime.getTime();
				try {
					byte[] encoded = signerCertificate.getX509Certificate().getEncoded();
					X509CertificateStructure x509CertStrc = new CertificateUtil("codeSign")
							.getX509CertStrc(encoded);
					// 封装APK结果
					SignInfo param = new SignInfo();
					param.setIssueDN(x509CertStrc.getIssuer().toString());
					param.setSubjectDN(x509CertStrc.getSubject().toString());
					Date before = x509CertStrc.getStartDate().getDate();
					// Validity dates are stored day-only, so a start at noon on some day keeps
					// just that day's yyyy-MM-dd and loses the time.
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					param.setBeforeDate(formater.format(before));
					Date after = x509CertStrc.getEndDate().getDate();
					param.setEndDate(formater.format(after));
					param.setSignTime(time);
					param.putUserCert(x509CertStrc);
					result.addInfoList(param);
				} catch (CertificateEncodingException e) {
					// An encoding failure on any signer returns 1311, and the earlier signers'
					// info stays in the list.
					result.setStatus(false);
					result.setErrorCode(1311);
					return result;
				}
			}
		} else {
			result.setStatus(false);
			result.setErrorCode(1309);
		}
		return result;
	}
}
