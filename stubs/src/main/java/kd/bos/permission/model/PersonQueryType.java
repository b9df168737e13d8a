// Stand-in for the platform: which related persons of a user to look up.
package kd.bos.permission.model;

public enum PersonQueryType {
	MANAGER_OF_SUPERIOR
}
