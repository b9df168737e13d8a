// Stand-in for the platform: metadata ids by number, from bos_entityobject rows.
package kd.bos.metadata.dao;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MetadataDao {
	// The dentityid of the bos_entityobject row with that number, or null.
	public static String getIdByNumber(String number, MetaCategory category) {
		DynamicObject row = QueryServiceHelper.queryOne("bos_entityobject", "dentityid", new QFilter[] { new QFilter("number", "=", number) });
		return row == null ? null : row.getString("dentityid");
	}
}
