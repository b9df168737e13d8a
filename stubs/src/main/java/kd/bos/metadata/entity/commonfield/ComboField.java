// Stand-in for the platform: metadata of a drop-down field.
package kd.bos.metadata.entity.commonfield;

import java.util.List;

public class ComboField extends Field {
	public void setItems(List<ComboItem> items) {
	}
}
