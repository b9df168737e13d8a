// Stand-in for the platform: the queue of actions sent to the client.
package kd.bos.form;

public interface IClientViewProxy {
	void addAction(String action, Object param);
}
