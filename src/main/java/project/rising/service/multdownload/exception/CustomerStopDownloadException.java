/*
 * Unchecked exception with the four usual constructors; callers are not forced to declare or catch
 * it, unlike the download exceptions beside it.
 */
package project.rising.service.multdownload.exception;

public class CustomerStopDownloadException extends RuntimeException {

	private static final long serialVersionUID = 5746724434421888489L;

	public CustomerStopDownloadException() {
		super();
	}

	public CustomerStopDownloadException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CustomerStopDownloadException(String detailMessage) {
		super(detailMessage);
	}

	public CustomerStopDownloadException(Throwable throwable) {
		super(throwable);
	}
	
}
