package project.rising.service.multdownload;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import project.rising.service.multdownload.exception.DownloadFailException;
import project.rising.service.multdownload.exception.NotConnectionException;
import project.rising.service.multdownload.exception.NotResponseException;

/**
 * Downloads one file over HTTP into dir/fileName in threadNum byte ranges, fetched one after the
 * other; the constructor asks the server for the file's size.
 */
public class FileDownloader {
	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	private int fileSize;
	private volatile boolean stopped;

	public FileDownloader(Context context, String downloadUrl, File dir, String fileName, int threadNum)
			throws NotResponseException, NotConnectionException {
		this.downloadUrl = downloadUrl;
		this.saveFile = new File(dir, fileName);
		this.threadNum = Math.max(1, threadNum);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("HEAD");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new NotResponseException("server response " + conn.getResponseCode());
			}
			fileSize = conn.getContentLength();
			if (fileSize <= 0) {
				throw new NotResponseException("unknown file size");
			}
		} catch (IOException e) {
			throw new NotConnectionException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Reports the bytes written so far after each block; returns the total.
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		stopped = false;
		int block = (fileSize + threadNum - 1) / threadNum;
		int done = 0;
		RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
		try {
			out.setLength(fileSize);
			for (int start = 0; start < fileSize && !stopped; start += block) {
				int end = Math.min(fileSize, start + block) - 1;
				HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				if (threadNum > 1) {
					conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				}
				InputStream in = conn.getInputStream();
				try {
					out.seek(start);
					byte[] buffer = new byte[8192];
					int n;
					while (!stopped && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (listener != null) {
							listener.onDownloadSize(done);
						}
					}
				} finally {
					in.close();
					conn.disconnect();
				}
			}
		} finally {
			out.close();
		}
		if (!stopped && done != fileSize) {
			throw new DownloadFailException("got " + done + " of " + fileSize + " bytes");
		}
		return done;
	}

	public void stopDownload() {
		stopped = true;
	}
}
