// Stand-in for the platform: the result of an open API call.
package kd.bos.entity.api;

public class ApiResult {
	private boolean success;
	private String message;
	private Object data;

	public static ApiResult success(Object data) {
		ApiResult r = new ApiResult();
		r.success = true;
		r.data = data;
		return r;
	}

	public static ApiResult fail(String message) {
		ApiResult r = new ApiResult();
		r.message = message;
		return r;
	}

	public static ApiResult ex(Exception e) {
		return fail(e.getMessage());
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
