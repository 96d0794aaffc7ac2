/*
 * Unchecked exception that carries a numeric error code with its text and reports both through
 * getMessage; the constructors that take no code use 1301.
 */
package cn.org.bjca.sign.exception;

public class CodeSignException extends RuntimeException {
	private static final String ErrorSplit = ":";
	private static final long serialVersionUID = -4132440698919625640L;
	private int errorID;
	private String message;
	
	public CodeSignException(int errorID, String message) {
		this.errorID = errorID;
		this.message = message;
	}
	
	public CodeSignException(int errorID, Throwable ex) {
		this.errorID = errorID;
		this.message = ex.getMessage();
	}
	
	public CodeSignException(String message) {
		this.errorID = 1301;
		this.message = message;
	}
	
	public CodeSignException(Throwable ex) {
		this.errorID = 1301;
		this.message = ex.getMessage();
	}
	
	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer();
		// Joins code and text with a colon, so code 1301 with text "bad cert" reads "1301:bad
		// cert"; a null text is appended as "null".
		sb.append(errorID).append(ErrorSplit).append(message);
		return sb.toString();
	}
}
