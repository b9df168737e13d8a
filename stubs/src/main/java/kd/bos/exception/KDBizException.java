// Stand-in for the platform: a business error shown to the user.
package kd.bos.exception;

public class KDBizException extends KDException {
	private static final long serialVersionUID = 1L;

	public KDBizException(String message) {
		super(new ErrorCode("KDBizException", message));
	}
}
