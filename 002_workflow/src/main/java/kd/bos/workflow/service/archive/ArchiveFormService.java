package kd.bos.workflow.service.archive;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;

/**
 * Carries the archive route of the calling page on to the pages it opens.
 */
public class ArchiveFormService {

	private static final String ARCHIVE_ROUTE = "archiveroute";

	public static ArchiveFormService create() {
		return new ArchiveFormService();
	}

	public void setArchiveRouteInfo(IFormView view, FormShowParameter parameter) {
		Object route = view.getFormShowParameter().getCustomParam(ARCHIVE_ROUTE);
		if (route != null) {
			parameter.setCustomParam(ARCHIVE_ROUTE, route);
		}
	}
}
