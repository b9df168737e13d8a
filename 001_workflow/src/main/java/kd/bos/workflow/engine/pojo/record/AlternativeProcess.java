/*
 * Records one candidate process while a bill is being addressed. It is made by one of two build
 * factories, from a start info or from a definition entity. Both factories set only the definition
 * id. The parent process, org, start-condition result, parsed condition, key and scheme path are
 * filled in later by setters.
 */
package kd.bos.workflow.engine.pojo.record;

import java.util.List;
import java.util.Map;

import kd.bos.workflow.engine.impl.cmd.startup.BusinessModelVariableScope;
import kd.bos.workflow.engine.impl.model.ProcessDefinitionStartInfo;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.pojo.SchemePathItem;

/** A process considered while addressing a bill. */
public class AlternativeProcess {
	private Long processDefinitionId;
	private Map<String, Object> parentProcess;
	private Long orgId;
	/**
	 * A Boolean rather than a boolean, so besides true and false it can stay null when no start
	 * condition has been set.
	 */
	private Boolean startConditionStatus;
	private BusinessModelVariableScope parsedCondition;
	private String processKey;
	/**
	 * The scheme path steps, with targetScheme kept as a separate reference to one step.
	 */
	private List<SchemePathItem> schemePathItemList;
	private SchemePathItem targetScheme;

	/**
	 * Takes only the definition id from the start info; every other field starts null.
	 */
	public static AlternativeProcess build(ProcessDefinitionStartInfo startInfo) {
		AlternativeProcess process = new AlternativeProcess();
		process.processDefinitionId = startInfo.getProcessDefinitionId();
		return process;
	}

	/**
	 * Takes only the entity's id; the rest is left for the setters.
	 */
	public static AlternativeProcess build(ProcessDefinitionEntity processDefinition) {
		AlternativeProcess process = new AlternativeProcess();
		process.processDefinitionId = processDefinition.getId();
		return process;
	}

	public Long getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setParentProcess(Map<String, Object> parentProcess) {
		this.parentProcess = parentProcess;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setStartConditionStatus(Boolean startConditionStatus) {
		this.startConditionStatus = startConditionStatus;
	}

	public void setParsedCondition(BusinessModelVariableScope parsedCondition) {
		this.parsedCondition = parsedCondition;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public void setSchemePathItemList(List<SchemePathItem> schemePathItemList) {
		this.schemePathItemList = schemePathItemList;
	}

	public void setTargetScheme(SchemePathItem targetScheme) {
		this.targetScheme = targetScheme;
	}
}
