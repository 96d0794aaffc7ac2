/*
 * Callback that receives the current download size through onDownloadSize.
 */
package project.rising.service.multdownload;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
