/*
 * Downloads the certificate chain file of each CA container into a folder under the classpath
 * root, then asks the resource to reload. run walks the containers from IResource, joins the root,
 * the container's chain folder, its id and a file name that FileUtil takes from the remote URL,
 * and calls chainsDown only when nothing exists at that path. Files already present are never
 * fetched again. A class-wide flag reports whether a pass is running.
 */
package cn.org.bjca.sign.task;

import cn.org.bjca.sign.IResource;
import cn.org.bjca.sign.config.CAContainer;
import cn.org.bjca.sign.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @description 下载证书同步线程
 * 
 */
public class CertChainDownThread extends Thread {
	private static Logger logger = Logger.getLogger(CertChainDownThread.class);
	// 这里的缓冲区大小可以根据自己的情况设置
	private static int BUFFER_SIZE = 8096;
	/**
	 * Static, so status reflects the latest pass of any instance; it stays true until the reload
	 * at the end of run has returned.
	 */
	private static boolean isRun = false;
	private IResource ires = null;

	public CertChainDownThread(IResource ires) {
		this.ires = ires;
	}

	/**
	 * 文件下载
	 * 
	 * @param url
	 *            远程文件地址
	 * @param path
	 *            本地保存路径
	 * @return 下载耗时(毫秒), 失败返回1320
	 */
	private long chainsDown(String url, String path) {
		long startTime = System.currentTimeMillis();
		byte[] b = new byte[BUFFER_SIZE];
		HttpURLConnection httpConnection = null;
		BufferedInputStream urlStream = null;
		FileOutputStream fout = null;
		URL root = null;

		try {
			root = new URL(url);
			// 打开一个http链接
			httpConnection = (HttpURLConnection) root.openConnection();
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(10000);
			// 连接
			httpConnection.connect();
			// 获得具这个URL的流
			urlStream = new BufferedInputStream(httpConnection.getInputStream());
			logger.info(url + "==:==" + path);
			fout = new FileOutputStream(path);
			int read;
			while ((read = urlStream.read(b)) != -1) {
				fout.write(b, 0, read);
			}
		} catch (Exception e) {
			logger.error("远程访问异常:" + e.getMessage());
			if (null != fout) {
				try {
					fout.close();
				} catch (IOException ex) {
				}
				// The partial file is deleted because run treats any existing file as complete and
				// would never download it again.
				new File(path).delete();
			}
			// 1320 marks failure here, but run discards the return value.
			return 1320L;
		} finally {
			if (null != httpConnection)
				httpConnection.disconnect();
			try {
				if (null != fout)
					fout.close();
				if (null != urlStream)
					urlStream.close();
			} catch (IOException e) {
			}
		}
		long stopTime = System.currentTimeMillis();
		return stopTime - startTime;
	}

	public static boolean status() {
		return isRun;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		isRun = true;
		CAContainer[] conts = ires.obtainCAContainer();
		for (CAContainer cont : conts) {
			String chanURL = cont.getRemoteChain();
			String chainPath = cont.getChain();
			String chainId = cont.getId();

			// getResource("") gives the classpath root directory or null; on null the container is
			// only logged and skipped.
			URL root = this.getClass().getClassLoader().getResource("");
			if (root != null) {
				String rootPath;
				try {
					// toURI decodes escapes such as %20; the getFile fallback leaves them encoded.
					rootPath = new File(root.toURI()).getPath() + File.separator;
				} catch (Exception e) {
					rootPath = root.getFile();
				}
				// These parts are joined with "/", so root "/app/classes/", folder "chain" and id
				// "CA1" give "/app/classes/chain/CA1/" plus the file name.
				String path = rootPath + chainPath + "/" + chainId + "/" + FileUtil.getCurFileName(chanURL, "/");
				File exitFlile = new File(path);
				if (!exitFlile.exists()) {
					this.chainsDown(chanURL, path);
				}
			} else {
				logger.error(cont.getId() + ":" + "chainURL===no found");
			}
		}

		// Reload runs once after all containers, even if downloads failed.
		ires.reload();
		isRun = false;
	}

}
