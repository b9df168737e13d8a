/*
 * Keeps a bill's LockStatus field in step with its workflow process. On "start" the field is set
 * to "1" and saved. On "end", "terminate" or "procInstWithdraw" it is set back to "0" and saved,
 * unless the bill still has other unfinished process instances. The plugin only logs and returns
 * when the bill cannot be loaded or its type has no LockStatus property.
 */
package kd.bos.workflow.nocode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.api.AgentExecution;
import kd.bos.workflow.engine.EntityNumberConstant;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.extitf.IWorkflowPlugin;

public class NoCodeProcessPlugin implements IWorkflowPlugin {
	
	/**
	 * Instance logger; messages name the entity number and business key so a skipped update can be
	 * traced to one bill.
	 */
	private Log log = LogFactory.getLog(this.getClass());
	
	private static final String LOCKSTATUS = "LockStatus";

	@Override
	public void notify(AgentExecution execution) {
		String event = execution.getEventName();
		String entityNumber = execution.getEntityNumber();
		String businessKey = execution.getBusinessKey();
		DynamicObject dynObj = WfUtils.findBusinessObject(businessKey, entityNumber);
		if (dynObj == null) {
			log.info(String.format("%s %s may have been deleted.", entityNumber, businessKey));
			return;
		} else if (dynObj.getDynamicObjectType().getProperty(LOCKSTATUS) == null) {
			log.info(String.format("%s has no attribute %s", entityNumber, LOCKSTATUS));
			return;
		} else {
			Object lockStatus = dynObj.get(LOCKSTATUS);
			// Any other event name falls through the switch with no change and no save.
			switch (event) {
				case "start":
					// Literal-first equals also treats a null lock status as "not locked", so the
					// bill is locked and saved.
					if("1".equals(lockStatus)) {
						log.info(String.format("The value of lockstatus is already 1. %s-%s", entityNumber, businessKey));
						return;
					}
					dynObj.set(LOCKSTATUS, "1");
					SaveServiceHelper.save(new DynamicObject[] { dynObj });
					break;
				case "end":
				case "terminate":
				case "procInstWithdraw":
					// Already unlocked, so the query and the save are skipped.
					if("0".equals(lockStatus)) {
						log.info(String.format("The value of lockstatus is already 0. %s-%s", entityNumber, businessKey));
						return;
					}
					QFilter[] filters = new QFilter[]{new QFilter("businessKey", "=", businessKey),
							new QFilter("endTime", "is null", null)};
					// Looks up process instances for this business key whose endTime is still
					// null, meaning they are unfinished.
					DynamicObjectCollection result = QueryServiceHelper.query(EntityNumberConstant.getHiProcInstEntityNumber(), "id", filters);
					// More than one unfinished instance keeps the bill locked; with zero or one
					// row the lock is released.
					if(result.size() > 1){
						log.info(String.format("There are other processes for this bill. %s-%s", entityNumber, businessKey));
						return;
					}
					dynObj.set(LOCKSTATUS, "0");
					SaveServiceHelper.save(new DynamicObject[] { dynObj });
					break;
			}
		}
	}

}
