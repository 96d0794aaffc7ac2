/*
 * Downloads the certificate revocation list of each CA container into a folder under the classpath
 * root, then asks the resource to reload. run walks the containers from IResource and builds each
 * local path from the root, the container's CRL folder, its id and a file name that FileUtil takes
 * from the remote URL. It calls down only when no file exists at that path, so present files are
 * never refreshed. A class-wide flag tells callers whether a pass is in progress.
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
 * @description CRL下载同步线程
 * 
 */
public class CRLDownThread extends Thread {
	private static Logger logger = Logger.getLogger(CRLDownThread.class);
	// 这里的缓冲区大小可以根据自己的情况设置
	private static int BUFFER_SIZE = 8096;
	/**
	 * Static, so status reports on the latest pass of any instance, not only this thread; it is
	 * true from the start of run until after the reload.
	 */
	private static boolean isRun = false;
	private IResource ires = null;

	public CRLDownThread(IResource ires) {
		this.ires = ires;
	}

	/**
	 * 文件下载
	 * 
	 * @param url
	 *            远程文件地址
	 * @param path
	 *            本地保存路径
	 * @return 下载耗时(毫秒), 失败返回-1
	 */
	private long down(String url, String path) {
		long startTime = System.currentTimeMillis();
		HttpURLConnection httpConnection = null;
		BufferedInputStream urlStream = null;
		FileOutputStream fout = null;
		byte[] b = new byte[BUFFER_SIZE];

		try {
			logger.info(url + "====" + path);
			URL turl = new URL(url);
			// 打开一个http链接
			httpConnection = (HttpURLConnection) turl.openConnection();
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(10000);
			// 连接
			httpConnection.connect();
			// 获得具这个URL的流
			urlStream = new BufferedInputStream(httpConnection.getInputStream());
			fout = new FileOutputStream(path);
			int read;
			while ((read = urlStream.read(b)) != -1) {
				fout.write(b, 0, read);
			}
		} catch (Exception e) {
			logger.error("crl download error: " + url, e);
			if (null != fout) {
				try {
					fout.close();
				} catch (IOException ex) {
				}
				// The partial file must go because run skips any path that already exists, so a
				// truncated CRL would otherwise never be fetched again.
				new File(path).delete();
			}
			// -1 marks failure; run ignores the return value either way.
			return -1L;
		} finally {
			// 释放相关连接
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
			String crlURL = cont.getRemoteCrl();
			String crlPath = cont.getCrl();
			String crlId = cont.getId();
			// getResource("") yields the classpath root directory and may be null, in which case
			// this container is only logged.
			URL root = this.getClass().getClassLoader().getResource("");
			if (root != null) {
				String rootPath;
				try {
					// toURI decodes escapes such as %20 in the path; the getFile fallback keeps
					// them encoded.
					rootPath = new File(root.toURI()).getPath() + File.separator;
				} catch (Exception e) {
					rootPath = root.getFile();
				}
				// With root "/app/classes/", folder "crl" and id "CA1", the path is
				// "/app/classes/crl/CA1/" plus the derived file name.
				String path = rootPath + crlPath + File.separator + crlId + File.separator + FileUtil.getCurFileName(crlURL, "/");
				logger.info("crl path:==" + path);
				File exitCrl = new File(path);
				if (!exitCrl.exists()) {
					this.down(crlURL, path);
				}
			} else {
				logger.error(cont.getId() + ":" + "crlURL===no found");
			}
		}
		// Reload runs after every pass, whether or not any download failed.
		ires.reload();
		isRun = false;
	}
}
