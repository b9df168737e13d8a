/*
 * Static registry that maps node and diagram type strings to JSON converter instances. The map is
 * filled once in the static initializer. getConverter returns the registered instance, or a new
 * NoCodeNodeJsonConverter for any type that is not registered.
 */
package kd.bos.workflow.nocode.converter;

import java.util.HashMap;
import java.util.Map;

public class NoCodeJsonConverterFactory {
	
	/**
	 * Written only by the static initializer and read afterwards; each registered converter is a
	 * single instance shared by all callers.
	 */
	private static Map<String, INoCodeJsonConverter> converters = new HashMap<>();
	
	static {
		//流程
		converters.put("BPMNDiagram", new NoCodeProcessJsonConverter());
		//线
		converters.put("SequenceFlow", new NoCodeEdgeJsonConverter());
		//开始
		converters.put("StartSignalEvent", new NoCodeStartEventJsonConverter());
		//结束
		converters.put("EndNoneEvent", new NoCodeEndEventJsonConverter());
		//审批节点
		converters.put("NoCodeAuditTask", new NoCodeAuditTaskJsonConverter());
		//处理节点
		converters.put("NoCodeUserTask", new NoCodeUserTaskJsonConverter());
		//通知节点
		converters.put("NoCodeNotifyTask", new NoCodeNotifyTaskJsonConverter());
		//分支聚合节点
		converters.put("NoCodeGateway", new NoCodeGatewayJsonConverter());
		//判断节点
		converters.put("NoCodeJudgeTask", new NoCodeJudgeTaskJsonConverter());
		//查询数据节点
		converters.put("QueryDataAutoTask", new NoCodeQueryDataTaskJsonConverter());
		//计算节点
		converters.put("CalculateAutoTask", new NoCodeCalculateTaskJsonConverter());
		//新建单据节点
		converters.put("NewBillAutoTask", new NoCodeNewBillAutoTaskJsonConverter());
		//更新单据节点
		converters.put("UpdateBillAutoTask", new NoCodeUpdateBillAutoTaskJsonConverter());

	}
	
	private NoCodeJsonConverterFactory() {}
	
	/**
	 * A null or unknown type finds no entry, so it falls back to a fresh NoCodeNodeJsonConverter
	 * on every call, unlike the shared registered instances.
	 */
	public static INoCodeJsonConverter getConverter(String type) {
		INoCodeJsonConverter converter = converters.get(type);
		if(converter != null) {
			return converter;
		}
		return new NoCodeNodeJsonConverter();
	}
	
}
