// Stand-in for the platform: hears files uploaded into a control.
package kd.bos.form.control.events;

public interface UploadListener {
	default void afterUpload(UploadEvent evt) {
	}
}
