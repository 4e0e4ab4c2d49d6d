package jxl.write;

public abstract class WriteException extends Exception {
	/**
	 * The message s is not passed to Exception, so getMessage() returns null.
	 */
	protected WriteException(String s) {
		
	}
}
