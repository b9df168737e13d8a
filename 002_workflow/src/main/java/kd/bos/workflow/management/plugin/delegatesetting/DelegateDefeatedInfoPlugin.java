/*
 * Shows, one grid row per setting, the delegate settings that failed to enable, with the reason
 * for each. It parses the "failureMessage" custom parameter as a JSON map from setting id to
 * reason. It loads the matching "wf_delegatesetting" entities and writes their fields and reasons
 * into "entryentity". A second pass looks up the "bos_entityobject" records for the settings'
 * entra bill ids in one batch and fills the two bill columns. The grid is cleared before filling,
 * so row i always belongs to entity i of the loaded list.
 */
package kd.bos.workflow.management.plugin.delegatesetting;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.EntryGrid;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.design.plugin.AbstractWorkflowPlugin;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.DelegateSettingEntity;

public  class DelegateDefeatedInfoPlugin extends AbstractWorkflowPlugin{
	private static final String ENTRYENTITY = "entryentity";
	@Override
	public void afterCreateNewData(EventObject e) {
		FormShowParameter parameter = this.getView().getFormShowParameter();
		String failureMessage = (String) parameter.getCustomParam("failureMessage");
		@SuppressWarnings("unchecked")
		Map<String, String> data = SerializationUtils.fromJsonString(failureMessage, Map.class);
		// Each map key must parse as a long; a non-numeric key throws here before any query runs.
		List<Long> ids = new ArrayList<>(data.size());
		Set<Map.Entry<String, String>> dataEntrySet = data.entrySet();
		for (Map.Entry<String, String> entry : dataEntrySet) {
			String key = entry.getKey();
			ids.add(Long.valueOf(key));
		}
		// Rows follow the order of this returned list, not the order of the JSON map.
		List<DelegateSettingEntity>delegateSettingEntitys = this.getRepositoryService().findEntitiesByFilters("wf_delegatesetting", new QFilter[]{new QFilter("id","in",ids)});
		// 先清除之前的实体面板数据
		this.getModel().deleteEntryData(ENTRYENTITY);
		EntryGrid entry = this.getView().<EntryGrid>getControl(ENTRYENTITY);
		IDataModel entryModel = entry.getModel();
		// 给实体面板里赋值
		List<String> entraBillIdList = new ArrayList<>(delegateSettingEntitys.size());
		for (int i = 0; i <delegateSettingEntitys.size(); i++) {
			DelegateSettingEntity delegateSettingEntity=delegateSettingEntitys.get(i);
			// Each new row is appended after the cleared grid, so the row index equals the loop
			// index i used in the setValue calls below.
			this.getModel().createNewEntryRow(ENTRYENTITY);
			entryModel.setValue("assignor",delegateSettingEntity.getAssignorId() , i);
			entryModel.setValue("trustee",delegateSettingEntity.getTrusteeId() , i);
			// The reason is found by the id's string form, matching the JSON key; for example, id
			// 1001 looks up "1001".
			String reason = data.get(String.valueOf(delegateSettingEntity.getId()));
			entryModel.setValue("reason",reason , i);
			entryModel.setValue("processnumber",delegateSettingEntity.getProcessDefinitionId(),i);
			entryModel.setValue("processname", delegateSettingEntity.getProcessDefinitionId(), i);
			entryModel.setValue("delegatenodename", delegateSettingEntity.getDelegateNodeName(),  i );
			String entraBillId = delegateSettingEntity.getEntraBillId();
			// The bill ids are gathered here so that one query can resolve all of them after the
			// loop.
			entraBillIdList.add(entraBillId);
			entryModel.setValue("delegaterule", delegateSettingEntity.getDelegateRule(),  i);
			entryModel.setValue("starttime", delegateSettingEntity.getStartTime().toString(), i);
			entryModel.setValue("endtime", delegateSettingEntity.getEndTime(), i);
		}
		// 根据委托设置对象上的委托单据标识，查询出单据名称
		DynamicObjectCollection entitys = QueryServiceHelper.query("bos_entityobject", "id,dentityid", new QFilter[]{new QFilter("dentityid","in",entraBillIdList)});
		// Maps each dentityid to its record id; if two records share a dentityid, the later one
		// wins.
		Map<String, String> entityMap=new HashMap<>();
		for (DynamicObject entity : entitys) {
			entityMap.put(entity.getString("dentityid"), entity.getString("id"));
		}
		// Walks the same entity list again, so index i still points at the row filled for that
		// entity.
		for (int i = 0; i <delegateSettingEntitys.size(); i++) {
			DelegateSettingEntity delegateSettingEntity=delegateSettingEntitys.get(i);
			String entraBillId = delegateSettingEntity.getEntraBillId();
			// A bill id with no matching record leaves both columns null.
			entryModel.setValue("entrabillnumber", entityMap.get(entraBillId), i);
			entryModel.setValue("entrabillname", entityMap.get(entraBillId), i);
		}
	}


}
