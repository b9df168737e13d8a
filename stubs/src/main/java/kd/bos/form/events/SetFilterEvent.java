// Stand-in for the platform: the list collects its filters.
package kd.bos.form.events;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class SetFilterEvent {
	private final List<QFilter> qFilters;

	public SetFilterEvent(List<QFilter> qFilters) {
		this.qFilters = qFilters;
	}

	public List<QFilter> getQFilters() {
		return qFilters;
	}
}
