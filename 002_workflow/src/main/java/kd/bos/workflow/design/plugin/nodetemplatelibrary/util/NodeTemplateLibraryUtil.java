package kd.bos.workflow.design.plugin.nodetemplatelibrary.util;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.impl.bpmn.helper.nodetemplate.NodeTemplateUtil;

/**
 * Node template library helpers.
 */
public class NodeTemplateLibraryUtil {

	// True for a node type that comes from the node template library.
	public static boolean isScalableNodes(String category) {
		return QueryServiceHelper.exists(NodeTemplateUtil.ENTITY, new QFilter[] { new QFilter("number", "=", category) });
	}
}
