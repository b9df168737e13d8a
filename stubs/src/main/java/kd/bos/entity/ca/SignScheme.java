// Stand-in for the platform: a digital-signature scheme.
package kd.bos.entity.ca;

public class SignScheme {
	private String signOperate;

	// A JSON list of the sign operations.
	public String getSignOperate() {
		return signOperate;
	}
}
