/*
 * Checks how promotion rows in the database become facts of the rule engine. setUp empties the
 * promotion tables and seeds promotions of several types, then each test loads them through
 * PromotionRuleService and compares the engine's facts, as rendered by facts, with ALL. The first
 * test goes through the runner and checks parsed details and a failing load. The second calls
 * reloadRule twice to show that the facts follow later database changes.
 */
package com.sylanix.ecservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sylanix.ContextTestBase;
import com.sylanix.ecservice.drools.Promotion;
import com.sylanix.ecservice.drools.PromotionMJS;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;
import com.sylanix.rdp.drools.engine.RDPRuleEngine;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

public class PromotionRuleTest extends ContextTestBase {

	@Autowired
	private RDPRuleEngine engine;

	@Before
	public void setUp() {
		for (String table : new String[] { "E_PROMOTION_INFO", "E_PROMOTION_MJS", "E_PROMOTION_TG", "E_PROMOTION_XSDZ", "E_PROMOTION_CARGO",
				"E_PROMOTION_CARGO_CONDITION", "E_PROMOTION_TJZK", "E_PROMOTION_SCOPE", "E_PROMOTION_GIFTS", "E_PROMOTION_ADDPURCHASE", "E_CMS_LABEL" }) {
			// Emptying every table first keeps the expected fact lists exact, whatever earlier
			// tests left behind.
			sql("DELETE FROM " + table);
		}
		String columns = "INSERT INTO E_PROMOTION_INFO (PROMOTION_ID,PROMOTION_NAME,PROMOTION_TYPE,START_DATE,END_DATE,IS_USED,IS_DELETE) VALUES ";
		// OFF, the only row with IS_USED 'D00001', and MJS0, whose condition is 0, are both
		// expected to be absent from the loaded facts.
		sql(columns + "('TG','tg','ECP105','','','D00002','0'),('MJS','mjs','ECP101','','','D00002','0'),('MJS0','mjs0','ECP101','','','D00002','0'),"
				+ "('X1','x1','ECP102','2026-01-01','2099-12-31','D00002','0'),('X2','x2','ECP102','2026-01-01','2099-12-31','D00002','0'),"
				+ "('X3','x3','ECP102','2026-01-01','2099-12-31','D00002','0'),('TJ','tj','ECP106','2026-01-01','','D00002','0'),"
				+ "('OFF','off','ECP101','','','D00001','0')",
				"INSERT INTO E_PROMOTION_TG (PROMOTION_ID,TG_LIMIT) VALUES ('TG','2')",
				"INSERT INTO E_PROMOTION_MJS (PROMOTION_MJS_ID,PROMOTION_ID,PROMOTION_MJS_CONDITION,PRESENT_GIFTS_NUMBER,IS_USED,IS_DELETE) VALUES "
						+ "('M1','MJS','100','1','D00002','0'),('M0','MJS0','0','0','D00002','0'),('MOFF','OFF','100','0','D00002','0')",
				"INSERT INTO E_PROMOTION_GIFTS (PRESENT_GIFTS_ID,BIZ_ID,CARGO_ID,SORT_ORDER) VALUES ('G1','M1','C9',1)",
				"INSERT INTO E_PROMOTION_ADDPURCHASE (PURCHASE_EXTRAGIFTS_ID,BIZ_ID,CARGO_ID,SORT_ORDER) VALUES ('AP1','M1','C8',1)",
				"INSERT INTO E_PROMOTION_XSDZ (PROMOTION_ID,XSDZ_TYPE) VALUES ('X1','ECP401'),('X2','ECP402'),('X3','ECP403')",
				"INSERT INTO E_PROMOTION_CARGO (PROMOTION_CARGO_ID,PROMOTION_ID,CARGO_ID,IS_USED) VALUES "
						+ "('TGC1','TG','C1','D00002'),('TGC2','TG','C2','D00002'),('XC2','X2','C1','D00002'),('XC3','X3','C1','D00002')",
				"INSERT INTO E_PROMOTION_CARGO_CONDITION (PROMOTION_CARGO_COND_ID,PROMOTION_CARGO_ID,PROMOTION_CONDITION,PRESENT_CASHVOUCHE_ID,IS_USED) VALUES ('XD3','XC3','2','CV1','D00002')",
				"INSERT INTO E_PROMOTION_TJZK (PROMOTION_TJZK_ID,PROMOTION_ID,TJZK_CONDITION) VALUES ('TJ1','TJ','50')",
				"INSERT INTO E_PROMOTION_SCOPE (PROMOTION_SCOPE_ID,PROMOTION_ID,SCOPE_TYPE,BIZ_ID,SCOPE_PARAM1,SCOPE_PARAM2,SCOPE_PARAM3,IS_USED,IS_DELETE) VALUES "
						+ "('S1','MJS','CARGO','C1','1.5','','x','D00002','0'),('S2','MJS','GOODS_CLASS','GC1','7','7','7','D00002','0')");
	}

	/** Each fact as Kind:id, sorted. */
	private String facts(List<Object> facts) {
		// Sorting into a TreeSet makes the string independent of load order, but it also merges
		// duplicate Kind:id pairs, so the number of facts has to be checked separately.
		return facts.stream().map(f -> f.getClass().getSimpleName() + ":" + ((Promotion) f).getId())
				.collect(Collectors.toCollection(TreeSet::new)).toString();
	}

	/**
	 * X1, X2 and X3 share type ECP102 yet yield three classes; they differ in XSDZ_TYPE and in
	 * having no cargo, a cargo, or a cargo with a condition.
	 */
	private static final String ALL = "[PromotionMJS:MJS, PromotionTGCargo:TG, PromotionTJZK:TJ, PromotionXSDZ:X1, "
			+ "PromotionXSDZCargo:X2, PromotionXSDZCargoCondition:X3]";

	@Test
	public void loadsEveryKindThroughTheRunner() throws Exception {
		int before = engine.getRuleFacts().size();
		assertEquals("活动规则配置加载成功！", run("PromotionRuleService", ""));
		List<Object> loaded = engine.getRuleFacts().subList(before, engine.getRuleFacts().size());
		assertEquals(ALL, facts(loaded));
		// Seven facts against six distinct pairs in ALL means one Kind:id pair occurs twice and is
		// merged by facts.
		assertEquals(7, loaded.size());
		PromotionMJS mjs = (PromotionMJS) loaded.stream().filter(f -> f instanceof PromotionMJS).findFirst().get();
		// S1 is a CARGO scope: its '1.5' comes back as 1.5, its empty SCOPE_PARAM2 as 0.0 and its
		// 'x' unchanged. The GOODS_CLASS scope S2 gives null under all three keys, although its
		// row holds 7s.
		assertEquals("[1.5 0.0 x, null null null]", mjs.getScopes().stream()
				.map(s -> s.getValue("SCOPE_PARAM1") + " " + s.getValue("SCOPE_PARAM2") + " " + s.getValue("SCOPE_PARAM3")).sorted().collect(Collectors.toList()).toString());
		Object tjzk = loaded.stream().filter(f -> ((Promotion) f).getId().equals("TJ")).findFirst().get();
		// TJ's END_DATE was stored empty, and the test expects it to be read as 2100-01-01
		// 23:59:59.
		assertEquals(StringUtil.getTime("2100-01-01 23:59:59"), ReflectionTestUtils.getField(tjzk, "endDate"));
		Object condition = loaded.stream().filter(f -> ((Promotion) f).getId().equals("X3")).findFirst().get();
		// The voucher id reaches X3 through two links: condition XD3 points at cargo row XC3,
		// which belongs to X3.
		assertEquals("CV1", ReflectionTestUtils.getField(condition, "presentCashVoucheId"));
		sql("INSERT INTO E_PROMOTION_SCOPE (PROMOTION_SCOPE_ID,PROMOTION_ID,BIZ_ID,IS_USED,IS_DELETE) VALUES ('S3','TG','C1','D00002','0')");
		// A scope row without SCOPE_TYPE makes the whole load fail. The runner wraps the service's
		// exception, so the message is read from the cause.
		assertEquals("活动规则配置加载失败", assertThrows(Exception.class, () -> run("PromotionRuleService", "")).getCause().getMessage());
	}

	@Test
	public void reloadRefreshesTheFactsFromTheDatabase() {
		RDPUtil.execBaseBizService("PromotionRuleService", Collections.singletonMap("method", "reloadRule"));
		assertEquals(ALL, facts(engine.getRuleFacts()));
		// Switching TG and TJ to 'D00001' makes the next reload drop their facts and keep the
		// rest, so reloadRule leaves only the promotions currently in use.
		sql("UPDATE E_PROMOTION_INFO SET IS_USED='D00001' WHERE PROMOTION_ID IN ('TG','TJ')");
		RDPUtil.execBaseBizService("PromotionRuleService", Collections.singletonMap("method", "reloadRule"));
		assertEquals("[PromotionMJS:MJS, PromotionXSDZ:X1, PromotionXSDZCargo:X2, PromotionXSDZCargoCondition:X3]", facts(engine.getRuleFacts()));
	}
}
