/*
 * String keys and fixed values shared by the no-code workflow JSON converters. They cover JSON
 * property names, leave-mode and gateway settings, participant types and relations, type markers
 * for size, position and auto-service parameters, and expression markers. They also hold a
 * template name and template id for each kind of no-code node. The class is final and has only
 * constants.
 */
package kd.bos.workflow.nocode.converter;

public final class NoCodeConverterConstants {
	
	/**
	 * The private constructor blocks instantiation, so the constants are used only through static
	 * access.
	 */
	private NoCodeConverterConstants() {}
	
	//无代码json信息
	public static final String NODES = "nodes";
	
	/**
	 * Key for the edge list, held beside the node list under NODES.
	 */
	public static final String EDGES = "edges";
	
	public static final String NOCODEWFMETADATA = "NoCodeWfMetaData";
	
	//json属性
	public static final String PROPERTY_TYPE = "_Type_";
	
	public static final String PROPERTY_ID = "id";
	
	public static final String PROPERTY_KEY = "key";
	
	public static final String PROPERTY_NAME = "name";
	
	public static final String PROPERTY_NUMBER = "number";
	
	public static final String PROPERTY_ITEMID = "itemId";
	
	public static final String PROPERTY_FORMID = "formId";
	
	public static final String PROPERTY_FIRETYPE = "fireType";
	
	public static final String PROPERTY_PARENTID = "parentId";
	
	public static final String PROPERTY_PARENTIDS = "parentIds";
	
	public static final String PROPERTY_DOCUMENTATION = "documentation";
	
	public static final String PROPERTY_ENTITYID = "entityId";
	
	public static final String PROPERTY_ENTITYNAME = "entityName";
	
	public static final String PROPERTY_ENTITYNUMBER = "entityNumber";
	
	public static final String PROPERTY_TASKSUBJECT = "taskSubject";
	
	public static final String PROPERTY_CONTENT = "content";
	
	public static final String PROPERTY_NOTIFYAPPROVERMSG = "notifyApproverMsg";
	
	public static final String PROPERTY_NOTIFYINITIATORPASSMSG = "notifyInitiatorPassMsg";
	
	public static final String PROPERTY_NOTIFYINITIATORREJECTMSG = "notifyInitiatorRejectMsg";
	
	/**
	 * Has the same value "content" as PROPERTY_CONTENT, so both constants resolve to the same JSON
	 * key.
	 */
	public static final String PROPERTY_NOTIFYMSG_CONTENT = "content";
	
	/**
	 * Key for the "check" flag kept next to the content key inside each notify-message object.
	 */
	public static final String PROPERTY_NOTIFYMSG_CHECK = "check";
	
	public static final String PROPERTY_NOTIFYMSGMUSTINPUT = "notifyMsgMustInput";
	
	public static final String PROPERTY_SETTING = "setting";
	
	public static final String PROPERTY_EXPRESSION = "expression";
	
	public static final String PROPERTY_REFNODEID = "refNodeId";
	
	public static final String PROPERTY_INPUTUSER = "inputUser";
	
	public static final String PROPERTY_INPUTCONTENT = "inputContent";
	
	public static final String PROPERTY_NODENAME = "nodeName";
	
	public static final String PROPERTY_ISNULLNODE = "isNullNode";
	
	public static final String PROPERTY_LEAVEMODE = "leaveMode";
	
	public static final String PROPERTY_SEQUENCE = "seq";
	
	public static final String PROPERTY_FILTER = "filter";
	
	public static final String PROPERTY_BILLID = "billId";
	
	public static final String PROPERTY_SOURCEDATA = "sourceData";
	
	public static final String PROPERTY_ALLOWTRANSFER = "allowTransfer";
	
	public static final String PROPERTY_ALLOWSENDTODO = "allowSendTodo";
	
	public static final String PROPERTY_TRIGGERPROCESS = "triggerProcess";
	
	public static final String PROPERTY_REJECTNODES = "rejectNodes";
	
	public static final String PROPERTY_FIREKIND ="fireKind";
	
	/**
	 * One of the two values defined here for the fireKind key; BIZOPERATE below is the other.
	 */
	public static final String PROPERTY_FIREKIND_BILLSUBMIT = "billSubmit";
	
	public static final String PROPERTY_FIREKIND_BIZOPERATE = "bizOperate";
	
	/**
	 * Parallel and exclusion are the two leaveMode values defined in this class.
	 */
	public static final String LEAVEMODE_PARALLEL = "parallel";
	
	public static final String LEAVEMODE_EXCLUSION = "exclusion";
	
	/**
	 * Fork and join name the two gateway roles; outSet and inSet are the keys for their settings.
	 */
	public static final String FORK = "fork";
	
	public static final String JOIN = "join";
	
	public static final String OUTSET = "outSet";
	
	public static final String INSET = "inSet";
	
	/**
	 * Both setting values are all lowercase, unlike most keys here, so they must be matched with
	 * that exact case.
	 */
	public static final String OUTSET_LEAVEWHENALLMEET = "leavewhenallmeet";
	
	public static final String INSET_ENTERWHENALLARRIVE = "enterwhenallarrive";
	
	public static final String PROPERTY_SIZE = "size";
	
	public static final String PROPERTY_SOURCE = "source";
	
	public static final String PROPERTY_TARGET = "target";
	
	public static final String PROPERTY_POSITION = "position";
	
	public static final String PROPERTY = "property";
	
	public static final String PARTICIPANT = "participant";
	
	public static final String PARTICIPANT_TYPE_PERSON = "person";
	
	public static final String PARTICIPANT_TYPE_PERSONRELATION = "personRelation";
	
	public static final String PARTICIPANT_PERSONRELATION_SELF = "self";
	
	/**
	 * "oneself" is a separate value from "self" above; the two strings are not interchangeable.
	 */
	public static final String PARTICIPANT_PERSONRELATION_ONESELF = "oneself";
	
	public static final String PARTICIPANT_PERSONRELATION_INDIRECTSUPERIOR = "indirectSuperior";
	
	public static final String PARTICIPANT_PERSONRELATION_SUPERIOR = "superior";
	
	public static final String PARTICIPANT_PERSONRELATION_EQUAL = "equal";
	
	public static final String PARTICIPANT_PERSONRELATION_SUBORDINATE = "subordinate";
	
	public static final String PARTICIPANT_TYPE_ORGRELATION = "orgRelation";
	
	public static final String PARTICIPANT_ORGRELATION_ALL = "all";
	
	public static final String PARTICIPANT_ORGRELATION_MANAGER = "manager";
	
	public static final String PARTICIPANT_ORGRELATION_DIRECT = "direct";
	
	/**
	 * Underscore-wrapped key, in the same style as PROPERTY_TYPE ("_Type_").
	 */
	public static final String PARTICIPANT_FIXED_ORG = "_orgs_";
	
	public static final String PARTICIPANT_APPROLE = "appRole";
	
	public static final String TYPE_SIZEINFO = "SizeInfo";
	
	public static final String TYPE_POSITIONINFO = "PositionInfo";
	
	public static final String TYPE_AUTOSERVICE = "AutoService";
	
	public static final String TYPE_INPARAM = "InParam";
	
	public static final String TYPE_OUTPARAM = "OutParam";
	
	public static final String SIZE_WIDTH = "width";
	
	public static final String SIZE_HEIGHT = "height";
	
	public static final String POSITION_X = "x";
	
	public static final String POSITION_Y = "y";
	
	
	//特殊属性值
	//表达式
	public static final String EXPRESSION_PREFIX = "#NOCODE#";
	
	/**
	 * Matches an optional "$", then "{", optional spaces, "proc." and the shortest run up to the
	 * first "}". For example, "${proc.amount}" and "{ proc.x}" both match, while "${bill.x}" does
	 * not. Because the quantifier is lazy, "${proc.a}+${proc.b}" yields two matches rather than
	 * one.
	 */
	public static final String REGEX_PROC_EXPRESSION = "\\$?\\{\\s*proc\\..+?\\}";
	
	//工作流模板标识
	public static final String TEMPLATE_NOCODENOTIFYTASK = "NoCodeNotifyTask";
	
	/**
	 * The template ids are boxed Long constants, so comparing them with other Long objects needs
	 * equals, not ==.
	 */
	public static final Long TEMPLATEID_NOCODENOTIFYTASK = 1397078032597925555L;
	
	public static final String TEMPLATE_NOCODEAUDITTASK = "NoCodeAuditTask";
	
	public static final Long TEMPLATEID_NOCODEAUDITTASK = 1397078032597923333L;
	
	public static final String TEMPLATE_NOCODEGATEWAY = "NoCodeGateway";
	
	public static final Long TEMPLATEID_NOCODEGATEWAY = 1397078032597924444L;
	
	public static final String TEMPLATE_NOCODEJUDGETASK = "NoCodeJudgeTask";
	
	public static final Long TEMPLATEID_NOCODEJUDGETASK = 1397078032597924455L;
	
	/**
	 * The template names match the type keys registered in NoCodeJsonConverterFactory, such as
	 * "NoCodeUserTask".
	 */
	public static final String TEMPLATE_NOCODEUSERTASK = "NoCodeUserTask";
	
	public static final Long TEMPLATEID_NOCODEUSERTASK = 1397078032597923344L;
	
	public static final String TEMPLATE_QUERYDATAAUTOTASK = "QueryDataAutoTask";
	
	public static final Long TEMPLATEID_QUERYDATAAUTOTASK = 1397078032597921111L;
	
	public static final String TEMPLATE_CALCULATEAUTOTASK = "CalculateAutoTask";
	
	public static final Long TEMPLATEID_CALCULATEAUTOTASK = 1397078032597926666L;
	
	public static final String TEMPLATE_NEWBILLAUTOTASK = "NewBillAutoTask";
	
	/**
	 * Returned by NoCodeNewBillAutoTaskJsonConverter.getTemplateId.
	 */
	public static final Long TEMPLATEID_NEWBILLAUTOTASK = 1397078032597921122L;
	
	public static final String TEMPLATE_UPDATEBILLAUTOTASK = "UpdateBillAutoTask";
	
	public static final Long TEMPLATEID_UPDATEBILLAUTOTASK = 1397078032597921133L;
	

	
}
