// Stand-in for the platform: metadata of a basedata field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.Field;

public class BasedataField extends Field {
	public void setBaseEntityId(String baseEntityId) {
	}
}
