// Stand-in for the platform: the hover tip of a control (layout only; the host does not show it).
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class Tips {
	public void setContent(LocaleString content) {
	}

	public void setShowIcon(boolean showIcon) {
	}

	public void setTriggerType(String triggerType) {
	}

	public void setType(String type) {
	}

	public void setBillno(String billno) {
	}
}
