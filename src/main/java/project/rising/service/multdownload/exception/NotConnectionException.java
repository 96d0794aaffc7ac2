/*
 * Checked exception with the four usual constructors; FileDownloadService lets it propagate from
 * construction.
 */
package project.rising.service.multdownload.exception;

public class NotConnectionException  extends Exception {

	private static final long serialVersionUID = -1235391377216674866L;

	public NotConnectionException() {
		super();
	}

	public NotConnectionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NotConnectionException(String detailMessage) {
		super(detailMessage);
	}

	public NotConnectionException(Throwable throwable) {
		super(throwable);
	}

	
}
