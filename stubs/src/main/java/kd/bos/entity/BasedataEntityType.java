// Stand-in for the platform: the runtime type of a basedata entity (with its number property).
package kd.bos.entity;

public class BasedataEntityType extends MainEntityType {
	private String numberProperty = "number";

	public BasedataEntityType(String name) {
		super(name);
	}

	public String getNumberProperty() {
		return numberProperty;
	}

	public void setNumberProperty(String numberProperty) {
		this.numberProperty = numberProperty;
	}
}
