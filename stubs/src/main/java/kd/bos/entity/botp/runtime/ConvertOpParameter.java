// Stand-in for the platform: the parameter of a bill conversion (push/draw): the source bills and the target entity.
package kd.bos.entity.botp.runtime;

import java.util.List;

public class ConvertOpParameter {
	private String sourceEntityNumber;
	private List<String> sourceBillIds;
	private String targetEntityNumber;

	public String getSourceEntityNumber() {
		return sourceEntityNumber;
	}

	public void setSourceEntityNumber(String sourceEntityNumber) {
		this.sourceEntityNumber = sourceEntityNumber;
	}

	public List<String> getSourceBillIds() {
		return sourceBillIds;
	}

	public void setSourceBillIds(List<String> sourceBillIds) {
		this.sourceBillIds = sourceBillIds;
	}

	public String getTargetEntityNumber() {
		return targetEntityNumber;
	}

	public void setTargetEntityNumber(String targetEntityNumber) {
		this.targetEntityNumber = targetEntityNumber;
	}
}
