package kd.bos.workflow.exception;

import kd.bos.exception.ErrorCode;

/** Error codes of the workflow engine; the message is the one argument given. */
public class WFErrorCode {

	public static ErrorCode illegAlargumentException() {
		return new ErrorCode("bos.wf.illegalArgument", "%s");
	}

	public static ErrorCode participantParseError() {
		return new ErrorCode("bos.wf.participantParseError", "%s");
	}

	public static ErrorCode engineError() {
		return new ErrorCode("bos.wf.engineError", "%s");
	}
}
