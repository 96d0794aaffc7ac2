/*
 * Wraps a FileDownloader so a download can run on a background thread and report back through a
 * Handler. The constructor builds the downloader and reads the file size at once, so an instance
 * only exists if that lookup succeeded. startDownload then posts progress messages with what=1 and
 * a failure message with what=2 to the handler. stopDownlaod interrupts the worker, asks the
 * downloader to stop, and then always throws an unchecked CustomerStopDownloadException.
 */
package project.rising.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

import project.rising.service.multdownload.DownloadProgressListener;
import project.rising.service.multdownload.FileDownloader;
import project.rising.service.multdownload.exception.CustomerStopDownloadException;
import project.rising.service.multdownload.exception.NotConnectionException;
import project.rising.service.multdownload.exception.NotResponseException;

public class FileDownloadService {

	private Context context;
	private String uri;
	private File dir;
	private String fileName;
	private Handler handler;

	private FileDownloader downloader;
	private int fileSize;

	private Thread thread;

	private static final String TAG = "DemoTest";

	/**
	 * Any NotResponseException or NotConnectionException from onCreate propagates, so no instance
	 * is created when the size lookup fails.
	 */
	public FileDownloadService(Context context, String uri, File dir, String fileName, Handler handler) throws Exception{
		this.context = context;
		this.uri = uri;
		this.dir = dir;
		this.fileName = fileName;
		this.handler = handler;
		this.onCreate();
	}

	// 创建下载器并获取文件大小
	private void onCreate() throws NotResponseException, NotConnectionException {
		downloader = new FileDownloader(context, this.uri, this.dir, this.fileName, 1);
		// The size is read once here and cached; later progress messages reuse this value instead
		// of querying again.
		this.fileSize = downloader.getFileSize();
	}

	public int getFileSize() {
		return this.fileSize;
	}

	// 开始启动下载
	public void startDownload() {
		// The download blocks inside run(), so it must stay off the UI thread; each call starts a
		// new thread and replaces the field.
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					if (downloader == null) {
						throw new RuntimeException("not  create  FileDownloader!");
					}
					downloader.download(new DownloadProgressListener() {

						@Override
						public void onDownloadSize(int size) {
							// Handlers receive "size" for the current progress together with
							// "fileSize", so a receiver can compute a percentage such as 512 of
							// 2048 = 25%.
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putInt("size", size);
							msg.getData().putInt("fileSize", fileSize);
							handler.sendMessage(msg);
						}
					});
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					// Every exception, including ones thrown by the downloader, ends up here; only
					// its message string reaches the handler, under "exception".
					Message msg = new Message();
					msg.what = 2;
					msg.getData().putString("exception", e.getMessage());
					handler.sendMessage(msg);
				}
			}
		};
		thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Because the thrown exception is unchecked, callers are not forced to catch it, even though
	 * it is always thrown after cleanup.
	 */
	public void stopDownlaod() throws CustomerStopDownloadException{
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		if (downloader != null) {
			downloader.stopDownload();
		}
		throw new CustomerStopDownloadException("Customer  stop  Download!");
	}
}
