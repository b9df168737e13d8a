// Stand-in for the platform: options passed to an operation.
package kd.bos.dataentity;

public class OperateOption {
	public static OperateOption create() {
		return new OperateOption();
	}

	// The host runs no operation that reads options.
	public void setVariableValue(String name, String value) {
	}
}
