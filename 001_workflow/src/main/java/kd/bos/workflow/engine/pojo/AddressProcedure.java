/*
 * Mutable record of one attempt to address a bill to a process. The four-argument constructor
 * fixes the bill's key, operation, row and entity number. Setters then add the candidate
 * processes, the one entered, and the org data and flags found along the way.
 */
package kd.bos.workflow.engine.pojo;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.pojo.record.AlternativeProcess;

/** The record of how a bill was addressed to a process. */
public class AddressProcedure {
	private String businessKey;
	private String operation;
	private DynamicObject bill;
	private String entityNumber;
	/**
	 * Candidate processes weighed for the bill; null until setAlternativeProcesses is called.
	 */
	private List<AlternativeProcess> alternativeProcesses;
	/**
	 * The candidate that was actually entered, kept as a separate reference next to the list.
	 */
	private AlternativeProcess enteredProcess;
	private boolean addressByOrgStatus;
	private Long orgId;
	/**
	 * Ids of the parent orgs, filled by setParentOrgIds.
	 */
	private List<Long> parentOrgIds;
	private boolean findTheOnlyProcessStatus;
	private boolean unwanted;

	/**
	 * Leaves every reference null and every flag false; the setters fill them in later.
	 */
	public AddressProcedure() {
	}

	/**
	 * Fixes what identifies the bill; the candidates, the org data and the flags stay unset until
	 * their setters run.
	 */
	public AddressProcedure(String businessKey, String operation, DynamicObject bill, String entityNumber) {
		this.businessKey = businessKey;
		this.operation = operation;
		this.bill = bill;
		this.entityNumber = entityNumber;
	}

	public List<AlternativeProcess> getAlternativeProcesses() {
		return alternativeProcesses;
	}

	public void setAlternativeProcesses(List<AlternativeProcess> alternativeProcesses) {
		this.alternativeProcesses = alternativeProcesses;
	}

	public AlternativeProcess getEnteredProcess() {
		return enteredProcess;
	}

	public void setEnteredProcess(AlternativeProcess enteredProcess) {
		this.enteredProcess = enteredProcess;
	}

	public void setAddressByOrgStatus(boolean addressByOrgStatus) {
		this.addressByOrgStatus = addressByOrgStatus;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setParentOrgIds(List<Long> parentOrgIds) {
		this.parentOrgIds = parentOrgIds;
	}

	public void setFindTheOnlyProcessStatus(boolean findTheOnlyProcessStatus) {
		this.findTheOnlyProcessStatus = findTheOnlyProcessStatus;
	}

	public void setUnwanted(boolean unwanted) {
		this.unwanted = unwanted;
	}
}
