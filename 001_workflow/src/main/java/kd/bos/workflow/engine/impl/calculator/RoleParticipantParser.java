/*
 * Resolves the users behind a workflow role participant. getUsers checks the participant model and
 * builds a map of allowed dimension ids per entity from the optional dimension expressions. It
 * then loads the wf_role record and turns the bill's organisation field into one or more org ids,
 * using one of three branches. For each org id, getMatchedEntryRoles looks for role entries bound
 * to that org that pass isDimensionMatched, and climbs to superior orgs when none do. doExtract
 * then turns each matched entry into its user, or into a substitute when that user is missing or
 * disabled. getUsers passes the "dimenDesc" text to isDimensionMatched through a RunTimeLog
 * transient variable, and every step writes nested RunTimeLog blocks, so createBlock and endBlock
 * calls must stay paired.
 */
package kd.bos.workflow.engine.impl.calculator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.model.PersonQueryType;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.workflow.engine.WfRoleDimensionUtil;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.delegate.VariableScope;
import kd.bos.workflow.engine.identity.ParticipantPositionEntity;
import kd.bos.workflow.engine.impl.context.Context;
import kd.bos.workflow.engine.impl.log.ParticipantParseProcess;
import kd.bos.workflow.engine.impl.log.RunTimeLog;
import kd.bos.workflow.engine.impl.persistence.entity.management.ParticipantModelEntity;
import kd.bos.workflow.engine.impl.util.FilterDimemsionsUtils;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.exception.WFErrorCode;

/**
 * 角色参与人计算
 *
 */
public class RoleParticipantParser {
    /**
     * Property keys of the wf_role entity and of its roleentry rows; the two ALTERNATETYPE_*
     * values are the values the alternatetype field is compared against.
     */
    private final String WF_ROLE = "wf_role";
    private final String WF_ROLE_ORGUNIT = "orgunit";
    private final String WF_ROLE_ROLEENTRY = "roleentry";
    private final String ROLEENTRY_USER = "user";
    private final String ROLEENTRY_ALTERNATETYPE = "alternatetype";
    private final String ALTERNATETYPE_ITEM_SUPERIOR = "superior";
    private final String ALTERNATETYPE_ITEM_DESIGNATEDPERSON = "designatedPerson";
    private final String ROLEENTRY_ALTERNATEUSER = "alternateuser";
    private final String ROLEENTRY_ORG = "org";

    protected static Log logger = LogFactory.getLog(RoleParticipantParser.class);

    /**
     * Created eagerly when the class loads and handed out by getInstance; the private constructor
     * keeps this the only instance.
     */
    private static RoleParticipantParser uniqueInstance = new RoleParticipantParser();

    public static final String SUPERIOR = "superior";

    /**
     * 私有构造方法
     */
    private RoleParticipantParser() {
    }

    protected static RoleParticipantParser getInstance() {
        return uniqueInstance;
    }

    /**
     * 角色解析
     *
     * @param pme           参与人model
     * @param variableScope 变量域
     * @param businessKey    业务OID
     * @return 办理人OID
     */
    protected List<Long> getUsers(ParticipantModelEntity pme, VariableScope variableScope, String businessKey) {
        // The entity number is read before the null check because the dimension, entry and header
        // field lookups below all need it alongside businessKey.
        String entityNumber = WfUtils.getEntityNumberFromVariableScope(variableScope);
        // Users are appended per matched entry without removing duplicates, so the same id can
        // appear more than once when several orgs or entries resolve to it.
        List<Long> userIds = new ArrayList<>(3);
        if (null == pme) {
            return userIds;
        }
        logger.info(String.format("RoleParticipantParser.getUsers [%s-%s-%s]", pme.getId(), entityNumber, businessKey));
        try {
            String businessOrg = pme.getBusinessOrgField();//表达式界面选择出来的字段

            Long roleId = pme.getRoleId();
            String dimensionField = pme.getDimensionField();

            logger.info(String.format("RoleParticipantParser.getUsers dimensionField[%s]", dimensionField));

            // The bill organisation field and the role are both required; the KDException thrown
            // here is rewrapped by the catch at the end of the method.
            if (WfUtils.isEmpty(businessOrg)) {
                throw new KDException(WFErrorCode.illegAlargumentException(),
                        ResManager.loadKDString("该角色参与人 【单据组织】字段未设置", "RoleParticipantParser_1",
                                "bos-wf-engine"));
            }
            if (WfUtils.isEmpty(roleId)) {
                throw new KDException(WFErrorCode.illegAlargumentException(),
                        ResManager.loadKDString("该角色参与人 【角色】未设置", "RoleParticipantParser_2", "bos-wf-engine"));
            }
            //查询角色，收集角色多维的值，下面计算角色的时候用,这个数据结构是map entityNumber-List<String>
            Map<String, List<String>> dimensionMap = new HashMap<>(3);
            // dimensionField is a JSON map whose values are JSON objects carrying showName and
            // entityNumber. Each value is evaluated against the bill into allowed ids, which are
            // stored as strings because isDimensionMatched compares them with string column
            // values. If two values name the same entityNumber, the later one replaces the
            // earlier.
            if (WfUtils.isNotEmpty(dimensionField)) {
                Map<String, Object> map = SerializationUtils.fromJsonString(dimensionField, Map.class);
                StringBuilder dimensionDesc = new StringBuilder();
                for (Object value : map.values()) {
                    JSONObject obj = JSONObject.parseObject(value.toString());
                    dimensionDesc.append(obj.get("showName")).append(",");
                    dimensionMap.put((String) obj.get("entityNumber"), toStringList(FilterDimemsionsUtils.parseOptionObjectData(value.toString(), businessKey, entityNumber, variableScope)));
                }
                // Drops the trailing comma, so "Dept,Project," becomes "Dept,Project";
                // isDimensionMatched reads this "dimenDesc" variable only for its log text.
                if (dimensionDesc.length() > 0) {
                    RunTimeLog.get().setTransientVariable("dimenDesc", dimensionDesc.deleteCharAt(dimensionDesc.length() - 1).toString());
                }
            }
            DynamicObject role = null;
            // A failed load is logged and swallowed, so a missing role yields an empty user list
            // instead of an error.
            try {
                role = BusinessDataServiceHelper.loadSingle(roleId, WF_ROLE);
            } catch (Exception e) {
                String msg = String.format(ResManager.loadKDString("工作流角色[%1$s]不存在,异常信息[%2$s]", "RoleParticipantParser_6", "bos-wf-engine"), roleId, e.getMessage());
                logger.info(msg);
            }
            if (role == null) {
                return userIds;
            }
            //如果没有设置组织直接返回，防止空指针异常
            DynamicObject rootOrg = role.getDynamicObject(WF_ROLE_ORGUNIT);//角色所在组织
            if (rootOrg == null) {
                return userIds;
            }
            // roledimension is a JSON list describing which roleentry columns hold dimension
            // values; when it is absent, rdList stays empty and every entry passes the dimension
            // check.
            String roleDimension = (String) role.get("roledimension");
            List<RoleDimension> rdList = new ArrayList<>(4);
            if (WfUtils.isNotEmpty(roleDimension)) {
                rdList = SerializationUtils.fromJsonStringToList(roleDimension, RoleDimension.class);
            }
            logger.info(String.format("RoleParticipantParser.getUsers businessOrg[%s]", businessOrg));
            //处理单据组织字段值
            if (WfUtils.isJSONObject(businessOrg)) {
                Map<String, Object> businessOrgMap = (Map) JSON.parse(businessOrg);//表达式界面选择出来的字段
                RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_1.getDesc(), pme.getValue(), businessOrgMap.get("showName")));
                // The expression is evaluated against the bill and may yield several org ids, and
                // each one is matched separately.
                List<Long> collection = FilterDimemsionsUtils.parseOptionData(businessOrg, businessKey, entityNumber, variableScope);
                for (Long orgId : collection) {
                    //单据组织id包含在角色
                    List<DynamicObject> tmp = getMatchedEntryRoles(role.getDynamicObjectCollection(WF_ROLE_ROLEENTRY), rootOrg.getLong("id"), orgId, rdList, dimensionMap);
                    if (tmp != null && !tmp.isEmpty()) {
                        for (DynamicObject tmpRole : tmp) {
                            userIds.addAll(doExtract(tmpRole));
                        }
                    }
                }
            } else if (businessOrg.startsWith("ENTRY_")) {
                RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_1.getDesc(), pme.getValue(), ParticipantParseProcess.NULL.getDesc()));
                // The prefixed name is converted by removeFieldPrefix and queried with an id
                // selector; each returned row supplies one org id.
                String newBusinessOrg = ExpressionCalculatorUtil.removeFieldPrefix(businessOrg);
                DynamicObjectCollection collection = ExpressionCalculatorUtil.getEntryFieldValue(entityNumber, newBusinessOrg + " id ",
                        businessKey);
                // 从业务表获取到具体组织
                if (null != collection && collection.size() > 0) {
                    for (DynamicObject obj : collection) {
                        Long orgId = (Long) obj.get("id");
                        List<DynamicObject> tmp = getMatchedEntryRoles(role.getDynamicObjectCollection(WF_ROLE_ROLEENTRY), rootOrg.getLong("id"), orgId);
                        if (tmp != null && !tmp.isEmpty()) {
                            for (DynamicObject tmpRole : tmp) {
                                userIds.addAll(doExtract(tmpRole));
                            }
                        }
                    }
                }
            } else {
                // A header field value can be a single Long, which is skipped when empty, or a
                // List for multi-value organisation controls; any other type yields no org ids.
                List<Object> orgIds = new ArrayList<>();
                RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_1.getDesc(), pme.getValue(), ParticipantParseProcess.NULL.getDesc()));
                Object orgIdObj = ExpressionCalculatorUtil.getFieldValue(entityNumber, businessKey, businessOrg);
                if (null != orgIdObj) {
                    //组织人员、组织控件支持多值
                    if (orgIdObj instanceof Long) {
                        Long orgId = (Long) orgIdObj;
                        if (WfUtils.isNotEmpty(orgId)) {
                            orgIds.add(orgId);
                        }
                    } else if (orgIdObj instanceof List) {
                        orgIds.addAll((List) orgIdObj);
                    }
                }

                logger.info(String.format("RoleParticipantParser.getUsers  orgIds[%s]", WfUtils.listToString(orgIds, ",")));

                // 从业务表获取到具体组织
                if (WfUtils.isNotEmptyForCollection(orgIds)) {
                    for (Object obj : orgIds) {
                        // List elements that are not Long are skipped silently.
                        if (obj instanceof Long) {
                            Long orgId = (Long) obj;
                            if (orgId != null) {
                                List<DynamicObject> tmp = getMatchedEntryRoles(role.getDynamicObjectCollection(WF_ROLE_ROLEENTRY), rootOrg.getLong("id"), orgId);
                                if (tmp != null && !tmp.isEmpty()) {
                                    for (DynamicObject tmpRole : tmp) {
                                        userIds.addAll(doExtract(tmpRole));
                                    }
                                }
                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Every failure inside the try, including the two KDExceptions for missing settings
            // and WFEngineException from dimension checks, surfaces as a participant parse error
            // that keeps only the message.
            throw new KDException(WFErrorCode.participantParseError(), e.getMessage());
        }
        // Closes the block opened by whichever branch ran. The early returns above happen before
        // any branch opens its block, so no block is left open on those paths.
        RunTimeLog.get().endBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_14.getDesc(),
                userIds.size() > 0 ? RunTimeLog.get().collectAndSubstitution(userIds, "user") : ParticipantParseProcess.NULL.getDesc()));
        logger.info(String.format("RoleParticipantParser.getUsers  userIds[%s]", WfUtils.listToString(userIds, ",")));
        return userIds;
    }

    /**
     * Converts ids to strings, so [100L, 200L] becomes ["100", "200"], which matches the String
     * values that isDimensionMatched reads from role entries.
     */
    private List<String> toStringList(List<Object> dimensionLongList) {
        List<String> dimensionStringList = new ArrayList<>(dimensionLongList.size());
        for (Object dimension : dimensionLongList) {
            dimensionStringList.add(String.valueOf(dimension));
        }
        return dimensionStringList;
    }

    /**
     * 抽取角色人员：1.抽取当前参与人；2.如果当前参与人不可用再抽取替代人或上级
     */
    private List<Long> doExtract(DynamicObject roleentry) {
        // An enabled user yields exactly that user, and the entry's user position, if present, is
        // cached in the command context. Otherwise a substitute is looked up according to
        // alternatetype, and the result may be empty.
        List<Long> userIds = new ArrayList<>(3);
        String alternateType = roleentry.getString(ROLEENTRY_ALTERNATETYPE);
        DynamicObject user = roleentry.getDynamicObject(ROLEENTRY_USER);
        RunTimeLog.get().createBlock();
        // The user must both be set and be enabled according to UserServiceHelper; a disabled user
        // falls through to the substitute logic below.
        if (user != null && UserServiceHelper.isUserEnable((Long) user.getPkValue())) {
            Long uid = user.getLong("id");
            RunTimeLog.get().endBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_16.getDesc(), user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name"),
                    RunTimeLog.get().collectAndSubstitution(Collections.singletonList(uid), "user")));
            userIds.add(uid);
            // 缓存用户岗位信息
            DynamicObject userPosition = roleentry.getDynamicObject("userposition");
            // The position and org name are cached under the user id with the source "role", so
            // later steps can show the position without reloading it.
            if (userPosition != null) {
                ILocaleString position = userPosition.getLocaleString("position");
                ILocaleString orgName = userPosition.getLocaleString("org.name");
                ParticipantPositionEntity participantPositionEntity = new ParticipantPositionEntity(uid, position, "role", orgName);
                Context.getCommandContext().putUserPosoitionCache(participantPositionEntity);
            }
        } else {
            RunTimeLog.get().addlnLog(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_15.getDesc(), user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name")));
            // 如果当前替代类型为上级，则需要查询上级
            if (!ALTERNATETYPE_ITEM_SUPERIOR.equals(roleentry.get(ROLEENTRY_ALTERNATETYPE))) {
                // For any type other than "superior", calculateAlternateUser is called with a null
                // original user, so only the "designatedPerson" type with an alternateuser set
                // adds an id; an empty or other type adds nothing.
                RunTimeLog.get().addlnLog(ParticipantParseProcess.DIMEMSIONSCALCULATOR_17.getDesc());
                // 当前参与人禁用/人员禁用，则需要获取代办人
                DynamicObject alternateuser = roleentry.getDynamicObject(ROLEENTRY_ALTERNATEUSER);
                if (alternateuser != null) {
                    userIds.addAll(calculateAlternateUser(alternateType, null, alternateuser.getLong("id")));
                }
            } else if (user != null) {
                // The superior path needs the original user; when the entry has no user, no
                // substitute is found.
                RunTimeLog.get().addlnLog(ParticipantParseProcess.DIMEMSIONSCALCULATOR_19.getDesc());
                // userIds is passed in to receive the managers found, and the return value is not
                // used.
                UserServiceHelper.getPerson(0L, (Long) user.getPkValue(), PersonQueryType.MANAGER_OF_SUPERIOR, userIds);
            }
            RunTimeLog.get().endBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_18.getDesc(), RunTimeLog.get().collectAndSubstitution(userIds, "user")));
        }
        return userIds;
    }

    /**
     * 获取符合条件的角色对象
     */
    private List<DynamicObject> getMatchedEntryRoles(DynamicObjectCollection entryRoles, Long rootOrg, Long org) {
        // Passes an empty dimension list, so every entry bound to the org passes
        // isDimensionMatched.
        return getMatchedEntryRoles(entryRoles, rootOrg, org, new ArrayList<>(), new HashMap<>());
    }

    private List<DynamicObject> getMatchedEntryRoles(DynamicObjectCollection entryRoles, Long rootOrg, Long org, List<RoleDimension> rdList, Map<String, List<String>> dimensionMap) {
        // Any null argument yields an empty list, which also ends the upward search for that
        // branch.
        if (entryRoles == null || rootOrg == null || org == null) {
            return new ArrayList<>();
        }
        logger.info(String.format("RoleParticipantParser.getMatchedEntryRoles params [%s]", org));
        // 先判断指定组织是否符合
        List<DynamicObject> target = match(entryRoles, org, rdList, dimensionMap);
        if (!target.isEmpty()) {
            return target;
        }
        // 获取上级组织，逐个匹配
        List<Long> superiorOrgs = OrgServiceHelper.getSuperiorOrgs(org);
        // Logs the climb only when the first superior id is non-zero; ids equal to 0 are skipped
        // in the loop below and never searched.
        if (superiorOrgs.size() > 0 && superiorOrgs.get(0) != 0) {
            RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_11.getDesc(),
                    RunTimeLog.get().collectAndSubstitution(Collections.singletonList(org), "org"),
                    RunTimeLog.get().collectAndSubstitution(superiorOrgs, "org")));
            RunTimeLog.get().endBlock();
        }
        // The search is depth-first: each superior's whole upward chain is searched before the
        // next superior is tried. For example, if org 30 has superiors [20, 10] and neither 20 nor
        // its ancestors match, 10 is tried next. The recursion stops when getSuperiorOrgs returns
        // no usable ids.
        for (Long newOrg : superiorOrgs) {
            if (newOrg == 0) {
                continue;
            }
            target = getMatchedEntryRoles(entryRoles, rootOrg, newOrg, rdList, dimensionMap);
            if (!target.isEmpty()) {
                break;
            }
        }
        // Stays empty when no org up the chain has a matching entry.
        return target;
    }

    /**
     * 匹配符合单据组织的角色
     */
    private List<DynamicObject> match(DynamicObjectCollection roleentrys, Long orgId, List<RoleDimension> rdList, Map<String,
            List<String>> dimensionMap) {
        // Entries with no org are skipped without logging; entries for another org are logged and
        // skipped; entries for this org are kept only if their dimensions match, and their user
        // names are collected for the summary line.
        List<DynamicObject> resultRoles = new ArrayList<>();
        if (roleentrys == null || orgId == null) {
            return resultRoles;
        }
        StringBuilder userName = new StringBuilder();
        RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_2.getDesc(), RunTimeLog.get().collectAndSubstitution(Collections.singletonList(orgId), "org")));
        for (DynamicObject role : roleentrys) {
            Object obj = role.get(ROLEENTRY_ORG);
            if (obj == null) {
                continue;
            }
            DynamicObject org = (DynamicObject) obj;
            DynamicObject user = role.getDynamicObject(ROLEENTRY_USER);
            // Both sides are boxed Long values, so equals compares the values, not references.
            if (!orgId.equals(org.getLong("id"))) {
                RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_8.getDesc(),
                        user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name"),
                        RunTimeLog.get().collectAndSubstitution(Collections.singletonList(orgId), "org")));
                RunTimeLog.get().endBlock();
                continue;
            }
            if (isDimensionMatched(role, rdList, dimensionMap)) {
                userName.append(user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name").toString()).append(",");
                resultRoles.add(role);
            }
        }
        RunTimeLog.get().endBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_9.getDesc(), userName.length() > 0 ? userName.deleteCharAt(userName.length() - 1) : ParticipantParseProcess.NULL.getDesc()));
        return resultRoles;
    }

    /**
     * An empty rdList passes every entry. Otherwise every dimension must pass: an entry that
     * leaves a dimension blank passes it, and a set value must appear in the ids the bill supplied
     * for that entity.
     */
    private Boolean isDimensionMatched(DynamicObject tmpRole, List<RoleDimension> rdList, Map<String, List<String>> dimensionMap) {
        DynamicObject user = tmpRole.getDynamicObject(ROLEENTRY_USER);
        if (rdList == null || rdList.size() == 0) {
            RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_3.getDesc(), user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name")));
            RunTimeLog.get().endBlock();
            return true;
        }
        RunTimeLog.get().createBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_4.getDesc(), user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name"), RunTimeLog.get().getTransientVariable("dimenDesc") == null ? ParticipantParseProcess.NULL.getDesc() : RunTimeLog.get().getTransientVariable("dimenDesc")));
        for (RoleDimension rd : rdList) {
            RunTimeLog.get().createBlock();
            String index = rd.getIndex();
            // The last character of the column index picks the companion columns, so an index
            // ending in 3 reads numberdimension3 and mulilangdimension3.
            char dimensionIndex = index.charAt(index.length() - 1);
            String entityNumber = rd.getEntityNumber();
            // 判断参与人维度和实体是否一致
            DynamicObject dynObject = WfRoleDimensionUtil.getObjectType(entityNumber);
            // Missing dimension metadata is a configuration error and aborts the whole resolution,
            // not just this entry.
            if (WfUtils.isNullObject(dynObject)) {
                throw new WFEngineException(
                        String.format(ResManager.loadKDString("number为%s的元数据不存在，请联系管理员调整维度设置。", "RoleParticipantParser_7", "bos-wf-engine"), rd.getEntityNumber()));
            }
            BasedataEntityType basedataEntityType = (BasedataEntityType) dynObject.getDataEntityType();
            String numberProperty = basedataEntityType.getNumberProperty();
            String obj = tmpRole.getString(index);
            String dimensionNumber = tmpRole.getString("numberdimension" + dimensionIndex);
            // With neither an id nor a number stored, this entry does not constrain the dimension.
            if (WfUtils.isEmptyString(obj) && WfUtils.isEmptyString(dimensionNumber)) {
                RunTimeLog.get().endBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_5.getDesc(), user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name")));
                continue;
            } else if (WfUtils.isEmpty(obj) && WfUtils.isNotEmpty(dimensionNumber)) {
                DynamicObject objectType = BusinessDataServiceHelper.loadSingle(entityNumber, "id", new QFilter[]{new QFilter(numberProperty, "=", dimensionNumber)});
                if (!WfUtils.isNullObject(objectType)) {
                    obj = objectType.get("id").toString();
                }
            }
            // The entry fails only when the bill supplied ids for this entity and the entry's id
            // is not among them; with no bill value for the entity, the dimension passes.
            if (dimensionMap.containsKey(entityNumber) && !dimensionMap.get(entityNumber).contains(obj)) {
                RunTimeLog.get().endBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_7.getDesc(),
                        user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name"),
                        tmpRole.get("mulilangdimension" + dimensionIndex).toString()));
                // A second endBlock closes the outer block opened before the loop, since returning
                // here skips the closing endBlock below.
                RunTimeLog.get().endBlock();
                return false;
            }
            RunTimeLog.get().endBlock(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_6.getDesc(),
                    user == null ? ParticipantParseProcess.NULL.getDesc() : user.get("name"),
                    tmpRole.get("mulilangdimension" + dimensionIndex).toString()));
        }
        // Closes the outer block after all dimensions have passed.
        RunTimeLog.get().endBlock();
        return true;
    }

    /**
     * 计算代理人，当前处理人禁用/人员禁用时调用
     *
     * @param alternatetype    替代类型
     * @param originalUserId   原用户，用于查询上级
     * @param designatedPerson 代理人
     */
    private List<Long> calculateAlternateUser(String alternatetype, Long originalUserId, Long designatedPerson) {
        // Returns the superiors of originalUserId for "superior", or designatedPerson itself for
        // "designatedPerson". An empty type, or a type whose needed argument is null, yields an
        // empty list.
        RunTimeLog.get().createBlock();
        List<Long> userIds = new ArrayList<>();
        if (WfUtils.isEmpty(alternatetype)) {
            RunTimeLog.get().endBlock(ParticipantParseProcess.DIMEMSIONSCALCULATOR_19.getDesc());
            return userIds;
        }
        if (ALTERNATETYPE_ITEM_SUPERIOR.equals(alternatetype) && originalUserId != null) {
            RunTimeLog.get().addlnLog(ParticipantParseProcess.DIMEMSIONSCALCULATOR_19.getDesc());
            // A null result is tolerated and adds no users.
            List<Long> superiors = UserServiceHelper.getUsersBySuperior(originalUserId);
            RunTimeLog.get().addlnLog(String.format(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_20.getDesc(),
                    RunTimeLog.get().collectAndSubstitution(superiors, "user"))));
            if (superiors != null) {
                userIds.addAll(superiors);
            }
        } else if (ALTERNATETYPE_ITEM_DESIGNATEDPERSON.equals(alternatetype) && designatedPerson != null) {
            RunTimeLog.get().addlnLog(ParticipantParseProcess.DIMEMSIONSCALCULATOR_17.getDesc());
            userIds.add(designatedPerson);
            RunTimeLog.get().addlnLog(String.format(String.format(ParticipantParseProcess.DIMEMSIONSCALCULATOR_21.getDesc(),
                    RunTimeLog.get().collectAndSubstitution(Collections.singletonList(designatedPerson), "user"))));
        }
        RunTimeLog.get().endBlock();
        return userIds;
    }

}
