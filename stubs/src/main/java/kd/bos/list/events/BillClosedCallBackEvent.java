// Stand-in for the platform: a bill opened from the list has closed.
package kd.bos.list.events;

public class BillClosedCallBackEvent {
}
