// Stand-in for the platform: hears the client's answer to a signature request.
package kd.bos.form;

public interface SignCallbackLisenter {
	void signCallback(SignCallbackEvent evt);
}
