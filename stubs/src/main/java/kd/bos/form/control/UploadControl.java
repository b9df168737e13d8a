// Stand-in for the platform: a control the user uploads files into.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.UploadListener;

public class UploadControl extends Control {
	private final List<UploadListener> uploadListeners = new ArrayList<>();

	public void addUploadListener(UploadListener listener) {
		uploadListeners.add(listener);
	}

	public List<UploadListener> getUploadListeners() {
		return uploadListeners;
	}
}
