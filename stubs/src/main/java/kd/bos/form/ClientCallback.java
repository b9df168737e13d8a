// Stand-in for the platform: client callback kinds.
package kd.bos.form;

public class ClientCallback {
	public enum SignClientType {
		Secondry
	}
}
