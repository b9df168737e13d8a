/*
 * Tests the node extension-attribute form. An ExtTask node template stores attribute groups as
 * JSON. The form builds one panel per group with a field per attribute and keeps the values in the
 * properties JSON under extAttrGroup, keyed by group number, with groupEnable and extAttrValue for
 * each group.
 */
package kd.bos.workflow.design.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.IntegerEdit;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Store;

class WorkflowExpendConfigurePluginTest {
	/**
	 * Group g1 holds text, base data and combo attributes, and g2 holds a checkbox and an integer.
	 * reason and level carry defaults in attrDefault, and the combo options are a JSON string
	 * keyed by option value.
	 */
	private static final String GROUPS = "[{number:'g1',name:'基本',attributes:["
			+ "{attributeType:'text',attributeNumber:'reason',attributeName:{zh_CN:'原因'},attributedeScription:{zh_CN:'填写原因'},attrDefault:'r0'},"
			+ "{attributeType:'basedata',attributeNumber:'bill',attributeName:{zh_CN:'单据'}},"
			+ "{attributeType:'combo',attributeNumber:'level',attributeName:{zh_CN:'级别'},attributeContentSetting:'{\"2\":{\"zh_CN\":\"高\"},\"1\":{\"zh_CN\":\"低\"}}',attrDefault:'1'}]},"
			+ "{number:'g2',name:'高级',attributes:["
			+ "{attributeType:'checkbox',attributeNumber:'urgent',attributeName:{zh_CN:'加急'}},"
			+ "{attributeType:'integer',attributeNumber:'days',attributeName:{zh_CN:'天数'}}]}]";

	private static JSONObject extAttrGroup(HostView view) {
		return JSON.parseObject(view.get("properties")).getJSONObject("extAttrGroup");
	}

	@Test
	void buildsTheGroupsLoadsDefaultsAndSavedValuesAndWritesEditsBack() {
		Store.clear();
		JSONObject template = new JSONObject();
		template.put("number", "ExtTask");
		template.put("extattrs", GROUPS);
		Store.put("wf_nodetemplate", template);
		// The saved properties enable g2 and give days the value 3. g1 has no saved values, so its
		// values must come from the defaults.
		HostView view = Host.showForm("wf_nodeexpendconfigure", JSON.parseObject("{stencil_type:'ExtTask',"
				+ "properties:{extAttrGroup:{g2:{groupEnable:true,extAttrValue:{days:3}}}}}"));

		// The first control meta is the content panel, holding one item for each of the two
		// groups.
		Map<String, Object> content = view.controlMetas.get(0);
		assertEquals("contentpanel", content.get("id"));
		assertEquals(2, ((List<?>) content.get("items")).size());
		// Control keys follow attributefield_<attributeType>_<attributeNumber>. The combo and
		// integer types are expected to yield ComboEdit and IntegerEdit.
		assertTrue(view.getControl("attributefield_combo_level") instanceof ComboEdit);
		assertTrue(view.getControl("attributefield_integer_days") instanceof IntegerEdit);
		assertEquals(Boolean.TRUE, view.visible.get("groupflexpanel_g2"));
		JSONObject groups = extAttrGroup(view);
		JSONObject g1 = groups.getJSONObject("g1").getJSONObject("extAttrValue");
		assertEquals("r0", g1.getString("reason"));
		assertEquals("1", g1.getString("level"));
		assertTrue(groups.getJSONObject("g2").getBoolean("groupEnable"));
		assertEquals(3, groups.getJSONObject("g2").getJSONObject("extAttrValue").getIntValue("days"));

		// Each edit must be written back to extAttrGroup. The base data value is stored as the id
		// of the chosen row, 7 here.
		view.edit("attributefield_text_reason", "late");
		view.edit("groupcheckbox_g2", false);
		view.edit("attributefield_basedata_bill", Store.put("bos_entityobject", JSON.parseObject("{id:7}")));
		view.edit("attributefield_checkbox_urgent", true);
		groups = extAttrGroup(view);
		assertEquals(7, groups.getJSONObject("g1").getJSONObject("extAttrValue").getIntValue("bill"));
		assertTrue(groups.getJSONObject("g2").getJSONObject("extAttrValue").getBoolean("urgent"));
		assertEquals("late", groups.getJSONObject("g1").getJSONObject("extAttrValue").getString("reason"));
		assertFalse(groups.getJSONObject("g2").getBoolean("groupEnable"));
		// Turning off g2's group checkbox hides its panel but keeps the saved days value.
		assertEquals(3, groups.getJSONObject("g2").getJSONObject("extAttrValue").getIntValue("days"));
		assertEquals(Boolean.FALSE, view.visible.get("groupflexpanel_g2"));
	}
}
