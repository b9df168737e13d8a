// Stand-in for the platform: the entity types the host registers for EntityMetadataCache and the store's rows (host plumbing).
package kd.bos.host;

import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.VarcharProp;

public final class Metadata {
	private static final Map<String, MainEntityType> REGISTERED = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final Map<String, MainEntityType> PLAIN = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	private Metadata() {
	}

	// stringPk: the primary key is a VarcharProp, else a long key.
	public static void register(String number, String displayName, boolean stringPk) {
		MainEntityType type = new MainEntityType(number);
		if (stringPk) {
			VarcharProp pk = new VarcharProp();
			pk.setName("id");
			type.setPrimaryKey(pk);
		}
		put(type, displayName);
	}

	public static void registerBasedata(String number, String displayName, String numberProperty) {
		BasedataEntityType type = new BasedataEntityType(number);
		type.setNumberProperty(numberProperty);
		put(type, displayName);
	}

	private static void put(MainEntityType type, String displayName) {
		type.setDisplayName(new LocaleString(displayName));
		REGISTERED.put(type.getName(), type);
	}

	// The registered type, or null.
	public static MainEntityType get(String number) {
		return REGISTERED.get(number);
	}

	// The type of the store's rows: the registered one, else one plain type per entity.
	public static MainEntityType type(String entity) {
		MainEntityType type = REGISTERED.get(entity);
		return type != null ? type : PLAIN.computeIfAbsent(entity, MainEntityType::new);
	}

	public static void clear() {
		REGISTERED.clear();
		PLAIN.clear();
	}
}
