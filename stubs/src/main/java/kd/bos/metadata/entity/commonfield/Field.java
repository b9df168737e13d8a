// Stand-in for the platform: metadata of an entity field.
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.LocaleString;

public class Field {
	private String id;
	private String key;
	private LocaleString name;

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}
}
