/*
 * Builds the read-only help text that explains how workflow condition rules are evaluated, and
 * puts it into the form's "tips" field when a new data model is created. The text is built only
 * when the form was opened with a custom parameter whose value matches the expected marker string.
 * The text covers how the rules combine overall, how multi-row entry fields are compared, and each
 * comparison operator. Each piece of text is looked up through ResManager and joined in one
 * StringBuilder, which is written to the model once at the end.
 */
package kd.bos.workflow.design.plugin;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;

/**
 * Form plugin that takes no input except the show parameter, and keeps no state between events.
 */
public class ConditionRuleTipsPlugin extends AbstractWorkflowPlugin {
  
  /**
   * Runs after the framework creates the new data model, so getModel() already has the "tips"
   * field ready to receive a value.
   */
  @Override
  public void afterCreateNewData(EventObject e) {
    FormShowParameter formShowParameter = getView().getFormShowParameter();
    // The parameter is read as Object, and the check below compares its toString() to the key name
    // itself. A missing parameter, or any other value, leaves the field untouched.
    Object content = formShowParameter.getCustomParam("wf_conditionruletips_content");
    // Tips are only filled when the form was opened with the condition rule marker
    if (content == null || !content.toString().equals("wf_conditionruletips_content"))
      return; 
    // The builder holds the whole tip text; entries start with a line break rather than end with
    // one, so the first heading begins at the very start.
    StringBuilder tips = new StringBuilder();
    // loadKDString returns the text localized under the given key in the bos-wf-formplugin
    // resource project, with the Chinese argument as the default; the empty array means no format
    // arguments.
    tips.append(ResManager.loadKDString("整体计算规则：", "ConditionRuleTipsPlugin_0", "bos-wf-formplugin", new Object[0]));
    tips.append("\n").append(ResManager.loadKDString("1、按照条件中的规则设置逐行计算；", "ConditionRuleTipsPlugin_1", "bos-wf-formplugin", new Object[0]));
    tips.append("\n").append(ResManager.loadKDString("2、每行规则的计算结果再根据逻辑进行关系运算；", "ConditionRuleTipsPlugin_2", "bos-wf-formplugin", new Object[0]));
    tips.append("\n").append(ResManager.loadKDString("3、所有规则的关系运算结果作为条件的整体结果输出。", "ConditionRuleTipsPlugin_3", "bos-wf-formplugin", new Object[0]));
    // This line and the next, together with the leading break on the following heading, leave two
    // blank lines between the three top-level sections.
    tips.append("\n");
    tips.append("\n");
    tips.append("\n").append(ResManager.loadKDString("分录的比较规则：", "ConditionRuleTipsPlugin_4", "bos-wf-formplugin", new Object[0]));
    tips.append("\n").append(ResManager.loadKDString("计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算，若计算结果为true，作为该条规则的结果返回，若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_5", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n");
    // Comparator section: each operator gets a tab-indented name line and a rule line, and entries
    // are separated by one blank line made by a lone "\n" before the next "\n\t".
    tips.append("\n").append(ResManager.loadKDString("比较符运算规则：", "ConditionRuleTipsPlugin_33", "bos-wf-formplugin", new Object[0]));
    // The first entry groups the equality, ordering and empty checks, because they share one
    // row-by-row rule.
    tips.append("\n\t").append(ResManager.loadKDString("比较符：等于、不等于、大于、小于、大于等于、小于等于、为空、不为空", "ConditionRuleTipsPlugin_6", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。 若计算结果为true，作为该条规则的结果返回； 若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_7", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：包含", "ConditionRuleTipsPlugin_8", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：集合A={a,b,c,d,c}，集合A“包含”{d,e}=集合A包含d&&集合A包含e。 计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。 若有一行分录包含设置的值，则计算结果为true，作为该条规则的结果返回。若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_9", "bos-wf-formplugin", new Object[0]));
    // The scene-hint label and its text are appended with no break between them, so they show on a
    // single indented line.
    tips.append("\n\t").append(ResManager.loadKDString("场景提示：", "ConditionRuleTipsPlugin_34", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若希望配置实现每个参数都存在于比较符后的集合中，应使用“属于”比较符。", "ConditionRuleTipsPlugin_35", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：不包含", "ConditionRuleTipsPlugin_10", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：集合A={a,b,c,d,c}，集合A“不包含”{d,e}=集合A不包含d || 集合A不包含e。 计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。 若有一条分录不包含任一值，则计算结果为true，作为该条规则的结果返回。", "ConditionRuleTipsPlugin_11", "bos-wf-formplugin", new Object[0]));
    // The same key ConditionRuleTipsPlugin_34 is reused for every scene-hint label, so changing
    // that resource changes all of them at once.
    tips.append("\n\t").append(ResManager.loadKDString("场景提示：", "ConditionRuleTipsPlugin_34", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若希望配置实现参数中所有分录都不包含配置的值，应配置为“!(参数 包含 值)”。", "ConditionRuleTipsPlugin_36", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：属于集合", "ConditionRuleTipsPlugin_12", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：集合A={a,b,c,d,c}，{d,e}“属于集合”A=d属于集合A && e属于集合A。 计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。 若有一条分录属于设置的集合，则计算结果为true，作为该条规则的结果返回。", "ConditionRuleTipsPlugin_13", "bos-wf-formplugin", new Object[0]));
    // Appended with no line break, so this sentence continues the rule line above. The same
    // pattern is used for the later keys _17, _26, _29 and _32.
    tips.append(ResManager.loadKDString("若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_14", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("场景提示：", "ConditionRuleTipsPlugin_34", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若希望配置实现参数中存在比较符后的每一个值，应使用“包含”比较符。", "ConditionRuleTipsPlugin_37", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：不属于集合", "ConditionRuleTipsPlugin_15", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：集合A={a,b,c,d,c}，{d,e}“任一不属于集合”A=d不属于集合A || e属不于集合A。 计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。", "ConditionRuleTipsPlugin_16", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若有一条分录中的任一值不属于集合，则计算结果为true，作为该条规则的结果返回。 若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_17", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("场景提示：", "ConditionRuleTipsPlugin_34", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若希望配置实现参数中所有分录都不属于配置的值，应配置为“!(参数 属于集合 值)”。", "ConditionRuleTipsPlugin_38", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    // The workflow-role and organization-category entries have only a name and a one-sentence
    // rule: no entry-row wording and no scene hint.
    tips.append("\n\t").append(ResManager.loadKDString("比较符：属于工作流角色", "ConditionRuleTipsPlugin_18", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：所选人员存在于比较符后的工作流角色中时，该条件为true。", "ConditionRuleTipsPlugin_19", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：属于组织分类", "ConditionRuleTipsPlugin_20", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：所选组织存在于比较符后的组织分类中时，该条件为true。", "ConditionRuleTipsPlugin_21", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：不属于组织分类", "ConditionRuleTipsPlugin_22", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：所选组织不在比较符后的组织分类中时，该条件为true。", "ConditionRuleTipsPlugin_23", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：包含全部", "ConditionRuleTipsPlugin_24", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：集合A={a,b,c,d,c}，集合A“包含全部”{d,e}=集合A包含d&&集合A包含e。 计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。 若有一行分录包含设置的全部值，则计算结果为true，作为该条规则的结果返回。", "ConditionRuleTipsPlugin_25", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_26", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：包含任一", "ConditionRuleTipsPlugin_27", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：集合A={a,b,c,d,c}，集合A“包含”{d,e}=集合A包含d || 集合A包含e。 计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。 若有一行分录包含设置的任一值，则计算结果为true，作为该条规则的结果返回。", "ConditionRuleTipsPlugin_28", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_29", "bos-wf-formplugin", new Object[0]));
    tips.append("\n");
    tips.append("\n\t").append(ResManager.loadKDString("比较符：任一属于", "ConditionRuleTipsPlugin_30", "bos-wf-formplugin", new Object[0]));
    tips.append("\n\t").append(ResManager.loadKDString("规则：集合A={a,b,c,d,c}，{d,e}“任一属于”A=d属于集合A || e属于集合A。 计算每条规则时，若“参数”为单据分录字段且存在多行分录，按分录顺序逐行计算。 若有一条分录中的任一值属于设置的值，则计算结果为true，作为该条规则的结果返回。", "ConditionRuleTipsPlugin_31", "bos-wf-formplugin", new Object[0]));
    tips.append(ResManager.loadKDString("若计算结果为false，继续取下一行分录进行计算。", "ConditionRuleTipsPlugin_32", "bos-wf-formplugin", new Object[0]));
    // Writes the assembled builder into the "tips" field in one call, after every section has been
    // appended. Nothing is written when the marker check above returned early.
    getModel().setValue("tips", tips);
  }
}
