// Stand-in for the platform: kinds of page loading masks.
package kd.bos.entity;

public enum LoadingType {
	Default("default");

	private final String type;

	LoadingType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
