/*
 * Fills a mobile popup describing the approvers of one workflow step from show parameters passed
 * in by the caller. afterCreateNewData styles the sign-type and decision-status labels and builds
 * one grid row per approver, with avatar, name, job number and status icon. Clicking a row sends a
 * personInfo request through the callYZJApi client command, but only when
 * WfConfigurationUtil.isYunzhijiaEnable is true. The closeflex control closes the popup.
 */
package kd.bos.workflow.taskcenter.plugin;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.url.UrlService;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfUtils;

public class ApproverInfosPlugin extends AbstractMobFormPlugin implements RowClickEventListener {
    private static final String USERNAME = "username";
    private static final String ENTRYENTITY = "entryentity";
    private static final String SIGNTYPE = "signtype";
    /**
     * Border token applied to all four sides of the sign-type label in the non-"huiqian" case.
     */
    private static final String BORDERCOLOR = "1px_solid_#f1875d";
    private static final String ASSIGNEE = "assignee";

    @Override
    public void registerListener(EventObject e) {
        addClickListeners("closeflex");
        AbstractGrid entryGrid = getControl(ENTRYENTITY);
        entryGrid.addRowClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void click(EventObject evt) {
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        if ("closeflex".equals(key)) {
            getView().close();
        }
    }

    /**
     * 初始化签署类型、审批状态和审批人列表
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        Label signtypeLabel = getView().getControl(SIGNTYPE);
        String signType = (String) getView().getFormShowParameter().getCustomParam("signtype");
        Map<String, Object> signTypeMap = new HashMap<>();
        Label rule = getView().getControl("rule");
        // "huiqian" gets the blue label and may show the pass rule. Any other sign type, including
        // null, gets the orange bordered label, and the rule is always hidden.
        if ("huiqian".equals(signType)) {
            signtypeLabel.setText(ResManager.loadKDString("会签","ApproverInfosPlugin_1",  "bos-wf-formplugin"));
            signTypeMap.put("fc", "#6096d8");
            String throughrule=(String) getView().getFormShowParameter().getCustomParam("throughrule");
            // The rule label is shown only when a non-empty throughrule parameter was passed.
            if(WfUtils.isEmpty(throughrule)){
                getView().setVisible(false, new String[] { "rule" });
            }else{
                rule.setText(throughrule);
            }
        } else {
            signtypeLabel.setText(ResManager.loadKDString("或签","ApproverInfosPlugin_2",  "bos-wf-formplugin"));
            signTypeMap.put("fc", "#f1875d");
            Map<String, Object> borderSides = new HashMap<>();
            borderSides.put("t", BORDERCOLOR);
            borderSides.put("l", BORDERCOLOR);
            borderSides.put("r", BORDERCOLOR);
            borderSides.put("b", BORDERCOLOR);
            Map<String, Object> style = new HashMap<>();
            style.put("b", borderSides);
            signTypeMap.put("s", style);
            getView().setVisible(false, new String[] { "rule" });
        }

        // Sends the color map, plus the border style in the second branch, to the client as
        // control metadata keyed fc and s.
        getView().updateControlMetadata(SIGNTYPE, signTypeMap);

        // 显示审批状态
        String groupDecisionType = (String) getView().getFormShowParameter().getCustomParam("groupdecisiontype");
        // An unknown or null decision type keeps this default text, and the map stays empty, so no
        // color is changed.
        String resultInfo = ResManager.loadKDString("已审批", "ApproverInfosPlugin_3",  "bos-wf-formplugin");
        Map<String, Object> map = new HashMap<>();
        if ("wait".equals(groupDecisionType)) {
            resultInfo = ResManager.loadKDString("待审批", "ApproverInfosPlugin_4",  "bos-wf-formplugin");
            map.put("fc", "#F59C25");
        } else if ("approve".equals(groupDecisionType)) {
            resultInfo = ResManager.loadKDString("已审批", "ApproverInfosPlugin_3",  "bos-wf-formplugin");
            map.put("fc", "#32AA70");
        } else if ("reject".equals(groupDecisionType)) {
            resultInfo = ResManager.loadKDString("已驳回", "ApproverInfosPlugin_5",  "bos-wf-formplugin");
            map.put("fc", "#EA5E56");
        } else if ("terminate".equals(groupDecisionType)) {
            resultInfo = ResManager.loadKDString("审批终止", "ApproverInfosPlugin_6",  "bos-wf-formplugin");
            map.put("fc", "#EA5E56");
        } else if ("manualSuspended".equals(groupDecisionType)) {
            resultInfo = ResManager.loadKDString("已手动挂起", "ApproverInfosPlugin_10",  "bos-wf-formplugin");
            map.put("fc", "#F59C25");
        } else if ("forceReject".equals(groupDecisionType)) {
            resultInfo = ResManager.loadKDString("已强制驳回", "ApproverInfosPlugin_11",  "bos-wf-formplugin");
            map.put("fc", "#EA5E56");
        }
        Label resultInfoLabel = getView().getControl("resultinfo");
        resultInfoLabel.setText(resultInfo);
        getView().updateControlMetadata("resultinfo", map);

        String contextPath = UrlService.getDomainContextUrl();

        List<Map<String, Object>> approvers =
            (List<Map<String, Object>>) getView().getFormShowParameter().getCustomParam("approvers");
        // With no approvers, the grid and the count label keep their designed content.
        if (null == approvers || approvers.isEmpty()) {
            return;
        }
            Label info = getView().getControl("labelap3");

            String approverCountFormat = ResManager.loadKDString("(%s 人)", "ApproverInfosPlugin_7",  "bos-wf-formplugin");
            // The count uses the full list size, so entries skipped below for a blank assignee are
            // still counted; for example, three approvers with one blank show "(3 人)" but give two
            // rows.
            info.setText(String.format(approverCountFormat,approvers.size()));

            // Clears any existing rows before rebuilding, so a reload does not add duplicates.
            getModel().deleteEntryData(ENTRYENTITY);
            for (int i = 0; i < approvers.size(); i++) {
                if (approvers.get(i).get(ASSIGNEE) == null || StringUtils.isEmpty(approvers.get(i).get(ASSIGNEE).toString())) {
                    continue;
                }
                int index = getModel().createNewEntryRow(ENTRYENTITY);
                getModel().setValue("openid", approvers.get(i).get("openId"), index);
                String userStr = (String) approvers.get(i).get("userStr");
                getModel().setValue("userid", userStr, index);// 用于云之家接口调用
                String userimg = (String) approvers.get(i).get("avatar");// 用户头像
                // The userStr value "-1" replaces the avatar with a fixed platform icon under the
                // domain context URL.
                if("-1".equals(userStr)) {
                    userimg =contextPath+"/icons/pc/other/lcfwy_auto_38_38.png";
                }
                getModel().setValue("userimg", userimg, index);// 用户头像
                String assignee = approvers.get(i).get(ASSIGNEE).toString();

                // showUserNameFormat must be present as a Boolean, since the cast unboxes it. When
                // true, the assignee text is shown whole.
                if ((boolean) approvers.get(i).get("showUserNameFormat")){
                    getModel().setValue(USERNAME, assignee, index);
                }else{
                    // Splits on full-width parentheses first and falls back to ASCII ones. For
                    // example, "abc（001）" gives ["abc", "001"], so the name is "abc" and the job
                    // number is "(001)". A string with no parentheses stays whole.
                    String[] splits = assignee.split("\\（|\\）");
                    if(splits.length==1){
                        splits = assignee.split("\\(|\\)");
                    }

                    if (splits.length>=2){
                        getModel().setValue(USERNAME, splits[0], index);
                        getModel().setValue("gonghao", "("+splits[1]+")", index);
                    }else{
                        getModel().setValue(USERNAME, assignee, index);
                    }
                }

                // Each approver must carry groupDecisionType. forceReject shares the reject icon
                // and manualSuspended shares the wait icon; any other value leaves userstate
                // empty.
                String valueGroupDecisionType = approvers.get(i).get("groupDecisionType").toString();
                String userState = "";
                if ("approve".equals(valueGroupDecisionType)) {
                    userState = contextPath + "/icons/mobile/other/icon_sdfs.png";
                } else if ("reject".equals(valueGroupDecisionType) || "forceReject".equals(valueGroupDecisionType)) {
                    userState = contextPath + "/icons/mobile/other/icon_erfd.png";
                } else if ("terminate".equals(valueGroupDecisionType)) {
                    userState = contextPath + "/icons/mobile/other/icon_uhggr.png";
                } else if ("wait".equals(valueGroupDecisionType) || "manualSuspended".equals(valueGroupDecisionType)) {
                    userState = contextPath + "/icons/mobile/other/icon_ufdss.png";
                }

                getModel().setValue("userstate", userState, index);
            }
    }

    /**
     * 行点击事件。
     */
    @Override
    public void entryRowClick(RowClickEvent evt) {
        // Row clicks do nothing unless the integration switch is on.
        if(!WfConfigurationUtil.isYunzhijiaEnable()) {
            return;
        }
        String openId = getModel().getValue("openid", evt.getRow()).toString();//云之家参数

        // When the stored openid is blank, it is looked up from the user's bos_user record through
        // the userid stored on the row.
        if(StringUtils.isEmpty(openId.trim())){//openid为空时按用户ID查询
            String userId = getModel().getValue("userid", evt.getRow()).toString();
            DynamicObject loadSingle = BusinessDataServiceHelper.loadSingle(userId,"bos_user","useropenid");
            openId = loadSingle.getString("useropenid");
        }

        // Gives up quietly if no open id can be found.
        if(StringUtils.isEmpty(openId.trim())){
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "personInfo");
        HashMap<String, String> person = new HashMap<>();
        person.put("openId",openId);//云之家openid
        map.put("args", person);
        // Asks the client to open the person's profile, passing method personInfo and the open id
        // as args.
        getView().executeClientCommand("callYZJApi", new Object[] {map});
    }
}
