/*
 * Supports batch digital signing of workflow tasks. collectionData reads comma-separated task ids
 * from the form's custom parameters, loads the wf_task rows and sorts them into a SignInfoForBatch
 * by the flags in each row's control JSON. verifySignsForBatch checks existing signatures per
 * business key and moves failures into failList. signForBatch sends a client sign command for the
 * keys still pending. On success it shows a loading mask and caches the batch state and failList
 * in the page cache. The SignInfoForBatch built by collectionData is shared state that each later
 * step mutates.
 */
package kd.bos.workflow.taskcenter.plugin.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.LoadingType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ca.SignScheme;
import kd.bos.entity.ca.VerifySignInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.VarcharProp;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.operate.SignOperateCallback;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.ca.SignCommandParam;
import kd.bos.servicehelper.ca.SignCommandResult;
import kd.bos.servicehelper.ca.SignServiceHelper;
import kd.bos.workflow.taskcenter.plugin.entity.SignInfoForBatch;

/**
  * 工作流单据数字签名服务类
 *
 */
public class SignServiceUtil {
	private static Log logger = LogFactory.getLog(SignServiceUtil.class);

	/**
	 * Returns true when signScheme is null or when no map entry in the SignOperate JSON list has
	 * ClearPin equal to Boolean false. The first such entry makes the result false:
	 * [{"ClearPin":true},{"ClearPin":false}] gives false. Non-map entries are skipped, and
	 * non-Boolean values such as the string "false" are ignored.
	 */
	public static boolean getClearPin(SignScheme signScheme) {
		if (null == signScheme) {
			return true;
		}
		boolean clearPin = true;
		String signOperateStr = signScheme.getSignOperate();
		logger.info("ApprovalPluginUtil.doSignOperate sign signOperateStr: " + signOperateStr);
		List signOperateList = SerializationUtils.fromJsonString(signOperateStr, List.class);
		Object clearPinObj = null;
		for (Object obj : signOperateList) {
			if (!(obj instanceof Map)) {
				continue;
			}
			clearPinObj = ((Map<?, ?>) obj).get("ClearPin");
			if (clearPinObj instanceof Boolean && !((Boolean) clearPinObj)) {
				clearPin = false;
				break;
			}
		}
		return clearPin;
	}

	/**
	 * Converts the ids to the primary key type of formId before calling ORM.getByIds. They become
	 * strings for varchar keys and Longs parsed from toString otherwise, so "1001" becomes 1001L
	 * and a non-numeric id throws NumberFormatException.
	 */
	public static DynamicObjectCollection getSignDocs(String formId, List<Object> ids) {
		if (isStringPk(formId)) {
			ids = ids.stream().map(id -> String.valueOf(id)).collect(Collectors.toList());
		} else {
			ids = ids.stream().map(id -> Long.parseLong(id.toString())).collect(Collectors.toList());
		}
		ORM orm = ORM.create();
		return orm.getByIds(formId, ids);
	}

	/**
	 * True only when the entity's primary key property is a VarcharProp; every other key type
	 * counts as numeric.
	 */
	private static boolean isStringPk(String formId) {
		MainEntityType type = EntityMetadataCache.getDataEntityType(formId);
		ISimpleProperty pkProp = type.getPrimaryKey();
		if (pkProp instanceof VarcharProp) {
			return true;
		}
		return false;
	}

	/**
	 * 采集前端多选页面上的ids和控制信息
	 * 
	 * @param view 当前表单视图
	 * @return 批量数字签名控制和状态信息
	 */
	public static SignInfoForBatch collectionData(IFormView view) {
		SignInfoForBatch signInfoForBatch = new SignInfoForBatch();

		// Each comma-separated piece is parsed as a Long, so "11,12" yields [11, 12]; an empty or
		// non-numeric piece throws NumberFormatException.
		String taskIdsStr = (String) view.getFormShowParameter().getCustomParam("taskids");
		logger.info("SignServiceUtil.collectionData taskids: " + taskIdsStr);
		String[] arrs = taskIdsStr.split(",");
		Long[] taskids = new Long[arrs.length];
		int i = 0;
		for (String val : arrs) {
			taskids[i] = Long.valueOf(val);
			i++;
		}
		// Loads only the fields used below: control for the flags, entitynumber and businesskey
		// for grouping, billno for messages.
		DynamicObject[] collection = BusinessDataServiceHelper.load("wf_task",
				"businesskey, control, entitynumber, id, billno", new QFilter[] { new QFilter("id", "in", taskids) });
		for (DynamicObject dynamicObject : collection) {
			Long taskId = dynamicObject.getLong("id");
			boolean verifySignSetting = isSignSetting(dynamicObject, "dataSignedVerify");
			boolean signSetting = isSignSetting(dynamicObject, "dataSignedAdd");
			// Tasks with neither the verify nor the add flag are recorded as no-sign and take no
			// part in the entity checks.
			if (!verifySignSetting && !signSetting) {
				signInfoForBatch.addNoSignTaskIds(taskId);
				continue;
			}
			String entityNumberStr = dynamicObject.getString("entitynumber");
			// The first signing task fixes the batch entity number, and any later task with a
			// different one clears the same-entity flag. Entities A, A, B leave the entity as A
			// with sameEntity false.
			if (null == signInfoForBatch.getEntityNumber()) {
				signInfoForBatch.setEntityNumber(entityNumberStr);
			}
			if (signInfoForBatch.isSignForSameEntity()
					&& !signInfoForBatch.getEntityNumber().equals(entityNumberStr)) {
				signInfoForBatch.setSignForSameEntity(false);
			}
			String businessKey = dynamicObject.getString("businesskey");
			// The billno mapping is only used to prefix failure messages as "[billno]".
			signInfoForBatch.putBusinessAndBillnoMapping(businessKey, dynamicObject.getString("billno"));
			if (verifySignSetting) {
				signInfoForBatch.putVerifySignTask(businessKey, taskId);
			}
			if (signSetting) {
				signInfoForBatch.putSignTask(businessKey, taskId);
			}
		}
		// The total counts requested ids, including ones that loaded no row.
		view.getPageCache().put("totalCount", String.valueOf(taskids.length));
		return signInfoForBatch;
	}

	/**
	 * False when control is null or empty, parses to an empty map, or holds a non-Boolean value;
	 * {"dataSignedAdd":"true"} gives false because the value is a string.
	 */
	private static boolean isSignSetting(DynamicObject dynamicObject, String field) {
		String control = dynamicObject.getString("control");
		if (null == control || control.isEmpty()) {
			return false;
		}
		Map<String, Object> controlMap = SerializationUtils.fromJsonString(control, Map.class);
		if (null == controlMap || controlMap.isEmpty()) {
			return false;
		}
		Object value = controlMap.get(field);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return false;
	}

	/**
	 * 批量数字签名校验
	 * 
	 * @param signInfoForBatch 数字签名控制和状态信息
	 * @param failList         校验失败信息列表
	 */
	public static void verifySignsForBatch(SignInfoForBatch signInfoForBatch, List<String> failList) {
		// Nothing happens when no task asked for verification.
		if (!signInfoForBatch.isNeedVerifySignTask()) {
			return;
		}
		Map<String, List<Long>> verifySignMapping = signInfoForBatch.getVerifySignTask();
		List<Object> businessKeys = verifySignMapping.keySet().stream().collect(Collectors.<Object>toList());
		logger.info("SignServiceUtil.verifySignsForBatch() entityNumber: " + signInfoForBatch.getEntityNumber()
				+ ";businessKeys: " + businessKeys);
		// All keys are verified against the single batch entity number, the first one seen in
		// collectionData.
		Map<Object, VerifySignInfo> verifyResult = SignServiceHelper.verifySignByIds(signInfoForBatch.getEntityNumber(),
				businessKeys);
		Iterator<Map.Entry<Object, VerifySignInfo>> ite = verifyResult.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry<Object, VerifySignInfo> entry = ite.next();
			VerifySignInfo verifySignInfo = entry.getValue();
			logger.info("SignServiceUtil.verifySignsForBatch() verifySignInfo : " + verifySignInfo
					+ ";verifySignInfo.isSuccess(): " + verifySignInfo.isSuccess());
			if (verifySignInfo.isSuccess()) {
				continue;
			}
			String businessKey = String.valueOf(entry.getKey());
			logger.info("SignServiceUtil.verifySignsForBatch() businessKey : " + businessKey);
			// Removing the failing key's tasks keeps them out of the later signing step; the
			// message reads "[billno]" plus the verification message.
			signInfoForBatch.removeTask(businessKey);
			StringBuilder failMsg = new StringBuilder("");
			failMsg.append("[").append(signInfoForBatch.getBusinessAndBillnoMapping().get(businessKey)).append("]")
					.append(verifySignInfo.getMessage());
			failList.add(failMsg.toString());
		}
		logger.info("SignServiceUtil.verifySignsForBatch() failList : " + failList);
	}

	/**
	 * 批量添加数字签名
	 * 
	 * @param signInfoForBatch 数字签名控制和状态信息
	 * @param signScheme       流程数字签名服务配置信息
	 * @param failList         签名失败信息列表
	 */
	public static boolean signForBatch(SignInfoForBatch signInfoForBatch, SignScheme signScheme,
			SignOperateCallback signOperateCallback, List<String> failList, IFormView view) {
		// Returns true only when the sign command succeeded and the batch state was cached for
		// later continuation; every other path returns false.
		if (!signInfoForBatch.isNeedSignTask()) {
			return false;
		}
		List<Object> businessKeys = signInfoForBatch.getSignTask().keySet().stream()
				.collect(Collectors.<Object>toList());
		boolean clearPin = getClearPin(signScheme);
		logger.info("SignServiceUtil.signForBatch clearPin:" + clearPin);
		DynamicObjectCollection docs = getSignDocs(signInfoForBatch.getEntityNumber(), businessKeys);
		// The callback options must be set before the callback is placed into the sign command
		// parameters.
		setSignOperateCallbackOption(signOperateCallback);
		logger.info("SignServiceUtil.signForBatch businessKeys:" + businessKeys);
		SignCommandParam signParam = new SignCommandParam(signInfoForBatch.getEntityNumber(), docs, signOperateCallback,
				clearPin, false);
		SignCommandResult signResult = SignServiceHelper.sendClientSignCommand(signParam);
		logger.info("SignServiceUtil.signForBatch signResult:" + signResult);
		List<Object> needPkIds = signResult.getNeedPkIds();
		logger.info("SignServiceUtil.signForBatch signResult needPkIds:" + needPkIds);
		// When no document needs signing, the method returns before handling notNeedPkIds or the
		// operation result.
		if (null == needPkIds || needPkIds.isEmpty()) {
			return false;
		}
		List<Object> notNeedPkIds = signResult.getNotNeedPkIds();
		logger.info("SignServiceUtil.signForBatch signResult notNeedPkIds:" + notNeedPkIds);
		// Documents that need no signature have their sign task ids moved to noSignTaskIds before
		// the key is removed, so those tasks still appear in the no-sign list.
		for (Object pkId : notNeedPkIds) {
			String businessKey = String.valueOf(pkId);
			signInfoForBatch.getNoSignTaskIds().addAll(signInfoForBatch.getSignTask().get(businessKey));
			signInfoForBatch.removeTask(businessKey);
		}
		logger.info("SignServiceUtil.signForBatch signResult notNeedPkIds noSignTaskIds:"
				+ signInfoForBatch.getNoSignTaskIds());
		OperationResult opResult = signResult.getOperationResult();
		logger.info("SignServiceUtil.signForBatch opResult:" + opResult + ";opResult.isSuccess(): "
				+ opResult.isSuccess());
		// On success the serialized batch state and failList go into the page cache under
		// "signInfoForBatch" and "failList", and the loading mask is shown.
		if (opResult.isSuccess()) {
			showLoading(view, ResManager.loadKDString("批量添加数字签名中。", "SignServiceUtil_02", "bos-wf-formplugin", new Object[0]),
					true);
			Map<String, String> cacheMap = new HashMap<>();
			cacheMap.put("signInfoForBatch", SerializationUtils.toJsonString(signInfoForBatch));
			cacheMap.put("failList", SerializationUtils.toJsonString(failList));
			view.getPageCache().put(cacheMap);
			return true;
		}
		StringBuilder failMsg = null;
		// On failure every key that needed signing is dropped from the batch and gets the same
		// operation message, e.g. "[B001]" followed by that message.
		for (Object pkId : needPkIds) {
			String businessKey = String.valueOf(pkId);
			signInfoForBatch.removeTask(businessKey);
			failMsg = new StringBuilder("");
			failMsg.append("[").append(signInfoForBatch.getBusinessAndBillnoMapping().get(businessKey)).append("]")
					.append(opResult.getMessage());
			failList.add(failMsg.toString());
		}
		logger.info("SignServiceUtil.signForBatch failList :" + failList);
		return false;
	}

	/**
	 * Replaces the callback's option with a fresh OperateOption holding three string variables:
	 * isStrict false, signCallbackFlag true and signFirstSave false.
	 */
	public static void setSignOperateCallbackOption(SignOperateCallback signOperateCallback) {
		OperateOption options = OperateOption.create();
		options.setVariableValue("isStrict", "false");
		options.setVariableValue("signCallbackFlag", "true");
		options.setVariableValue("signFirstSave", "false");
		signOperateCallback.setOption(options);
	}

	/**
	 * Sends a setPageLoading client action for this page with the text, the default loading type
	 * and the given visibility flag.
	 */
	public static void showLoading(IFormView view, String msg, boolean visible) {
		HashMap<String, Object> paraMap = new HashMap(4);
		paraMap.put("text", msg);
		paraMap.put("type", LoadingType.Default.getType());
		paraMap.put("visible", visible);
		paraMap.put("pageId", view.getPageId());
		IClientViewProxy proxy = view.getService(IClientViewProxy.class);
		proxy.addAction("setPageLoading", paraMap);
	}
}
