// Stand-in for the platform: the answer to a message box.
package kd.bos.form;

public enum MessageBoxResult {
	Yes
}
