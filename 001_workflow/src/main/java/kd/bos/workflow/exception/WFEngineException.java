/*
 * Engine failure that carries the given message under the engine-error code.
 */
package kd.bos.workflow.exception;

import kd.bos.exception.KDException;

public class WFEngineException extends KDException {
	private static final long serialVersionUID = 1L;

	public WFEngineException(String message) {
		super(WFErrorCode.engineError(), message);
	}
}
