// Stand-in for the platform: the hover tip of a control.
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class Tips {
	private LocaleString content;
	private boolean showIcon;
	private String triggerType;
	private String type;
	private String billno;

	public void setContent(LocaleString content) {
		this.content = content;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}
}
