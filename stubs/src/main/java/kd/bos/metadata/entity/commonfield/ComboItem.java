// Stand-in for the platform: one item of a drop-down field.
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
	public ComboItem(int seq, LocaleString caption, String value) {
	}
}
