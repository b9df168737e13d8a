/*
 * Tests the process template list plugin on an in-memory host. It covers permission-checked
 * opening of the designer, delete, enable and disable, modify, SQL and JSON export, import, copy,
 * release log and the list filters. Every test starts from three BizFlow templates of org 100:
 * T01, disabled, with resource 21; T02, preset; and T03, enabled, with resource 22. User 7 and org
 * 100 are set in the request context.
 */
package kd.bos.workflow.design.proctpl.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.MessageBoxResult;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Store;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.WFMultiLangConstants;

class WorkflowProcTemplateListPluginTest {
	/**
	 * The list view, opened anew by openList before each test.
	 */
	private HostView list;

	@BeforeEach
	void openList() {
		Store.clear();
		Host.reset();
		RequestContext.get().setCurrUserId(7L);
		RequestContext.get().setOrgId(100L);
		// Resource 21 holds a single quote, which the export and import round trip later has to
		// keep intact.
		Store.loadJson("{wf_proctemplate:["
				+ "{id:11,name:'模板一',number:'T01',status:'disable',preset:false,org:100,processtype:'BizFlow',category:31,resourceid:21},"
				+ "{id:12,name:'模板二',number:'T02',status:'disable',preset:true,org:100,processtype:'BizFlow',category:31},"
				+ "{id:13,name:'模板三',number:'T03',status:'enable',preset:false,org:100,processtype:'BizFlow',category:31,resourceid:22}],"
				+ "wf_resource:[{id:21,data:\"it's\"},{id:22,data:'g3'}]}");
		ListShowParameter parameter = new ListShowParameter();
		parameter.setBillFormId("wf_proctemplate");
		parameter.setAppId("bpm");
		list = Host.showForm(parameter);
	}

	/**
	 * Replaces the selection, then selects each id with a number derived from it: 11 gives T01 and
	 * 13 gives T03. With no ids the selection stays empty.
	 */
	private HostView select(Long... ids) {
		list.setSelectedRows(new ListSelectedRowCollection());
		for (Long id : ids) {
			list.select(id, "T0" + (id - 10));
		}
		return list;
	}

	/**
	 * Reads every entry of the zip stored at the URL into a map from entry name to UTF-8 text, in
	 * archive order.
	 */
	private static Map<String, String> unzip(String url) throws IOException {
		Map<String, String> entries = new LinkedHashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(Store.bytes(url)))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				byte[] buf = new byte[8192];
				StringBuilder text = new StringBuilder();
				for (int n; (n = in.read(buf)) > 0;) {
					text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
				}
				entries.put(entry.getName(), text.toString());
			}
		}
		return entries;
	}

	@Test
	void numberLinkOpensTheDesignerOnceWithTheModifyPermission() {
		assertTrue(list.hyperlinks.get("number"));
		// Without the modify permission the click only reports an error and opens nothing.
		list.hyperLinkClick("number", 11L);
		assertEquals("无“流程模板”的“修改”权限，请联系管理员。", list.errors.get(0));
		Store.loadJson("{perm_userperm:[{userid:7,appid:'194JD185SVFC',entity:'wf_proctemplate',permitem:'4715a0df000000ac'}]}");
		list.hyperLinkClick("number", 11L);
		// The second click on the same template leaves one child and activates it once instead of
		// opening another designer.
		list.hyperLinkClick("number", 11L);
		assertEquals(1, list.children.size());
		assertEquals(11L, list.children.get(0).getFormShowParameter().getCustomParam("procTemplateId"));
		assertEquals(1, list.children.get(0).activated);
		// Closing the list must clear the pageIds entry it keeps for open designers.
		list.close();
		assertNull(list.get("pageIds"));
	}

	@Test
	void deleteRefusesPresetAndEnabledThenReferencedTemplatesElseDeletesAfterTheConfirm() {
		// Preset T02 and enabled T03 are reported in one tip, one line each. No row is deleted, as
		// the final count of 2 shows.
		select(11L, 12L, 13L).doOperation("delete");
		assertEquals("模板二 (T02) 为预置模板，不能删除。\n模板三 (T03) 已启用，不能删除。", list.tips.get(0));
		// A wf_model row that points at template 11 makes T01 referenced. That refusal comes
		// before any confirm is shown.
		Store.loadJson("{wf_model:[{id:41,templateid:11}]}");
		select(11L).doOperation("delete");
		assertEquals("模板一 (T01) 已被其他流程或流程模板引用，不能删除。", list.tips.get(1));
		assertTrue(list.confirms.isEmpty());
		Store.rows("wf_model").clear();
		select(11L).doOperation("delete");
		assertEquals("删除选中的1条记录后将无法恢复，确定要删除该记录吗？", list.confirms.get(0));
		// Only the Yes answer deletes. After it, one log line names T01, the selection is cleared
		// once and the list is refreshed once.
		list.answerConfirm(MessageBoxResult.Yes);
		assertEquals(2, Store.rows("wf_proctemplate").size());
		assertEquals("编号T01，删除成功", Store.rows("bos_operationlog").get(0).getString("description"));
		assertEquals(1, list.selectionCleared);
		assertEquals(1, list.refreshed);
	}

	@Test
	void enableAndDisableAreRefusedWithTheNameAndNumberOfAPresetTemplate() {
		assertFalse(list.doOperation("enable"));
		assertEquals(WFMultiLangConstants.getNoDataSelectedTip(), list.tips.get(0));
		// One preset template in the selection fails the whole operation.
		assertFalse(select(11L, 12L).doOperation("disable"));
		assertEquals("模板二 (T02) 为预置模板，不允许启用或禁用。", list.tips.get(1));
		assertTrue(select(11L).doOperation("enable"));
		assertEquals(1, list.refreshed);
	}

	@Test
	void modifyNeedsOneTemplateNeitherPresetNorEnabled() {
		assertFalse(select(11L, 13L).doOperation("modify"));
		assertFalse(select(12L).doOperation("modify"));
		assertFalse(select(13L).doOperation("modify"));
		assertEquals(Arrays.asList("请选择一行流程模板。", "此模板为预置模板，不允许修改。", "此模板已启用，不允许修改。"), list.tips);
		assertTrue(select(11L).doOperation("modify"));
	}

	@Test
	void exportPresetSqlZipsTheInsertsOfOneToTwentyTemplates() throws IOException {
		// The first click, with nothing selected, gives the first tip. The next click exports the
		// 20 rows. Adding row 21 without clearing gives the limit tip.
		list.itemClick("exportpresetsqlbtn");
		for (long id = 1; id <= 20; id++) {
			list.select(id, "N" + id);
		}
		list.itemClick("exportpresetsqlbtn");
		list.select(21L, "N21").itemClick("exportpresetsqlbtn");
		assertEquals(Arrays.asList("请选择要导出的流程模板。", "一次最多允许导出20条流程模板。"), list.tips);
		select(11L).itemClick("exportpresetsqlbtn");
		select(11L, 13L).itemClick("exportpresetsqlbtn");
		// The zip is named after the first selected number, with the count in brackets when more
		// than one row is selected. 20 rows from N1 give SQL_N1(20).zip, T01 alone gives
		// SQL_T01.zip, and T01 with T03 gives SQL_T01(2).zip.
		assertTrue(list.urls.get(0).endsWith("/SQL_N1(20).zip"));
		assertTrue(list.urls.get(1).endsWith("/SQL_T01.zip"));
		assertTrue(list.urls.get(2).endsWith("/SQL_T01(2).zip"));
		assertTrue(unzip(list.urls.get(1)).get("T01.sql").startsWith("INSERT INTO wf_proctemplate"));
	}

	@Test
	void exportedTemplatesComeBackThroughTheImportDialog() throws IOException {
		// Preset T02 is refused and no file-name dialog opens.
		select(11L, 12L).doOperation("exporttpl");
		assertEquals("模板二 (T02) 为预置模板，不能导出。", list.tips.get(0));
		assertTrue(list.children.isEmpty());
		select(11L, 13L).doOperation("exporttpl");
		HostView dialog = list.children.get(0);
		// The proposed file name follows the same first-number(count) pattern as the SQL export.
		assertEquals("T01(2)", dialog.getModel().getValue("filename"));
		dialog.edit("filename", "tpls");
		dialog.click("btnok");
		assertTrue(dialog.closed);
		assertTrue(list.urls.get(0).endsWith("/tpls.zip"));
		// One JSON entry per template, named by its number; the log joins the same names.
		assertEquals(Arrays.asList("T01.json", "T03.json"), Arrays.asList(unzip(list.urls.get(0)).keySet().toArray()));
		assertEquals("导出成功。", list.successes.get(0));
		assertEquals("T01.json、T03.json", Store.rows("bos_operationlog").get(0).getString("description"));

		// Removes T01, T03 and every resource, so the import must recreate both templates and
		// their graphs.
		Store.delete("wf_proctemplate", new QFilter[] { new QFilter("number", "!=", "T02") });
		Store.rows("wf_resource").clear();
		for (int i = 1; i <= 2; i++) {
			list.doOperation("importtpl");
			// Child 0 is the export dialog, so the i-th import opens child i.
			HostView importer = list.children.get(i);
			importer.upload("upload", "tpls.zip", Store.bytes(list.urls.get(0)));
			importer.click("btnok");
			assertTrue(importer.closed);
		}
		assertEquals("导入成功。", list.successes.get(1));
		assertEquals(1, list.refreshed);
		assertEquals("[]", list.errors.get(0));
		// After import, T01 and T03 get their graphs back, T01's quote included. T02, which never
		// had a resource, stays without one.
		Map<String, String> graphs = new HashMap<>();
		for (DynamicObject template : Store.rows("wf_proctemplate")) {
			List<DynamicObject> resource = Store.find("wf_resource", new QFilter[] { new QFilter("id", "=", template.get("resourceid")) });
			graphs.put(template.getString("number"), resource.isEmpty() ? null : resource.get(0).getString("data"));
		}
		Map<String, String> expected = new HashMap<>();
		expected.put("T01", "it's");
		expected.put("T02", null);
		expected.put("T03", "g3");
		assertEquals(expected, graphs);
	}

	@Test
	void exportNameAndImportDialogsStayOpenWithoutANameOrAFile() {
		// The export name dialog becomes child 0 and the import dialog child 1.
		select(11L).doOperation("exporttpl");
		list.doOperation("importtpl");
		HostView dialog = list.children.get(0);
		HostView importer = list.children.get(1);
		dialog.edit("filename", "");
		dialog.click("btnok");
		importer.click("btnok");
		assertEquals(Arrays.asList("请输入文件名。"), dialog.tips);
		assertEquals(Arrays.asList("请上传流程模板文件。"), importer.tips);
		// Neither dialog closes, and no file is produced.
		assertFalse(dialog.closed || importer.closed);
		assertTrue(list.urls.isEmpty());
	}

	@Test
	void copyAndReleaseLogOpenTheirForms() {
		// Both operations need exactly one selected row. Zero rows and two rows are each refused,
		// giving four identical tips.
		for (String op : Arrays.asList("copytpl", "viewtplreleaselog")) {
			assertFalse(select().doOperation(op));
			assertFalse(select(11L, 13L).doOperation(op));
		}
		assertEquals(Collections.nCopies(4, "请选择一条流程模板。"), list.tips);
		assertTrue(list.children.isEmpty());
		select(11L).doOperation("copytpl");
		HostView copy = list.children.get(0);
		assertEquals("复制模板", copy.getFormShowParameter().getCaption());
		// After the copy form closes, a fourth row numbered T01_copy exists and the list has
		// refreshed once.
		copy.close();
		assertEquals("T01_copy", Store.rows("wf_proctemplate").get(3).getString("number"));
		assertEquals(1, list.refreshed);
		select(13L).doOperation("viewtplreleaselog");
		select(13L).doOperation("viewtplreleaselog");
		// The copy form is child 0. The second log request for template 13 activates the open log
		// page instead of adding a third child.
		assertEquals(2, list.children.size());
		assertEquals(13L, list.children.get(1).getFormShowParameter().getCustomParam("proctpl"));
		assertEquals(1, list.children.get(1).activated);
		// Closing the list must clear the releaseLogPageIds entry.
		list.close();
		assertNull(list.get("releaseLogPageIds"));
	}

	@Test
	void filterKeepsTheOrgsProcessTypeAndFocusedCategoryOrExcludesTheParentTemplateInAPicker() {
		// Org 100 has parent 1, and category 31 has child 32, which has child 33.
		Store.loadJson("{bos_org:[{id:100,parent:1}],wf_proctemplatecategory:[{id:32,parent:31},{id:33,parent:32}]}");
		list.put("focusedId", "31");
		List<QFilter> filters = list.setFilter();
		assertEquals("[org in [1, 100], processtype = BizFlow]", filters.subList(0, 2).toString());
		// The category filter holds the focused category 31 and its direct child 32, but not
		// grandchild 33.
		assertEquals(new HashSet<>(Arrays.asList(31L, 32L)), filters.get(2).getValue());
		BaseShowParameter bill = new BaseShowParameter();
		bill.setFormId("wf_proctemplate");
		bill.setPkId(11L);
		ListShowParameter picker = new ListShowParameter();
		picker.setFormId("bos_listf7");
		picker.setBillFormId("wf_proctemplate");
		// A template picker opened from the bill of template 11 filters on AuditFlow and excludes
		// template 11 itself.
		Host.showForm(bill).showForm(picker);
		HostView f7 = Host.getView(picker.getPageId());
		assertEquals("[org in [1, 100], processtype = AuditFlow, id != 11]", f7.setFilter().toString());
		assertEquals("01", f7.f7Select().get("orgFuncId"));
	}
}
