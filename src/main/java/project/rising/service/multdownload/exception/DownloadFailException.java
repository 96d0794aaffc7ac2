/*
 * Checked exception with the four usual constructors; any method that throws it must declare it.
 */
package project.rising.service.multdownload.exception;

public class DownloadFailException  extends Exception {

	private static final long serialVersionUID = -3016891677687872600L;

	public DownloadFailException() {
		super();
	}

	public DownloadFailException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DownloadFailException(String detailMessage) {
		super(detailMessage);
	}

	public DownloadFailException(Throwable throwable) {
		super(throwable);
	}

}
