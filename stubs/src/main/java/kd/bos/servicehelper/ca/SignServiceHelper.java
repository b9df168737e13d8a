// Stand-in for the platform: digital signatures, kept as bos_signature rows (entitynumber, pkid, signtext, cleartext, verified).
package kd.bos.servicehelper.ca;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ca.VerifySignInfo;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class SignServiceHelper {
	private static final String SIGNATURE = "bos_signature";

	// A document passes when it has a signature row not marked verified = false.
	public static Map<Object, VerifySignInfo> verifySignByIds(String entityNumber, List<Object> pkIds) {
		Map<Object, VerifySignInfo> result = new LinkedHashMap<>();
		for (Object pkId : pkIds) {
			DynamicObject sign = find(entityNumber, pkId);
			if (sign == null) {
				result.put(pkId, new VerifySignInfo(false, ResManager.loadKDString("单据没有数字签名。", "SignServiceHelper_1", "bos-wf-engine", new Object[0])));
			} else if ("false".equals(String.valueOf(sign.get("verified")))) {
				result.put(pkId, new VerifySignInfo(false, ResManager.loadKDString("数字签名校验不通过。", "SignServiceHelper_2", "bos-wf-engine", new Object[0])));
			} else {
				result.put(pkId, new VerifySignInfo(true, null));
			}
		}
		return result;
	}

	// A document needs signing when it has no signature row yet; the command succeeds when some document needs it.
	public static SignCommandResult sendClientSignCommand(SignCommandParam param) {
		SignCommandResult result = new SignCommandResult();
		for (DynamicObject doc : param.getDocs()) {
			boolean signed = find(param.getEntityNumber(), doc.getPkValue()) != null;
			(signed ? result.getNotNeedPkIds() : result.getNeedPkIds()).add(doc.getPkValue());
		}
		boolean sent = !result.getNeedPkIds().isEmpty();
		result.getOperationResult().setSuccess(sent);
		if (!sent) {
			result.getOperationResult().setMessage(ResManager.loadKDString("没有需要签名的单据。", "SignServiceHelper_3", "bos-wf-engine", new Object[0]));
		}
		return result;
	}

	// One signature row per document key of signTexts, replacing an earlier one.
	public static void saveSignMessage(String entityNumber, Map<Object, Object> signTexts, Map<Object, Object> clearTexts) {
		for (Map.Entry<Object, Object> e : signTexts.entrySet()) {
			Map<String, Object> row = new HashMap<>();
			DynamicObject old = find(entityNumber, e.getKey());
			if (old != null) {
				row.put("id", old.getPkValue());
			}
			row.put("entitynumber", entityNumber);
			row.put("pkid", e.getKey());
			row.put("signtext", e.getValue());
			row.put("cleartext", clearTexts == null ? null : clearTexts.get(e.getKey()));
			row.put("verified", Boolean.TRUE);
			Store.put(SIGNATURE, row);
		}
	}

	private static DynamicObject find(String entityNumber, Object pkId) {
		List<DynamicObject> rows = Store.find(SIGNATURE, new QFilter[] { new QFilter("entitynumber", "=", entityNumber), new QFilter("pkid", "=", pkId) });
		return rows.isEmpty() ? null : rows.get(0);
	}
}
