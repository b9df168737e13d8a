/*
 * Picker dialog that lists the nodes of a process definition that delegation can target and
 * returns the chosen one to the caller. getDelegateNodes builds the node list from the BPMN model
 * of the "procDefId" parameter. afterCreateNewData fills one locked row per node, and
 * afterBindData selects the row whose node id equals "delegateNodeId". Both steps call
 * getDelegateNodes separately, so the selected index is correct only if both calls return the
 * nodes in the same order. OK returns the focused row's id and localized name to the parent and
 * closes the dialog, or shows a tip if no row has focus.
 */
package kd.bos.workflow.management.plugin.delegatesetting;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.GraphicInfo;
import kd.bos.workflow.design.plugin.AbstractWorkflowPlugin;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;
import kd.bos.workflow.engine.impl.util.BpmnModelUtil;

/**
 * 工作流委托设置，委托节点插件
 * 
 */
public class WorkflowDelegateNodePlugin extends AbstractWorkflowPlugin implements RowClickEventListener {

    private static final String ENTRYENTITY = "entryentity";
    private static final String BTNOK = "btnok";

    @Override
    public void registerListener(EventObject e){
        super.registerListener(e);
        // Only the OK button's clicks are handled in click below.
        this.addClickListeners(BTNOK);
        EntryGrid entryGrid = this.getView().getControl(ENTRYENTITY);
        entryGrid.addRowClickListener(this);
    }
    
    @Override
    public void afterBindData(EventObject e){
        super.afterBindData(e);
        // Selection runs after binding, when the rows created in afterCreateNewData exist.
        setEntryGridFocusRow();
    }
    
    private void setEntryGridFocusRow(){
        // The parameter is optional; without it the plain empty string is used for the comparison
        // below.
        Object delegateNodeIdObj = getView().getFormShowParameter().getCustomParam("delegateNodeId");
        String delegateNodeId = "";
        if(delegateNodeIdObj != null){
            delegateNodeId = (String)delegateNodeIdObj;
        }
        List<FlowElement> delegateNodes = getDelegateNodes();
        int i = 0;
        for(FlowElement delegateNode : delegateNodes){
            // i counts every node, not just matches, so it equals the row index given to that node
            // in initEntryEntity.
            if(delegateNode.getId().equals(delegateNodeId)){
                EntryGrid entryGrid = getControl(ENTRYENTITY);
                entryGrid.selectRows(i);
            }
            i++;
        }
    }

    /**
     * 获取业务流程定义的委托节点
     */
    private List<FlowElement> getDelegateNodes(){
        List<FlowElement> delegateNodes = new ArrayList<>();
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        Long procDefId = (Long)customParams.get("procDefId");
        // A missing procDefId yields an empty list, and then no rows are created.
        if (WfUtils.isEmpty(procDefId)){
            return delegateNodes;
        }
        BpmnModel bpmnModel = this.getRepositoryService().getBpmnModel(procDefId, null);
        if ( bpmnModel == null) {
            return delegateNodes;
        }
        // Only elements that have a diagram location are considered.
        Map<String, GraphicInfo> locationMap = bpmnModel.getLocationMap();
        for (Map.Entry<String, GraphicInfo> location : locationMap.entrySet()) {
            String flowElementId = location.getKey();
            FlowElement flowElement = bpmnModel.getFlowElement(flowElementId);
            String type = flowElement.getType();
            // User tasks count unless they are the first node, while "AuditTask" and
            // "YunzhijiaTask" elements always count.
            if ((("UserTask".equals(type) && !BpmnModelUtil.isFirstNodeByModel((FlowNode)flowElement)) || "AuditTask".equals(type)) || "YunzhijiaTask".equals(type)) {
                delegateNodes.add(flowElement);
            }
        }
        return delegateNodes;
    }
    
    @Override
    public void afterCreateNewData(EventObject e){
        super.afterCreateNewData(e);
        initEntryEntity();
    }
    
    private void initEntryEntity(){
        List<FlowElement> delegateNodes = getDelegateNodes();
        if(!delegateNodes.isEmpty()){
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            Long procDefId = (Long)customParams.get("procDefId");
            // The resource supplies the localized node names.
            ResourceEntity resource = this.getRepositoryService().getResourceByProcDefId(procDefId);
            
            IDataModel model = this.getModel();
            model.deleteEntryData(ENTRYENTITY);
            // Creating exactly one row per node after clearing keeps row i aligned with node i.
            model.batchCreateNewEntryRow(ENTRYENTITY, delegateNodes.size());
            int i = 0;
            for(FlowElement delegateNode : delegateNodes){
                String activityId = delegateNode.getId();
                model.setValue("delegatenodeid", activityId, i);
                // The node id and name cells are locked so that the returned values stay those of
                // the model.
                this.getView().setEnable(false, i, "delegatenodeid");
                
                String activityNameMultiKey = BpmnModelUtil.getActivityNameMultiKey(activityId);
                // The name is read from the resource under the activity's multi-language key, and
                // the model's plain name is passed along with it.
                ILocaleString delegateNodeName = BpmnModelUtil.getMultiLangFieldValueFromResource(resource,activityNameMultiKey, delegateNode.getName());
                model.setValue("delegatenodename", delegateNodeName, i);
                this.getView().setEnable(false, i, "delegatenodename");
                
                i++;
            }
        }
    }
    
    @Override
    public void click(EventObject evt){
        super.click(evt);
        String key = ((Control)evt.getSource()).getKey();
        
        if (key.equals(BTNOK)) {
        	EntryGrid entryGrid = getControl(ENTRYENTITY);
            // A focus row of -1 means no row has focus, which leads to the tip instead of
            // returning data.
            int focusRow = entryGrid.getEntryState().getFocusRow();
            if(focusRow > -1){
                Map<String,Object> returnData = new HashMap<String, Object>(2);
                String delegateNodeId = (String)getModel().getValue("delegatenodeid",focusRow);
                ILocaleString delegateNodeName = (ILocaleString)getModel().getValue("delegatenodename",focusRow);
                returnData.put("delegatenodeid", delegateNodeId);
                returnData.put("delegatenodename", delegateNodeName);
                
                // The parent receives a map with exactly the keys "delegatenodeid" and
                // "delegatenodename".
                getView().returnDataToParent(returnData);
                getView().close();
            }else{
                getView().showTipNotification(ResManager.loadKDString("请选择委托节点。",
                        "WorkflowDelegateNodePlugin_0", "bos-wf-formplugin", new Object[0]));
            }
        }  
    }
}
