/*
 * Backs the batch approve or reject dialog: it fills in a default opinion, and on OK it submits
 * the selected tasks, signing or verifying digital signatures first when the tasks need them.
 * submitDataForBatch picks one of four paths. Each path ends in submitDataAndReturn, which calls
 * submitData and then returnDataToParent. When signing is finished on the client, signCallback
 * resumes the flow from the signInfoForBatch and failList entries in the page cache.
 * returnDataToParent also needs totalCount in that cache, and it closes the dialog.
 */
package kd.bos.workflow.taskcenter.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.ClientCallback;
import kd.bos.form.ClientMethodResult;
import kd.bos.form.SignCallbackEvent;
import kd.bos.form.SignCallbackLisenter;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.operate.SignOperateCallback;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.ca.SignServiceHelper;
import kd.bos.workflow.design.plugin.AbstractWorkflowPlugin;
import kd.bos.workflow.engine.WFMultiLangConstants;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.msg.quantitysum.LocalVariables;
import kd.bos.workflow.taskcenter.plugin.entity.SignInfoForBatch;
import kd.bos.workflow.taskcenter.plugin.util.SignServiceUtil;

public class ApprovalPageBatchPlugin extends AbstractWorkflowPlugin implements RowClickEventListener, SignCallbackLisenter {

    private static Log logger = LogFactory.getLog(ApprovalPageBatchPlugin.class);

    private static final String MSG_APPROVAL = "msg_approval";
    private static final String BTNCANCEL = "btncancel";
    private static final String BTNOK = "btnok";
    public static final String TASKIDS = "taskids";
    public static final String FORMID = "wf_approvalpage_batch";
    /**
     * Custom show parameter holding the operation; "approve" means approval, and any other value,
     * including null, is handled as a rejection.
     */
    public static final String BATCHOPTYPE = "batchoptype";

    @Override
    public void initialize() {

        this.addClickListeners(new String[]{BTNCANCEL, BTNOK});
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        // Only sets the opening opinion text; submitData later reads whatever the user left in
        // this field.
        String opType = (String) getView().getFormShowParameter().getCustomParam(BATCHOPTYPE);
        if ("approve".equals(opType)) {
            this.getModel().setValue(MSG_APPROVAL, WFMultiLangConstants.getApproveMsgTip());
        } else {
            this.getModel().setValue(MSG_APPROVAL, ResManager.loadKDString("驳回", "ApprovalPageBatchPlugin_0", "bos-wf-formplugin"));
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        String key = ((Control) evt.getSource()).getKey();
        switch (key){
            case BTNOK:
                submitDataForBatch();
                break;
            case BTNCANCEL:
                // Marks the model unchanged before closing, so the edited opinion is thrown away
                // rather than kept as pending changes.
                getModel().setDataChanged(false);
                getView().close();
                break;
            default:
                break;
        }
    }

    private void submitDataForBatch(){
        //归集数据
        SignInfoForBatch signInfoForBatch = SignServiceUtil.collectionData(this.getView());
        logger.info("ApprovalPageBatchPlugin.submitDataForBatch signInfoForBatch collectionData entityNumber: " + signInfoForBatch.getEntityNumber()
        + ";noSignTaskIds: " + signInfoForBatch.getNoSignTaskIds() + ";signTask: " + signInfoForBatch.getSignTask()
        + ";verifySignTask: " + signInfoForBatch.getVerifySignTask() + ";businessAndBillnoMapping: " + signInfoForBatch.getBusinessAndBillnoMapping()
        + ";signForSameEntity: " + signInfoForBatch.isSignForSameEntity());
        List<Long> noSignTaskIds = signInfoForBatch.getNoSignTaskIds();
        Map<String, String> businessAndBillnoMapping = signInfoForBatch.getBusinessAndBillnoMapping();

        List<String> failList = new ArrayList<>();
        // The checks run in this order. If the tasks span several entities, only the tasks that
        // need no signature are submitted, and every non-null bill number in the mapping gets the
        // "sign from the bill's own menu" message.
        if (!signInfoForBatch.isSignForSameEntity()) {
            logger.info("ApprovalPageBatchPlugin.submitDataForBatch signForSameEntity is false.");
            String formatErrMsg = ResManager.loadKDString("[%1$s]该任务需要添加或验证数字签名，请在左侧导航栏中点击进入该单据的子菜单完成审批。", "ApprovalPageBatchPlugin_01", "bos-wf-formplugin");
            submitDataAndReturn(noSignTaskIds, businessAndBillnoMapping, failList, formatErrMsg);
            return;
        }

        // Nothing needs signing or verifying, so all collected no-sign tasks go straight to
        // submission with no extra messages.
        if (signInfoForBatch.isNoSignTask()) {
            logger.info("ApprovalPageBatchPlugin.submitDataForBatch noSignTask is true.");
            submitDataAndReturn(noSignTaskIds, businessAndBillnoMapping, failList, null);
            return;
        }

        // A sign scheme is looked up by the entity's form number; without one, only the no-sign
        // tasks are submitted and each bill is reported as failed.
        QFilter[] qFilter = {new QFilter("formnumber", "=", signInfoForBatch.getEntityNumber())};
        boolean configSignScheme = QueryServiceHelper.exists("sign_scheme", qFilter);
        if (!configSignScheme) {
            logger.info("ApprovalPageBatchPlugin.submitDataForBatch signScheme is null.");
            String formatErrMsg = ResManager.loadKDString("[%1$s]没有签名方案，不能验证或添加数字签名。", "ApprovalPageBatchPlugin_02", "bos-wf-formplugin");
            submitDataAndReturn(noSignTaskIds, businessAndBillnoMapping, failList, formatErrMsg);
            return;
        }

        //验签
        SignServiceUtil.verifySignsForBatch(signInfoForBatch, failList);
        SignOperateCallback signOperateCallback = new SignOperateCallback(this.getView(), this, null,
                ClientCallback.SignClientType.Secondry, "signForApproval");
        // A true result means signing continues on the client and submission happens in
        // signCallback, so this method must stop here to avoid submitting twice.
        boolean submitDataInSignCallBack = SignServiceUtil.signForBatch(signInfoForBatch, null, signOperateCallback, failList, getView());

        if (submitDataInSignCallBack) {
            return;
        }

        // Signing finished without a client round trip, so every task still held by
        // signInfoForBatch is submitted.
        noSignTaskIds = signInfoForBatch.getTaskIds();
        logger.info("ApprovalPageBatchPlugin.submitDataForBatch noSignTaskIds: " + noSignTaskIds);
        submitDataAndReturn(noSignTaskIds, businessAndBillnoMapping, failList, null);
    }

    /**
     * Submits first and then adds the formatted per-bill messages. A null format leaves failList
     * as it came from verification or signing.
     */
    private void submitDataAndReturn(List<Long> taskIdsNormal, Map<String, String> businessAndBillnoMapping, List<String> failList, String formatErrMsg) {
        String submitDataResult = submitData(taskIdsNormal);
        if(null != formatErrMsg){
            logger.info("ApprovalPageBatchPlugin.submitDataAndReturn formatErrMsg :"+ formatErrMsg);
            packageFailList(businessAndBillnoMapping, failList, formatErrMsg);
        }
        logger.info("ApprovalPageBatchPlugin.submitDataAndReturn failList :" + failList);
        returnDataToParent(submitDataResult, failList);
    }

     @Override
    public void signCallback(SignCallbackEvent evt) {
        // Clears the loading indicator shown while the client was signing.
        SignServiceUtil.showLoading(this.getView(), "", false);

        //获取已存入缓存的数据
        String signInfoForBatchStr = getPageCache().get("signInfoForBatch");
        logger.info("ApprovalPageBatchPlugin.signCallback signInfoForBatchStr: " + signInfoForBatchStr);
        SignInfoForBatch signInfoForBatch = SerializationUtils.fromJsonString(signInfoForBatchStr, SignInfoForBatch.class);
        logger.info("ApprovalPageBatchPlugin.signCallback signInfoForBatch : " + signInfoForBatch.getEntityNumber()
        + ";noSignTaskIds: " + signInfoForBatch.getNoSignTaskIds() + ";signTask: " + signInfoForBatch.getSignTask()
        + ";verifySignTask: " + signInfoForBatch.getVerifySignTask() + ";businessAndBillnoMapping: " + signInfoForBatch.getBusinessAndBillnoMapping()
        + ";signForSameEntity: " + signInfoForBatch.isSignForSameEntity());
        String failListStr = getPageCache().get("failList");
        logger.info("ApprovalPageBatchPlugin.signCallback failListStr: " + failListStr);
        // Deserialized as a raw List; the entries are used as the message strings added during
        // verification and signing.
        List<String> failList = SerializationUtils.fromJsonString(failListStr, List.class);
        logger.info("ApprovalPageBatchPlugin.signCallback failList: " + failList);
        List<Long> taskIds = null;
        Map<String, String> businessAndBillnoMapping = signInfoForBatch.getBusinessAndBillnoMapping();

        ClientMethodResult ret = evt.getResult();
        logger.info("ApprovalPageBatchPlugin.signCallback() ret.getSuccess(): " + ret.getSuccess());
        //签名未成功
        if (!ret.getSuccess()) {
            signInfoForBatch.removeTaskForSignFailed(failList);
            taskIds = signInfoForBatch.getTaskIds();
            submitDataAndReturn(taskIds, businessAndBillnoMapping, failList, null);
            return;
        }

        // A failure while saving the signatures is handled like a signing failure. The exception
        // is logged and not rethrown, so the dialog still returns a result.
        try{
            logger.info("ApprovalPageBatchPlugin.signCallback() save signInfo begin.");
            Map<Object, Object> signTextsMap = ret.getResult();
            String clearTextStr = evt.getClearText();
            Map<Object, Object> clearTextMap = SerializationUtils.fromJsonString(clearTextStr, Map.class);
            //保存数字签名信息
            logger.info("ApprovalPageBatchPlugin.signCallback() save signInfo begin entityNumber: " + signInfoForBatch.getEntityNumber()
                    + ";signTextsMap: " + signTextsMap + ";clearTextMap: " + clearTextMap);
            SignServiceHelper.saveSignMessage(signInfoForBatch.getEntityNumber(), signTextsMap, clearTextMap);
            taskIds = signInfoForBatch.getTaskIds();
            logger.info("ApprovalPageBatchPlugin.signCallback() save signInfo end.");
        }catch (Exception e){
            logger.info("ApprovalPageBatchPlugin.signCallback() save signInfo exception: " + WfUtils.getExceptionStacktrace(e));
            signInfoForBatch.removeTaskForSignFailed(failList);
            taskIds = signInfoForBatch.getTaskIds();
            logger.info(WfUtils.getExceptionStacktrace(e));
        }

        //返回前端结果
        submitDataAndReturn(taskIds, businessAndBillnoMapping, failList, null);
    }

    /**
     * Adds one message per non-null bill number in the mapping. For example, values {"B01", null}
     * add only "[B01]…", built from formatErrMsg.
     */
    private void packageFailList(Map<String, String> businessAndBillnoMapping, List<String> failList, String formatErrMsg){
        Collection<String> values = businessAndBillnoMapping.values();
        for (String v : values) {
            if(null == v){
                continue;
            }
            failList.add(String.format(formatErrMsg, v));
        }
    }

    /**
     * failedCount is always recomputed as totalCount minus successCount. For example, totalCount 5
     * and successCount 3 give 2, whatever the service reported. totalCount must be in the page
     * cache as a decimal string, or Integer.valueOf throws.
     */
    private void returnDataToParent(String submitDataResult, List<String> failList){
        JSONObject jsonObject = new JSONObject();
        int totalCount = Integer.valueOf(getPageCache().get("totalCount"));
        int successCount = 0;
        int failedCount = 0;
        List<String> failListForSubmitData = new ArrayList<>(0);

        if(null != submitDataResult){
            logger.info("ApprovalPageBatchPlugin.returnDataToParent submitDataResult: " + submitDataResult);
            // The parsed service result is reused as the reply, so any other keys it carries pass
            // through to the parent.
            jsonObject = (JSONObject) JSON.parse(submitDataResult);
            successCount = jsonObject.getIntValue("successCount");
            failedCount = jsonObject.getIntValue("failedCount");
            // The service's own failList is read only when it reports failures; otherwise the list
            // starts empty.
            if(failedCount > 0){
                JSONArray failListJSON = jsonObject.getJSONArray("failList");
                failListForSubmitData = failListJSON.stream().map(item -> item.toString()).collect(Collectors.toList());
            }
        }

        if(!failList.isEmpty()){
            // Local signature and verification messages follow the service's failure messages.
            failListForSubmitData.addAll(failList);
        }

        jsonObject.put("successCount", successCount);
        jsonObject.put("failedCount", totalCount - successCount);
        jsonObject.put("failList", failListForSubmitData);

        getView().returnDataToParent(jsonObject.toJSONString());
        getView().close();
    }

    private String submitData(List<Long> taskIds) {
        // No tasks means no service call; the null result makes returnDataToParent report zero
        // successes.
        if(null == taskIds || taskIds.isEmpty()){
            return null;
        }
        StringBuilder taskIdsStr = new StringBuilder("");
        for (Long taskId : taskIds) {
            taskIdsStr.append(taskId).append(",");
        }
        logger.info("ApprovalPageBatchPlugin.submitData(List<Long>) taskIdsStr: " + taskIdsStr);
        LocalVariables.putLocalVariables(true, new String[]{"tohandle", "handled"});
        String opType = (String) getView().getFormShowParameter().getCustomParam(BATCHOPTYPE);
        Map<String, Object> variables = new HashMap<>();
        // The opinion is sent both as the message argument and as the auditMessage variable, and
        // the operation type goes in under two variable keys.
        ILocaleString msg = (ILocaleString) this.getModel().getValue(MSG_APPROVAL);
        variables.put("batchOpType", opType);
        variables.put("auditType", opType);
        variables.put("auditMessage", msg);

        // Builds a comma-joined id list and drops the trailing comma; for example, [11, 12]
        // becomes "11,12," and then "11,12".
        return getTaskService().updateBillAndCompleteForBatch(taskIdsStr.substring(0, taskIdsStr.lastIndexOf(",")), msg, variables);
    }
}
