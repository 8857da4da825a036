/*
 * Tests PromotionBizService through the storefront path and the /promotion page, as well as coupon
 * creation by CreatCouponInfo. setUp rebuilds promotions MS, MS1, TG and OLD with their cargos,
 * group-buy orders and coupon batches. It also caches a CustomerInfo for U1 under CUSTOMER_ck1, so
 * requests with cookie EC_CUSTOMER=ck1 run as U1. The biz helper sends key, value pairs with that
 * cookie and parses the JSON answer, whose numbers Gson reads as Double.
 */
package com.sylanix.ecservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.google.gson.Gson;
import com.sylanix.ContextTestBase;
import com.sylanix.ec.promotion.biz.CreatCouponInfo;
import com.sylanix.ecservice.common.entity.CustomerInfo;
import com.sylanix.rdp.drools.engine.RDPRuleEngine;
import com.wabacus.system.ReportRequest;
import com.wabacus.system.component.application.report.configbean.editablereport.AbsEditableReportEditDataBean;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PromotionBizTest extends ContextTestBase {

	/**
	 * Lets receiveCouponNeedsLoginAndKeepsTheLimit plant a fact and check that a reload removes
	 * it.
	 */
	@Autowired
	private RDPRuleEngine engine;

	@Before
	public void setUp() {
		for (String table : new String[] { "E_PROMOTION_INFO", "E_PROMOTION_XSDZ", "E_PROMOTION_CARGO", "E_PROMOTION_SCOPE", "E_PROMOTION_TG",
				"E_GOODS_CARGO", "E_ORDER_INFO", "E_ORDER_TG", "E_PROMOTION_COUPON", "E_COUPON_INFO", "E_CUSTOMER_COUPON", "E_PROMOTION_MJS" }) {
			sql("DELETE FROM " + table);
		}
		// MS runs from 2026 to 2099 and OLD ended in 2020, both of type ECP102; MS1 and TG have
		// empty dates. Cargo C1 is on sale, C2 has another IS_ON_SALE value, and C3 starts in
		// 2099. O1 and O2 are U1's main group orders for TG, O3 and O4 join O1, and only O4 has
		// PAY_STATUS ECR801. Batch B1 holds 3 coupons, B2 holds 2 and B3 holds 1, each with
		// RECEIVE_LIMIT 1.
		sql("INSERT INTO E_PROMOTION_INFO (PROMOTION_ID,PROMOTION_NAME,PROMOTION_TYPE,START_DATE,END_DATE,IS_USED,IS_DELETE) VALUES "
				+ "('MS','秒杀','ECP102','2026-01-01 00:00:00','2099-01-01 00:00:00','D00002','0'),"
				+ "('MS1','满送','ECP104','','','D00002','0'),('TG','拼团','ECP105','','','D00002','0'),"
				+ "('OLD','old','ECP102','2020-01-01 00:00:00','2020-12-31 00:00:00','D00002','0')",
				"INSERT INTO E_PROMOTION_XSDZ (PROMOTION_ID,XSDZ_TYPE) VALUES ('MS','ECP402'),('OLD','ECP402')",
				"INSERT INTO E_PROMOTION_CARGO (PROMOTION_CARGO_ID,PROMOTION_ID,CARGO_ID,CARGO_NAME,SORT_ORDER,IS_USED) VALUES "
						+ "('PC1','MS','C1','苹果',1,'D00002'),('PC2','MS','C2','梨',2,'D00002'),"
						+ "('PC3','TG','C1','苹果',1,'D00002'),('PC4','TG','C2','梨',2,'D00002'),('PC5','TG','C3','桃',3,'D00002')",
				"INSERT INTO E_GOODS_CARGO (CARGO_ID,CARGO_NAME,STORE_ID,IS_ON_SALE,START_DATE,END_DATE,PICTURE_ID) VALUES "
						+ "('C1','苹果','S1','D00002','2026-01-01 00:00:00','','pic1'),('C2','梨','S1','D00001','','','pic2'),"
						+ "('C3','桃','S1','D00002','2099-01-01 00:00:00','','pic3')",
				"INSERT INTO E_PROMOTION_SCOPE (PROMOTION_SCOPE_ID,PROMOTION_ID,SCOPE_TYPE,BIZ_ID,BIZ_NAME,IS_USED,IS_DELETE) VALUES "
						+ "('S1','MS1','GOODS_CLASS','GC1','水果','D00002','0')",
				"INSERT INTO E_PROMOTION_TG (PROMOTION_ID,TG_LIMIT,TG_TIMEVALUE) VALUES ('TG','1','24')",
				"INSERT INTO E_ORDER_INFO (ORDER_ID,ORDER_TYPE,PAY_STATUS,CUSTOMER_ID,ADD_TIME,IS_DELETE) VALUES "
						+ "('O1','ECR602','ECR802','U1','2026-01-01 00:00:01','0'),('O2','ECR602','ECR802','U1','2026-01-01 00:00:02','0'),"
						+ "('O3','ECR602','ECR802','U2','2026-01-01 00:00:03','0'),('O4','ECR602','ECR801','U3','2026-01-01 00:00:04','0')",
				"INSERT INTO E_ORDER_TG (ORDER_TG_ID,ORDER_ID,PROMOTION_ID,TG_CARAGO_ID,TG_ISMAIN,TGMAIN_ORDERID,IS_DELETE) VALUES "
						+ "('T1','O1','TG','C1','D00002','O1','0'),('T2','O2','TG','C1','D00002','O2','0'),"
						+ "('T3','O3','TG','C1','D00001','O1','0'),('T4','O4','TG','C1','D00001','O1','0')",
				"INSERT INTO E_PROMOTION_COUPON (PROMOTION_COP_ID,PROMOTION_ID,QUANTITY,RECEIVE_LIMIT,ADD_USER,IS_DELETE) VALUES "
						+ "('B1','MS','3','1','admin','0'),('B2','MS','2','1','admin','0'),('B3','MS1','1','1','admin','0')");
		CustomerInfo customer = new CustomerInfo();
		customer.setCustomerId("U1");
		// Requests with cookie EC_CUSTOMER=ck1 act as U1, as the CUSTOMER_ID stored by
		// receiveCoupon shows; the entry lasts 600 seconds.
		cacheClient.save("CUSTOMER_ck1", customer, 600);
	}

	/**
	 * The inner biz(name, map) is the inherited request builder, not this overload; the pairs are
	 * read as in CashVoucheTest, and an odd count throws.
	 */
	private Map<String, Object> biz(String... params) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		return json(call(biz("PromotionBizService", map).cookie(new Cookie("EC_CUSTOMER", "ck1"))));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(String text) {
		// Gson reads JSON numbers as Double, which is why the results below are compared with -2.0
		// and 1.0.
		return new Gson().fromJson(text, Map.class);
	}

	@SuppressWarnings("unchecked")
	private static String list(Object valueList, String key) {
		StringBuilder text = new StringBuilder();
		for (Object row : (List<Object>) valueList) {
			text.append(row instanceof List ? list(row, key) : ((Map<String, Object>) row).get(key)).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void promotionNowWithItsOnSaleCargos() throws Exception {
		Map<String, Object> ms = biz("method", "getPromotionMS");
		assertEquals("MS", ms.get("PROMOTION_ID"));
		// C2 is left out because it is not on sale, so only C1 and its picture pic1 are listed.
		assertEquals("C1", list(ms.get("valueList"), "BIZ_ID"));
		assertEquals("pic1", list(ms.get("valueList"), "PICTURE_ID"));
		assertEquals("MS", biz("method", "getPromotion", "PROMOTION_TYPE", "ECP102").get("PROMOTION_ID"));
		// NOW_DATE replaces the current time: mid-2020 finds OLD, while 2199 finds nothing, so the
		// answer parses to null.
		assertEquals("OLD", biz("method", "getPromotion", "PROMOTION_TYPE", "ECP102", "NOW_DATE", "2020-06-01 00:00:00").get("PROMOTION_ID"));
		assertNull(biz("method", "getPromotion", "PROMOTION_TYPE", "ECP102", "NOW_DATE", "2199-01-01 00:00:00"));
	}

	@Test
	public void fullGiftPromotionWithItsScope() throws Exception {
		Map<String, Object> ms1 = biz("method", "getPromotionMS1");
		assertEquals("MS1", ms1.get("PROMOTION_ID"));
		// valueList holds the scope rows, here goods class GC1.
		assertEquals("GC1", list(ms1.get("valueList"), "BIZ_ID"));
	}

	@Test
	public void groupBuyLeavesOutCargosBoughtUpToTheLimitOrOutOfTime() throws Exception {
		String minuteAgo = LocalDateTime.now().minusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		// TG_LIMIT becomes 2, C2 now started a minute ago, and C3 ended a minute ago.
		sql("UPDATE E_PROMOTION_TG SET TG_LIMIT='2'", "UPDATE E_GOODS_CARGO SET START_DATE='" + minuteAgo + "' WHERE CARGO_ID='C2'",
				"UPDATE E_GOODS_CARGO SET START_DATE='', END_DATE='" + minuteAgo + "' WHERE CARGO_ID='C3'");
		Map<String, Object> tg = biz("method", "getPromotionTG");
		assertEquals("TG", tg.get("PROMOTION_ID"));
		// Only C2 remains: C1 already has group orders up to the limit, and C3 is out of time.
		assertEquals("C2", list(tg.get("valueList"), "BIZ_ID"));
	}

	@Test
	public void savingAPromotionRowRemakesItsUnreceivedCoupons() throws Exception {
		// K1 and K2 are both in B1; K1 was received by U9 and K2 was not.
		sql("INSERT INTO E_COUPON_INFO (COUPON_ID,COUPON_NO,PROMOTION_COP_ID) VALUES ('K1','1','B1'),('K2','2','B1')",
				"INSERT INTO E_CUSTOMER_COUPON (CUSTOMER_COUPON_ID,CUSTOMER_ID,COUPON_ID,PROMOTION_COP_ID) VALUES ('R1','U9','K1','B1')");
		CreatCouponInfo action = new CreatCouponInfo(new AbsEditableReportEditDataBean());
		Map<String, String> params = new HashMap<String, String>();
		params.put("bizIdKey", "ID");
		// With no ID key in the row, nothing is made, so the count stays at 2; bizIdKey names the
		// row key that holds the promotion id.
		action.updateData(new ReportRequest(), new HashMap<String, String>(), params);
		assertEquals("2", value("SELECT COUNT(*) FROM E_COUPON_INFO"));
		// For MS, B1 ends with 3 coupons: the received K1 stays, K2 is removed, and new ones are
		// made; B2 gets 2 coupons named after the promotion.
		action.updateData(new ReportRequest(), Map.of("ID", "MS"), params);
		assertEquals("3", value("SELECT COUNT(*) FROM E_COUPON_INFO WHERE PROMOTION_COP_ID='B1'"));
		assertEquals("2", value("SELECT COUNT(*) FROM E_COUPON_INFO WHERE PROMOTION_COP_ID='B2' AND COUPON_NAME='秒杀'"));
		assertEquals("0", value("SELECT COUNT(*) FROM E_COUPON_INFO WHERE COUPON_ID='K2'"));
		// The four coupons other than K1 all have distinct numbers.
		assertEquals("4", value("SELECT COUNT(DISTINCT COUPON_NO) FROM E_COUPON_INFO WHERE COUPON_ID<>'K1'"));
	}

	@Test
	public void receiveCouponNeedsLoginAndKeepsTheLimit() throws Exception {
		biz("method", "creatCouponInfo", "PROMOTION_ID", "MS");
		Map<String, String> noLogin = Map.of("method", "receiveCoupon", "PROMOTION_COP_ID", "B1");
		// Without the cookie the answer is -2.
		assertEquals(-2.0, json(call(biz("PromotionBizService", noLogin))).get("result"));
		// getRuleFacts returns the engine's live list, so this fact lands in the engine itself.
		engine.getRuleFacts().add("stale");
		assertEquals(1.0, biz("method", "receiveCoupon", "PROMOTION_COP_ID", "B1", "PROMOTION_ID", "MS").get("result"));
		// A successful receive reloads the rules, which clears the planted fact.
		assertFalse("rules reloaded", engine.getRuleFacts().contains("stale"));
		assertEquals("U1", value("SELECT CUSTOMER_ID FROM E_CUSTOMER_COUPON WHERE PROMOTION_COP_ID='B1'"));
		// A second receive of B1 by U1 goes past RECEIVE_LIMIT 1 and gives -1.
		assertEquals(-1.0, biz("method", "receiveCoupon", "PROMOTION_COP_ID", "B1", "PROMOTION_ID", "MS").get("result"));
	}

	@Test
	public void couponListsArePagedAndFiltered() throws Exception {
		biz("method", "creatCouponInfo", "PROMOTION_ID", "MS");
		// U1 takes one of B1's three coupons.
		biz("method", "receiveCoupon", "PROMOTION_COP_ID", "B1");
		Map<String, Object> page1 = biz("method", "getCouponList", "pnum", "2", "cpno", "1");
		// With two rows per page, page 1 holds B1 and B2 while rnum is 3; SURPLUS is what is left
		// in each batch, 3 minus 1 for B1 and 2 for B2.
		assertEquals("3 2 1", page1.get("rnum") + " " + page1.get("pnum") + " " + page1.get("cpno"));
		assertEquals("B1:2 B2:2", list(page1.get("couponList"), "PROMOTION_COP_ID").replace("B1", "B1:" + surplus(page1, "B1"))
				.replace("B2", "B2:" + surplus(page1, "B2")));
		// Page 3 lies past the last row and is empty.
		assertTrue(((List<?>) biz("method", "getCouponList", "pnum", "2", "cpno", "3").get("couponList")).isEmpty());
		// U1's coupon is from B1 and is listed under IS_USED D00001; once B1 ends in 2020 it is
		// listed as overdue, and a COUPON_TIME of mid-2026 lists nothing.
		assertEquals("B1", list(biz("method", "CustomerCoupons", "IS_USED", "D00001").get("valueList"), "PROMOTION_COP_ID"));
		sql("UPDATE E_PROMOTION_COUPON SET END_DATE='2020-01-01 00:00:00' WHERE PROMOTION_COP_ID='B1'");
		assertEquals("B1", list(biz("method", "CustomerCoupons", "IS_OVERDUE", "1").get("valueList"), "PROMOTION_COP_ID"));
		assertEquals("", list(biz("method", "CustomerCoupons", "COUPON_TIME", "2026-06-01 00:00:00").get("valueList"), "PROMOTION_COP_ID"));
	}

	@SuppressWarnings("unchecked")
	private static Object surplus(Map<String, Object> page, String copId) {
		for (Map<String, Object> row : (List<Map<String, Object>>) page.get("couponList")) {
			if (copId.equals(row.get("PROMOTION_COP_ID"))) {
				return row.get("SURPLUS");
			}
		}
		return null;
	}

	@Test
	public void groupBuyOrdersAndSettings() throws Exception {
		Map<String, Object> main = biz("method", "getPromoptionTgMain", "pnum", "1", "cpno", "2");
		// U1 has two main orders; with one row per page, page 2 holds O1.
		assertEquals("2 2 O1", main.get("rnum") + " " + main.get("pnum") + " " + list(main.get("valueList"), "ORDER_ID"));
		// Only O3 is listed as a member order; O4, which differs in PAY_STATUS and customer, is
		// not.
		assertEquals("O3", list(biz("method", "getPromoptionTgMember").get("valueList"), "ORDER_ID"));
		assertEquals("24", biz("method", "getPromoptionConfig", "PROMOTION_ID", "TG").get("TG_TIMEVALUE"));
		assertEquals("PC3", biz("method", "getTgCaraoPromoption", "PROMOTION_ID", "TG", "CARGO_ID", "C1").get("PROMOTION_CARGO_ID"));
		// valueList holds two groups, main order O1 with member O3 and O2 on its own, which list
		// flattens to O1 O3 O2; TG_LIMIT is TG's setting of 1.
		Map<String, Object> orders = biz("method", "getTgcargoOrderList", "PROMOTION_ID", "TG", "CARGO_ID", "C1");
		assertEquals("1", orders.get("TG_LIMIT"));
		assertEquals(2, ((List<?>) orders.get("valueList")).size());
		assertEquals("O1 O3 O2", list(orders.get("valueList"), "ORDER_ID"));
		// The three flags answer for a main order id, a promotion that has main orders, and an
		// unknown promotion.
		assertEquals("0", biz("method", "checkTgMainOrderExist", "TGMAIN_ORDERID", "O1").get("TGmainFlag"));
		assertEquals("1", biz("method", "checkTgMainOrderExist", "PROMOTION_ID", "TG").get("TGmainFlag"));
		assertEquals("2", biz("method", "checkTgMainOrderExist", "PROMOTION_ID", "NONE").get("TGmainFlag"));
	}

	@Test
	public void promotionPageShowsThePromotionAndCachesIt() throws Exception {
		// cachetime 60 caches the rendered page; this first call shows MS and its on-sale C1, but
		// not C2.
		String page = call(get("/promotion").param("method", "getPromotionMS").param("cachetime", "60").cookie(new Cookie("EC_CUSTOMER", "ck1")));
		assertTrue(page, page.contains("<h1>秒杀</h1>") && page.contains("<li>苹果</li>") && !page.contains("梨"));
		sql("UPDATE E_PROMOTION_INFO SET PROMOTION_NAME='改名' WHERE PROMOTION_ID='MS'");
		page = call(get("/promotion").param("method", "getPromotionMS").param("cachetime", "60"));
		// After the rename, a call with caching still shows the old name, even without the cookie.
		assertTrue(page, page.contains("<h1>秒杀</h1>"));
		page = call(get("/promotion").param("method", "getPromotionMS").param("cachetime", "0"));
		// cachetime 0 renders the page afresh and shows the new name.
		assertTrue(page, page.contains("<h1>改名</h1>"));
		page = call(get("/promotion").param("method", "getPromotion").param("cachetime", "0"));
		// getPromotion with no type shows MS1.
		assertTrue(page, page.contains("<h1>满送</h1>"));
		sql("UPDATE E_PROMOTION_INFO SET GC_TYPE='A' WHERE PROMOTION_ID='MS'",
				"INSERT INTO E_PROMOTION_INFO (PROMOTION_ID,PROMOTION_NAME,PROMOTION_TYPE,START_DATE,END_DATE,IS_USED,IS_DELETE,GC_TYPE) "
						+ "VALUES ('MSB','秒杀B','ECP102','2026-01-02 00:00:00','2099-01-01 00:00:00','D00002','0','B')",
				"INSERT INTO E_PROMOTION_XSDZ (PROMOTION_ID,XSDZ_TYPE) VALUES ('MSB','ECP402')",
				"INSERT INTO E_PROMOTION_CARGO (PROMOTION_CARGO_ID,PROMOTION_ID,CARGO_ID,CARGO_NAME,SORT_ORDER,IS_USED) VALUES ('PC6','MSB','C4','橙',1,'D00002')",
				"INSERT INTO E_GOODS_CARGO (CARGO_ID,CARGO_NAME,STORE_ID,IS_ON_SALE,START_DATE,END_DATE,PICTURE_ID) VALUES ('C4','橙','S1','D00002','','','pic4')");
		// gc_type chooses between MS, now tagged A, and MSB, tagged B, and each page lists only
		// its own cargo.
		page = call(get("/promotion").param("method", "getPromotionMS").param("gc_type", "A").param("cachetime", "0"));
		assertTrue(page, page.contains("<h1>改名</h1>") && page.contains("<li>苹果</li>") && !page.contains("橙"));
		page = call(get("/promotion").param("method", "getPromotionMS").param("gc_type", "B").param("cachetime", "0"));
		assertTrue(page, page.contains("<h1>秒杀B</h1>") && page.contains("<li>橙</li>") && !page.contains("苹果"));
	}
}
