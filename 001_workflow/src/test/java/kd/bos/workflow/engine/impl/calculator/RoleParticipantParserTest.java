/*
 * Tests how RoleParticipantParser turns a role participant setting into user ids for bill 9 of
 * bill1. It covers choosing role entries by the bill's org, climbing the org tree when no entry
 * matches, replacing disabled users, filtering by a dimension, and failing when the org field is
 * empty. Each test builds its participant row through the users helper and relies on the fixture
 * loaded in setUp.
 */
package kd.bos.workflow.engine.impl.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDException;
import kd.bos.host.Metadata;
import kd.bos.host.Store;
import kd.bos.workflow.engine.impl.cmd.startup.BusinessModelVariableScope;
import kd.bos.workflow.engine.impl.context.Context;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.log.RunTimeLog;
import kd.bos.workflow.engine.impl.persistence.entity.management.ParticipantModelEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.ParticipantModelEntityImpl;

class RoleParticipantParserTest {

	@BeforeEach
	void setUp() {
		// The store, metadata and run-time log are shared static state, so they are cleared before
		// each test to keep the tests independent.
		Store.clear();
		Metadata.clear();
		RunTimeLog.remove();
		Context.setCommandContext(new CommandContext());
		Metadata.registerBasedata("bd_dept", "部门", "number");
		// The org tree runs 1 to 10, then 10 to 11 and 12. Bob (101) is disabled and his superior
		// is Dan (103). Role 500 has entries for org 10 (Ann, and Cid with dimension number D-8)
		// and two entries for org 12 naming Bob, one with a superior alternate and one with a
		// designated person. Bill 9 points its org fields at 10, 11 and 12 and its dept at 8, and
		// it has two entry rows with org 10.
		Store.loadJson("{bos_org:[{id:1},{id:10,parent:1},{id:11,parent:10},{id:12,parent:10}],"
				+ "bos_user:[{id:100,name:'Ann',enable:true},{id:101,name:'Bob',enable:false,superior:103},"
				+ "{id:102,name:'Cid',enable:true},{id:103,name:'Dan',enable:true}],"
				+ "bd_dept:[{id:7,number:'D-7'},{id:8,number:'D-8'}],"
				+ "wf_role:[{id:500,orgunit:{id:1},roledimension:'[{\"index\":\"dimension2\",\"entityNumber\":\"bd_dept\"}]',roleentry:["
				+ "{org:{id:10},user:{id:100,name:'Ann'},userposition:{position:'PM',org:{name:'HQ'}},dimension2:'7',mulilangdimension2:'D7'},"
				+ "{org:{id:12},user:{id:101,name:'Bob'},alternatetype:'superior'},"
				+ "{org:{id:12},user:{id:101,name:'Bob'},alternatetype:'designatedPerson',alternateuser:{id:102}},"
				+ "{org:{id:10},user:{id:102,name:'Cid'},numberdimension2:'D-8',mulilangdimension2:'D8'}]}],"
				+ "bill1:[{id:9,org10:{id:10},org11:{id:11},org12:{id:12},dept:{id:8},entry:[{org:{id:10}},{org:{id:10}}]}]}");
	}

	@AfterEach
	void logIsBalanced() {
		// Each test must leave the run-time log at depth zero; the log text serves as the failure
		// message.
		assertEquals(0, RunTimeLog.get().getDepth(), RunTimeLog.get().getText());
	}

	private static List<Long> users(String org, String dims) {
		return users(org, dims, 500L);
	}

	/**
	 * Stores a participant row with the given org field, dimension field and role, then asks the
	 * parser for the users of bill 9.
	 */
	private static List<Long> users(String org, String dims, long roleId) {
		Map<String, Object> row = new HashMap<>();
		row.put("id", 1L);
		row.put("businessorgfield", org);
		row.put("roleid", roleId);
		row.put("dimensionfield", dims);
		row.put("value", "角色");
		ParticipantModelEntity pme = new ParticipantModelEntityImpl(Store.put("wf_participantmodel", row));
		return RoleParticipantParser.getInstance().getUsers(pme, new BusinessModelVariableScope("bill1"), "9");
	}

	@Test
	void usersOfEntriesWithTheBillOrg() {
		// A null participant model gives an empty list rather than an exception.
		assertEquals(Collections.emptyList(), RoleParticipantParser.getInstance().getUsers(null, new BusinessModelVariableScope("bill1"), "9"));
		assertEquals(Arrays.asList(100L, 102L), users("org10", null));
		// Role 999 has no row, so nothing is returned.
		assertEquals(Collections.emptyList(), users("org10", null, 999L));
		// Entry rows each give their org's users again: no deduplication.
		assertEquals(Arrays.asList(100L, 102L, 100L, 102L), users("ENTRY_entry.org", null));
	}

	@Test
	void noEntryForTheOrgSearchesItsSuperiors() {
		// Org 11 has no role entry, so the users of its parent, org 10, are returned: Ann and Cid.
		assertEquals(Arrays.asList(100L, 102L), users("org11", null));
	}

	@Test
	void disabledUserIsReplacedBySuperiorOrDesignatedPerson() {
		// Both org 12 entries name the disabled Bob. The first is replaced by his superior Dan
		// (103), the second by the designated Cid (102).
		assertEquals(Arrays.asList(103L, 102L), users("org12", null));
	}

	@Test
	void dimensionFiltersEntriesInTheExpressionBranch() {
		String dims = "{\"d\":\"{\\\"showName\\\":\\\"部门\\\",\\\"entityNumber\\\":\\\"bd_dept\\\",\\\"value\\\":\\\"dept\\\"}\"}";
		// The bill's dept is 8, whose number D-8 matches only Cid's entry, so Ann's org 10 entry
		// is filtered out. The option's showName is expected in the log as dimenDesc.
		assertEquals(Collections.singletonList(102L), users("{\"showName\":\"组织\",\"value\":\"org10\"}", dims));
		assertEquals("部门", RunTimeLog.get().getTransientVariable("dimenDesc"));
	}

	@Test
	void missingOrgFieldIsAParseError() {
		// An empty org field fails with a KDException whose message is checked word for word.
		KDException e = assertThrows(KDException.class, () -> users("", null));
		assertEquals("该角色参与人 【单据组织】字段未设置", e.getMessage());
	}
}
