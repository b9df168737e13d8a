// Stand-in for the platform: entity types by number, registered by the host or built from bos_entityobject rows.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.host.Metadata;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class EntityMetadataCache {
	// Null when the entity is neither registered nor listed in bos_entityobject.
	public static MainEntityType getDataEntityType(String number) {
		MainEntityType type = Metadata.get(number);
		if (type != null) {
			return type;
		}
		DynamicObject row = QueryServiceHelper.queryOne("bos_entityobject", "name", new QFilter[] { new QFilter("number", "=", number) });
		if (row == null) {
			return null;
		}
		type = new MainEntityType(number);
		type.setDisplayName(new LocaleString(row.getString("name")));
		return type;
	}
}
