/*
 * Loads the CA material that the code-sign checks need. For each CA container in the
 * APKCheckConfigParse configuration, assemble reads a PKCS#7 certificate chain and a CRL from
 * files under the classpath root, attaches them to the container, and registers the container
 * under the subject of the chain's first certificate. The obtain methods answer lookups against
 * the same configuration. reload re-reads that configuration, and APKCheck.reload calls assemble
 * right after it.
 */
package cn.org.bjca.sign;

import cn.org.bjca.sign.config.APKCheckConfigParse;
import cn.org.bjca.sign.config.CAContainer;
import cn.org.bjca.sign.util.FileUtil;
import cn.org.bjca.sign.util.P7bChain;
import cn.org.bjca.sign.util.X509CRLParse;

import java.io.File;
import java.net.URL;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.crypto.CryptoException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class APKXMLResource implements IResource {
	private static final Logger logger = LoggerFactory.getLogger(APKXMLResource.class);

	/**
	 * Cached configuration instance; reload replaces it so later reads use the instance returned
	 * after reloading.
	 */
	private APKCheckConfigParse parse = APKCheckConfigParse
		.getInstance();

	public APKXMLResource() {
	}

	// getFile() keeps URL escapes (a space is %20), so the root is turned into a file path first.
	private static String rootPath(URL root) {
		try {
			return new File(root.toURI()).getPath() + File.separator;
		} catch (Exception e) {
			return root.getFile();
		}
	}

	private int parseCRL(CAContainer container) {
		String crlPath = container.getRemoteCrl();
		String crl = container.getCrl();
		String dn = container.getId();

		// getResource("") resolves the classpath root directory; null means there is none, so no
		// local files can be located.
		URL crlURL = this.getClass().getClassLoader().getResource("");
		if (crlURL == null) {
			logger.error(container.getId() + ":" + "crlURL===no found");
			return CodeSignInfo.ErrorInfo.SIGN_CLASSPATH_NOFOUND;
		}

		// Example: root "/app/classes/", crl "crl" and id "CA1" give the directory
		// "/app/classes/crl/CA1". The directory is created if absent, but the CRL file itself must
		// already be there.
		String curRemoteCRLPath = rootPath(crlURL) + crl + "/" + dn;
		File crlDir = new File(curRemoteCRLPath);
		if (!crlDir.exists()) {
			crlDir.mkdirs();
		}

		String localCRLFile = curRemoteCRLPath + "/"
			+ FileUtil.getCurFileName(crlPath, "/");

		File localFile = new File(localCRLFile);

		// Only an existing local copy is parsed; a missing file returns SIGN_CRL_NOFOUND_CONFIG
		// and leaves the container's CRL as it was.
		if (localFile.exists()) {
			container.setCrlDer(X509CRLParse.getX509CRL(FileUtil
				.getBytesByFile(localCRLFile)));

		} else {
			logger.error(container.getId() + ":" + localCRLFile
				+ "===no found");
			return CodeSignInfo.ErrorInfo.SIGN_CRL_NOFOUND_CONFIG;
		}

		return CodeSignInfo.SIGN_SUCESS;
	}

	private int parseChain(CAContainer container) {
		int error = CodeSignInfo.ErrorInfo.SIGN_CERTCHAIN_PARSE_ERROR;

		String chainPath = container.getRemoteChain();
		String p7bChain = container.getChain();
		String dn = container.getId();

		URL chainURL = this.getClass().getClassLoader().getResource("");
		if (chainURL == null) {
			logger.error(container.getId() + ":" + "chainURL===no found");
			return CodeSignInfo.ErrorInfo.SIGN_CLASSPATH_NOFOUND;
		}
		String curRemoteChainPath = rootPath(chainURL) + p7bChain + "/" + dn;
		File certDir = new File(curRemoteChainPath);
		if (!certDir.exists()) {
			certDir.mkdirs();
		}

		String localChainFile = curRemoteChainPath + "/"
			+ FileUtil.getCurFileName(chainPath, "/");

		File localFile = new File(localChainFile);

		if (localFile.exists()) {
			container.setP7b(FileUtil.getBytesByFile(localChainFile));

			try {
				X509CertificateStructure[] certList = P7bChain
					.getCertChain(container.getP7b());
				// A null or empty chain registers nothing, yet the method still returns
				// SIGN_SUCESS.
				if (certList != null && certList.length > 0) {

					if (certList[0] == null) {
						logger.error(container.getId()
							+ ":assemble:7certList[0] is null");
						return error;
					}

					// putCaContainer keys the container by the first certificate's subject string.
					String certID = certList[0].getSubject().toString();

					parse.getSignConfig().putCaContainer(certID, container);

				}

			} catch (CryptoException e) {
				logger.error(container.getId() + ":assemble:"
					+ e.getMessage());
				return error;
			}

		} else {
			logger.error(container.getId() + ":" + localChainFile
				+ "===no found");
			return CodeSignInfo.ErrorInfo.SIGN_CHAIN_NOFOUND;
		}

		return CodeSignInfo.SIGN_SUCESS;
	}

	public int assemble() {
		int p7bInvalid = CodeSignInfo.SIGN_SUCESS;
		// For each container the chain is parsed before the CRL. p7bInvalid is reassigned on every
		// pass, so only the last container's outcome is returned. An empty container list returns
		// SIGN_SUCESS.
		for (CAContainer container : parse.getSignConfig()
			.getCaContainers()) {

			int errorCode = parseChain(container);

			// CRL解析失败时，返回证书链的解析结果
			p7bInvalid = parseCRL(container);
			if (p7bInvalid != CodeSignInfo.SIGN_SUCESS
				|| errorCode != CodeSignInfo.SIGN_SUCESS) {
				p7bInvalid = errorCode;
			}
		}
		return p7bInvalid;
	}

	public String obtainCAContain() {
		return parse.getSignConfig().getCaID();
	}

	public CAContainer obtainCAContainer(String dn) {
		for (CAContainer caContainer : parse.getSignConfig()
			.getCaContainers()) {
			// Matches the container id ignoring case and returns null when nothing matches. This
			// differs from obtainCAContainerByDN, which asks the configuration by DN.
			if (caContainer.getId().equalsIgnoreCase(dn)) {
				return caContainer;
			}
		}
		return null;
	}

	public CAContainer[] obtainCAContainer() {
		return (CAContainer[]) parse.getSignConfig().getCaContainers()
			.toArray(new CAContainer[0]);
	}

	public CAContainer obtainCAContainerByDN(String dn) {
		return parse.getSignConfig().getCaContainer(dn);
	}

	public void reload() {
		APKCheckConfigParse.reload();
		parse = APKCheckConfigParse
			.getInstance();
	}

	public String obtainMode() {
		return parse.getSignConfig().getMode();
	}

	public String[] obtainCheckSchedule() {
		return (String[]) parse.getSignConfig().getChecks()
			.toArray(new String[0]);
	}
}
