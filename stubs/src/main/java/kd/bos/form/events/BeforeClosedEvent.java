// Stand-in for the platform: a form is about to close.
package kd.bos.form.events;

public class BeforeClosedEvent {
}
