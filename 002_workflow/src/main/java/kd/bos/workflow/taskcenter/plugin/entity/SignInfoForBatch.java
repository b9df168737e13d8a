/*
 * Collects, for each business key of a batch approval, the task ids that need a signature
 * (signTask) or a signature check (verifySignTask). It also keeps the ids that need neither and
 * the bill number of each key. Callers fill it with the put and add methods and check the is…
 * methods to pick the next step. They drop keys with removeTask or removeTaskForSignFailed and
 * read the remaining batch from getTaskIds.
 */
package kd.bos.workflow.taskcenter.plugin.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;

/**
 * State of a batch approval with digital signatures; kept as JSON in the page cache between the
 * client signing round trip.
 */
public class SignInfoForBatch {

	private String entityNumber;
	/**
	 * Starts true and changes only through the setter; nothing in this class reads it.
	 */
	private boolean signForSameEntity = true;
	private List<Long> noSignTaskIds = new ArrayList<>();
	/**
	 * A LinkedHashMap, as created, keeps business keys in insertion order. That order fixes the
	 * order of getTaskIds and of the failure messages in removeTaskForSignFailed.
	 */
	private Map<String, List<Long>> signTask = new LinkedHashMap<>();
	private Map<String, List<Long>> verifySignTask = new LinkedHashMap<>();
	/**
	 * Read only by removeTaskForSignFailed. A key with no entry gives a message with the text null
	 * in place of the bill number.
	 */
	private Map<String, String> businessAndBillnoMapping = new HashMap<>();

	public String getEntityNumber() {
		return entityNumber;
	}

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public boolean isSignForSameEntity() {
		return signForSameEntity;
	}

	public void setSignForSameEntity(boolean signForSameEntity) {
		this.signForSameEntity = signForSameEntity;
	}

	public List<Long> getNoSignTaskIds() {
		return noSignTaskIds;
	}

	public void setNoSignTaskIds(List<Long> noSignTaskIds) {
		this.noSignTaskIds = noSignTaskIds;
	}

	public Map<String, List<Long>> getSignTask() {
		return signTask;
	}

	public void setSignTask(Map<String, List<Long>> signTask) {
		this.signTask = signTask;
	}

	public Map<String, List<Long>> getVerifySignTask() {
		return verifySignTask;
	}

	public void setVerifySignTask(Map<String, List<Long>> verifySignTask) {
		this.verifySignTask = verifySignTask;
	}

	public Map<String, String> getBusinessAndBillnoMapping() {
		return businessAndBillnoMapping;
	}

	public void setBusinessAndBillnoMapping(Map<String, String> businessAndBillnoMapping) {
		this.businessAndBillnoMapping = businessAndBillnoMapping;
	}

	public void addNoSignTaskIds(Long taskId) {
		noSignTaskIds.add(taskId);
	}

	public void putBusinessAndBillnoMapping(String businessKey, String billno) {
		businessAndBillnoMapping.put(businessKey, billno);
	}

	public void putSignTask(String businessKey, Long taskId) {
		// A second task for the same business key is appended to that key's list. Duplicate ids
		// are kept here and collapsed only by getTaskIds.
		signTask.computeIfAbsent(businessKey, k -> new ArrayList<>()).add(taskId);
	}

	public void putVerifySignTask(String businessKey, Long taskId) {
		verifySignTask.computeIfAbsent(businessKey, k -> new ArrayList<>()).add(taskId);
	}

	public boolean isNeedSignTask() {
		return !signTask.isEmpty();
	}

	public boolean isNeedVerifySignTask() {
		return !verifySignTask.isEmpty();
	}

	/**
	 * True only when both maps are empty. noSignTaskIds is not counted, so a batch made only of
	 * no-sign tasks returns true.
	 */
	public boolean isNoSignTask() {
		return signTask.isEmpty() && verifySignTask.isEmpty();
	}

	// Keeps the bill number mapping and the no-sign ids.
	public void removeTask(String businessKey) {
		signTask.remove(businessKey);
		verifySignTask.remove(businessKey);
	}

	// Every task still in the batch, each once.
	public List<Long> getTaskIds() {
		// The LinkedHashSet drops duplicates and keeps first-seen order: no-sign ids, then sign
		// ids, then verify ids. For example, noSign [1], sign {a:[2,1]} and verify {a:[3]} give
		// [1,2,3].
		Set<Long> ids = new LinkedHashSet<>(noSignTaskIds);
		for (List<Long> list : signTask.values()) {
			ids.addAll(list);
		}
		for (List<Long> list : verifySignTask.values()) {
			ids.addAll(list);
		}
		return new ArrayList<>(ids);
	}

	// Drops every bill still waiting for a signature, with one "[billno]..." message each.
	public void removeTaskForSignFailed(List<String> failList) {
		String format = ResManager.loadKDString("[%1$s]添加数字签名失败，该任务未提交。", "SignInfoForBatch_1", "bos-wf-formplugin", new Object[0]);
		// Iterates over a copy of the keys because removeTask deletes from signTask inside the
		// loop. Iterating the live key set would throw ConcurrentModificationException.
		for (String businessKey : new ArrayList<>(signTask.keySet())) {
			// Also drops the same key from verifySignTask, so a bill whose signing failed leaves
			// no pending check. Keys present only in verifySignTask stay.
			removeTask(businessKey);
			// Appends to the caller's list, which must be non-null and mutable.
			failList.add(String.format(format, businessAndBillnoMapping.get(businessKey)));
		}
	}
}
