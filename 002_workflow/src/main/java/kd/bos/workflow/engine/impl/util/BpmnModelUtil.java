package kd.bos.workflow.engine.impl.util;

import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.engine.WfMultiLangUtils;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;

/**
 * Helpers over process models and their graph resources.
 */
public class BpmnModelUtil {

	// True for the node right after the start event: the submitter's node.
	public static boolean isFirstNodeByModel(FlowNode node) {
		for (SequenceFlow flow : node.getIncomingFlows()) {
			if (flow.getSourceFlowElement().getType().startsWith("Start")) {
				return true;
			}
		}
		return false;
	}

	// "<activity id>.name": the name property of that shape in the graph resource.
	public static String getActivityNameMultiKey(String activityId) {
		return activityId + ".name";
	}

	// The {locale: text} map stored under key ("<shape id>.<property>") in the resource graph, else defaultValue.
	public static ILocaleString getMultiLangFieldValueFromResource(ResourceEntity resource, String key, String defaultValue) {
		int dot = key.lastIndexOf('.');
		FlowElement element = BpmnModel.parse(resource.getData()).getFlowElement(key.substring(0, dot));
		Object value = element == null ? null : element.getProperties().get(key.substring(dot + 1));
		return value instanceof Map ? WfMultiLangUtils.getMultiLangValue((Map<?, ?>) value) : new LocaleString(defaultValue);
	}
}
