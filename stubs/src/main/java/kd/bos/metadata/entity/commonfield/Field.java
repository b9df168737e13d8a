// Stand-in for the platform: metadata of an entity field (its kind picks the runtime control; the host keeps no field metadata).
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.LocaleString;

public class Field {
	public void setId(String id) {
	}

	public void setKey(String key) {
	}

	public void setName(LocaleString name) {
	}
}
