package kd.bos.workflow.design.proctpl.plugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.bos.workflow.design.util.DesignerModelUtil;

/**
 * Helpers of the process template list.
 */
public class ProcTemplatePluginUtil {

	private static final String DESIGNER_FORM = "wf_proctemplatedesigner";

	// Templates of the current organisation and of its superiors.
	public static void addOrgFilter(List<QFilter> filters, String orgField) {
		long orgId = RequestContext.get().getOrgId();
		List<Long> orgIds = new ArrayList<>(OrgServiceHelper.getSuperiorOrgs(orgId));
		orgIds.add(orgId);
		filters.add(new QFilter(orgField, "in", orgIds));
	}

	// True only for a category id; the root and "all" nodes are not numbers.
	public static boolean isNotEmptyNode(String nodeId) {
		return nodeId != null && nodeId.matches("[1-9][0-9]*");
	}

	// Opens the template designer as a tab of the main page (or non-modal) and returns its page id.
	public static String openProcTemplateDesigner(Long templateId, IFormView listView) {
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId(DESIGNER_FORM);
		parameter.setCustomParam("procTemplateId", templateId);
		IFormView tabView = DesignerModelUtil.getTabControlView(listView);
		if (tabView != null) {
			parameter.getOpenStyle().setTargetKey(DesignerModelUtil.TAB_CONTROL);
			parameter.getOpenStyle().setShowType(ShowType.NewTabPage);
			tabView.showForm(parameter);
			listView.sendFormAction(tabView);
		} else {
			parameter.getOpenStyle().setShowType(ShowType.NonModal);
			listView.showForm(parameter);
		}
		return parameter.getPageId();
	}
}
