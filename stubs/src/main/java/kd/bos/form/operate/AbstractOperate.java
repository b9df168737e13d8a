// Stand-in for the platform: an operation of a form or list, known by its key.
package kd.bos.form.operate;

public class AbstractOperate {
	private final String operateKey;

	public AbstractOperate(String operateKey) {
		this.operateKey = operateKey;
	}

	public String getOperateKey() {
		return operateKey;
	}
}
