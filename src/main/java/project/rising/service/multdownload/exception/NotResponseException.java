/*
 * Checked exception with the four usual constructors; FileDownloadService lets it propagate from
 * construction.
 */
package project.rising.service.multdownload.exception;

public class NotResponseException extends Exception {

	private static final long serialVersionUID = -2313837791500494073L;

	public NotResponseException() {
		super();
	}

	public NotResponseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NotResponseException(String detailMessage) {
		super(detailMessage);
	}

	public NotResponseException(Throwable throwable) {
		super(throwable);
	}

	
}
