/*
 * Tests the voucher methods of cashVoucheBizService and the cashVoucheOutMsgJob against the
 * database. Before each test, setUp empties the voucher, cargo and message tables and registers
 * the JPush app. voucher and held insert voucher definitions and copies held by customers. The two
 * call overloads run the service in-process with a parameter map, while the inherited biz goes
 * through the storefront HTTP path. Error cases show up either as result "1" or, through error, as
 * the message of a thrown RuntimeException.
 */
package com.sylanix.ecservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sylanix.ContextTestBase;
import com.sylanix.ecservice.drools.Cargo;
import com.sylanix.ecservice.drools.Order;
import com.sylanix.ecservice.drools.Orders;
import com.sylanix.rdp.common.service.RDPUtil;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CashVoucheTest extends ContextTestBase {

	/**
	 * NotifyTest.startStandIn starts the ApiStandIn server only while its static field is empty,
	 * so this class shares the same server when both classes run in one JVM.
	 */
	@BeforeClass
	public static void startStandIn() throws Exception {
		NotifyTest.startStandIn();
	}

	@Before
	public void setUp() {
		// Clears every table these tests write, so rows from earlier tests cannot change counts;
		// E_NOTIFY_MESSAGE is included because the expiry job adds rows to it.
		for (String table : new String[] { "E_CASHVOUCHE_INFO", "E_CASHVOUCHE_CUSTOMERS", "E_CASHVOUCHE_SCOPE", "E_GOODS_CARGO", "E_NOTIFY_MESSAGE" }) {
			sql("DELETE FROM " + table);
		}
		// Cargo C1 in store S1 is what applyCashVouche returns for a voucher scoped to cargo C1.
		sql("INSERT INTO E_GOODS_CARGO (CARGO_ID,STORE_ID) VALUES ('C1','S1')");
		// The correct JPush secret lets the expiry job's push succeed;
		// expiredVouchersGetANoticeOnce swaps in another secret to make it fail.
		NotifyTest.jpushApp(jdbc, NotifyTest.JPUSH_SECRET);
	}

	/** A voucher definition, held by U1 until 2099, with one scope when scopeType is given. */
	private void voucher(String id, String value, String satisfyLimit, String scopeType, String bizId) {
		// CASHVOUCHE_TYPE is the first letter of the id, so "A1" is type A and T1 and T2 share
		// type T; sortCashVoucheMap and the TYPE_USE_LIMIT case both rely on this.
		jdbc.update("INSERT INTO E_CASHVOUCHE_INFO (PROMOTION_CASHVOUCHE_ID,CASHVOUCHE_NAME,FIXED_VALUE,START_DATE,END_DATE,SATISFY_LIMIT,"
				+ "CASHVOUCHE_TYPE,IS_USED,IS_DELETE) VALUES (?,?,?,'2026-01-01 00:00:00','2099-01-01 00:00:00',?,?,'D00002','0')",
				id, "券" + id, value, satisfyLimit, id.substring(0, 1));
		// Each voucher also gives U1 an unused held copy whose id is H plus the voucher id, such
		// as HA1, which later assertions expect in their lists.
		held("H" + id, "U1", id, value, "2099-01-01 00:00:00", "0");
		if (scopeType != null) {
			jdbc.update("INSERT INTO E_CASHVOUCHE_SCOPE (CASHVOUCHE_SCOPE_ID,PROMOTION_CASHVOUCHE_ID,SCOPE_TYPE,BIZ_ID,IS_DELETE) VALUES (?,?,?,?,'0')",
					"S" + id, id, scopeType, bizId);
		}
	}

	private void held(String id, String customer, String voucher, String value, String end, String used) {
		// UPDATE_TIME takes the same value as the end time; the values bind in the order id,
		// customer, voucher, value, used flag, end, end.
		jdbc.update("INSERT INTO E_CASHVOUCHE_CUSTOMERS (CUSTOMER_CASHVOUCHE_ID,CUSTOMER_ID,PROMOTION_CASHVOUCHE_ID,CASHVOUCHE_VALUE,IS_USED,"
				+ "EFFECT_START_TIME,EFFECT_END_TIME,SEND_FLAG,IS_DELETE,UPDATE_TIME) VALUES (?,?,?,?,?,'2026-01-01 00:00:00',?,'0','0',?)",
				id, customer, voucher, value, used, end, end);
	}

	private Map<String, Object> call(Map<String, Object> params) {
		// Calls the service in-process, so answers keep their Java types: numbers stay Integer
		// instead of Gson's Double.
		return RDPUtil.execBaseBizService("cashVoucheBizService", params, true);
	}

	private Map<String, Object> call(String... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Reads the varargs as key, value pairs: ("method", "x", "A", "1") gives {method=x, A=1};
		// an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		return call(map);
	}

	/**
	 * Returns the message of a RuntimeException thrown by the call, or null if the call returns
	 * normally; assertion failures are Errors and still propagate.
	 */
	private static String error(Runnable call) {
		try {
			call.run();
			return null;
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void applyStoresTheVoucherAndReturnsItsCargos() throws Exception {
		voucher("A1", "10", null, "CARGO", "C1");
		// Only A1 exists at this point, so this sets a holding limit of 2 on A1 alone; D7, T1 and
		// T2 are added later without it.
		sql("UPDATE E_CASHVOUCHE_INFO SET ACCOUNT_EXIST_LIMIT='2'");
		// The first apply goes through the storefront HTTP path, so the answer is JSON parsed by
		// Gson.
		Map<String, Object> answer = new Gson().fromJson(call(biz("cashVoucheBizService",
				Map.of("method", "applyCashVouche", "CUSTOMER_ID", "U2", "PROMOTION_ID", "A1"))), Map.class);
		assertEquals("0", answer.get("result"));
		// data holds the cargo rows of the voucher's CARGO scope, here C1 with its store S1.
		assertEquals("[{CARGO_ID=C1, STORE_ID=S1}]", String.valueOf(answer.get("data")));
		// The new held row is unused and copies the definition's value of 10 and its start and end
		// dates.
		assertEquals("U2,10,0,2026-01-01 00:00:00,2099-01-01 00:00:00", value("SELECT CONCAT_WS(',',CUSTOMER_ID,CASHVOUCHE_VALUE,IS_USED,"
				+ "EFFECT_START_TIME,EFFECT_END_TIME) FROM E_CASHVOUCHE_CUSTOMERS WHERE CUSTOMER_CASHVOUCHE_ID='" + answer.get("CUSTOMER_CASHVOUCHE_ID") + "'"));
		// Without PROMOTION_ID, or with an unknown one, the answer is result 1 instead of an
		// exception.
		assertEquals("1", call("method", "applyCashVouche", "CUSTOMER_ID", "U2").get("result"));
		assertEquals("1", call("method", "applyCashVouche", "CUSTOMER_ID", "U2", "PROMOTION_ID", "NONE").get("result"));
		// U2's second copy succeeds; the third one below would exceed ACCOUNT_EXIST_LIMIT 2, so
		// the service throws.
		call("method", "applyCashVouche", "CUSTOMER_ID", "U2", "PROMOTION_ID", "A1");
		assertEquals("代金券领取超过上限。", error(() -> call("method", "applyCashVouche", "CUSTOMER_ID", "U2", "PROMOTION_ID", "A1")));
		voucher("D7", "5", null, null, null);
		// With EFFECT_DAYS 7, the held copy ends seven days from today instead of at the
		// definition's end date in 2099.
		sql("UPDATE E_CASHVOUCHE_INFO SET EFFECT_DAYS='7' WHERE PROMOTION_CASHVOUCHE_ID='D7'");
		String id = (String) call("method", "applyCashVouche", "CUSTOMER_ID", "U2", "PROMOTION_ID", "D7").get("CUSTOMER_CASHVOUCHE_ID");
		assertEquals(LocalDate.now().plusDays(7).toString(), value("SELECT LEFT(EFFECT_END_TIME,10) FROM E_CASHVOUCHE_CUSTOMERS WHERE CUSTOMER_CASHVOUCHE_ID='" + id + "'"));
		voucher("T1", "5", null, null, null);
		voucher("T2", "5", null, null, null);
		sql("UPDATE E_CASHVOUCHE_INFO SET TYPE_USE_LIMIT='2' WHERE PROMOTION_CASHVOUCHE_ID='T2'");
		// U1 already holds HT1 and HT2, two vouchers of type T, and with TYPE_USE_LIMIT 2 on T2
		// the apply is refused.
		assertEquals("领取超过上限。", error(() -> call("method", "applyCashVouche", "CUSTOMER_ID", "U1", "PROMOTION_ID", "T2")));
	}

	/**
	 * Each order belongs to U1, is in service area A1, comes from client type APP and has one
	 * cargo, and both amount fields take the same value; voucher scopes are matched against these
	 * fields.
	 */
	private Order order(String orderNo, String store, double amount, String cargoId, String goodsClass) {
		Order order = new Order();
		order.setOrderNo(orderNo);
		order.setCustomerId("U1");
		order.setStoreId(store);
		order.setServiceAreaId("A1");
		order.setValue("CLIENT_TYPE", "APP");
		order.setFactAmount(amount);
		order.setFavorableBase(amount);
		Cargo cargo = new Cargo();
		cargo.setId(cargoId);
		cargo.setGoodsClassId(goodsClass);
		order.getLisCargo().add(cargo);
		return order;
	}

	/** key (cargo or store) to the held vouchers offered under it, for each order. */
	@SuppressWarnings("unchecked")
	private String offered(Orders orders) {
		StringBuilder text = new StringBuilder();
		for (Order order : orders.getLisOrder()) {
			// The TreeMap sorts the keys and the ids are sorted too, so the text is stable: for
			// each order, key:ids for every key, then the offered count and a semicolon.
			Map<String, List<Map<String, Object>>> byKey = new TreeMap<String, List<Map<String, Object>>>(
					(Map<String, List<Map<String, Object>>>) order.getMap().get("orderCashVoucheMap"));
			byKey.forEach((key, list) -> {
				text.append(key).append(':');
				list.stream().map(v -> (String) v.get("PROMOTION_CASHVOUCHE_ID")).sorted().forEach(id -> text.append(id).append(' '));
			});
			text.append(order.getMap().get("orderCashVoucheNum")).append(';');
		}
		return text.toString();
	}

	@Test
	public void offersVouchersByTheirScopesAmountsAndOnlyOnce() {
		voucher("N0", "10", null, null, null);
		voucher("S1", "10", null, "STORE", "S1");
		voucher("S9", "10", null, "STORE", "S9");
		voucher("R1", "10", null, "SERVICE_AREA", "A1");
		voucher("R9", "10", null, "SERVICE_AREA", "A9");
		voucher("K1", "10", null, "CLIENT_TYPE", "APP");
		voucher("K9", "10", null, "CLIENT_TYPE", "WEB");
		voucher("C1", "10", null, "CARGO", "C1");
		voucher("C9", "10", null, "CARGO", "C9");
		voucher("G1", "10", null, "GOODS_CLASS", "GC1");
		voucher("G9", "10", null, "GOODS_CLASS", "GC9");
		voucher("V1", "150", null, null, null);
		voucher("L1", "10", "150", null, null);
		voucher("L2", "10", "120", null, null);
		Orders orders = new Orders();
		orders.getLisOrder().add(order("O1", "S1", 100, "C1", "GC1"));
		orders.getLisOrder().add(order("O2", "S1", 20, "C1", "GC1"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("method", "getCashVouches");
		params.put("orders", orders);
		assertEquals("0", call(params).get("result"));
		// O1 gets the cargo-scoped C1 and G1 under C1 and the rest under store S1, 7 in all; S9,
		// R9, K9, C9 and G9 miss their scope. L2 (limit 120) is offered, but L1 (limit 150) and V1
		// (value 150) are not, and the two orders total 120. O2 gets nothing, although N0 has no
		// scope or limit, because each held voucher is offered to only one order.
		assertEquals("C1:C1 G1 S1:K1 L2 N0 R1 S1 7;0;", offered(orders));
		@SuppressWarnings("unchecked")
		Map<String, List<?>> byType = (Map<String, List<?>>) orders.getLisOrder().get(0).getMap().get("sortCashVoucheMap");
		// The keys are the type letters of the seven offered vouchers.
		assertEquals("[C, G, K, L, N, R, S]", new TreeMap<String, List<?>>(byType).keySet().toString());
		params.put("orders", new Orders());
		// An Orders without any order gives result 1.
		assertEquals("1", call(params).get("result"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void customerVouchersByStateAndUse() {
		voucher("A1", "10", null, "STORE", "S1");
		// U1 now holds three copies of A1: HA1 ending in 2099, OUT already ended in 2020, and
		// USED, which stays unused until the call below.
		held("OUT", "U1", "A1", "10", "2020-01-01 00:00:00", "0");
		held("USED", "U1", "A1", "10", "2099-01-01 00:00:00", "0");
		Map<String, Object> use = new HashMap<String, Object>();
		use.put("method", "updateCashUseRecord");
		use.put("CUSTOMER_CASHVOUCHE_IDS", List.of("USED"));
		use.put("ORDER_ID", "O1");
		// updateCashUseRecord marks each listed id as used and stores the order id on it.
		call(use);
		assertEquals("1,O1", value("SELECT CONCAT_WS(',',IS_USED,ORDER_ID) FROM E_CASHVOUCHE_CUSTOMERS WHERE CUSTOMER_CASHVOUCHE_ID='USED'"));
		// Each TYPE_CODE picks one state: UNUSED leaves out both the used copy and the expired
		// copy.
		assertEquals("[HA1]", ids(call("method", "getCashVouchesForCustomer", "CUSTOMER_ID", "U1", "TYPE_CODE", "UNUSED")));
		assertEquals("[USED]", ids(call("method", "getCashVouchesForCustomer", "CUSTOMER_ID", "U1", "TYPE_CODE", "USED")));
		Map<String, Object> out = call("method", "getCashVouchesForCustomer", "CUSTOMER_ID", "U1", "TYPE_CODE", "OUT_TIME");
		assertEquals("[OUT]", ids(out));
		// The in-process call keeps this flag as the Integer 1.
		assertEquals(1, ((List<Map<String, Object>>) out.get("data")).get(0).get("OUT_TIME"));
		Map<String, Object> all = call("method", "getCashVouchesForCustomer", "CUSTOMER_ID", "U1", "TYPE_CODE", "ALL");
		// ALL lists all three copies, and num counts them.
		assertEquals("[HA1, USED, OUT] 3", ids(all) + " " + all.get("num"));
		// Without TYPE_CODE the answer is result 1.
		assertEquals("1", call("method", "getCashVouchesForCustomer", "CUSTOMER_ID", "U1").get("result"));
		// PROMOTION_NAME is the definition's CASHVOUCHE_NAME, which voucher builds from the id.
		assertEquals("券A1", ((Map<?, ?>) call("method", "getCustomerCashVouche", "CUSTOMER_CASHVOUCHE_ID", "OUT").get("customerCashVouche")).get("PROMOTION_NAME"));
		List<Map<String, Object>> scopes = (List<Map<String, Object>>) call("method", "getCashVoucheScopeInfo", "PROMOTION_CASHVOUCHE_ID", "A1").get("data");
		assertEquals("STORE:S1", scopes.get(0).get("SCOPE_TYPE") + ":" + scopes.get(0).get("BIZ_ID"));
	}

	@SuppressWarnings("unchecked")
	private static String ids(Map<String, Object> answer) {
		// Collects the CUSTOMER_CASHVOUCHE_ID of each data row in order; toList needs Java 16 or
		// later.
		return ((List<Map<String, Object>>) answer.get("data")).stream().map(v -> (String) v.get("CUSTOMER_CASHVOUCHE_ID")).toList().toString();
	}

	@Test
	public void voucherInfoIsCachedForTheNextCall() {
		// Removing CASHVOUCHE_A1 first makes the first call below read the database instead of a
		// value left over from an earlier run.
		cacheClient.delete("CASHVOUCHE_A1");
		voucher("A1", "10", null, null, null);
		Map<?, ?> info = (Map<?, ?>) call("method", "getCashVoucheMapInfo", "PROMOTION_CASHVOUCHE_ID", "A1").get("cashVoucheMapInfo");
		assertEquals("10", info.get("CASHVOUCHE_VALUE"));
		sql("UPDATE E_CASHVOUCHE_INFO SET FIXED_VALUE='20'");
		info = (Map<?, ?>) call("method", "getCashVoucheMapInfo", "PROMOTION_CASHVOUCHE_ID", "A1").get("cashVoucheMapInfo");
		// The value is still 10 after the database change, so the second call was answered from
		// the cache.
		assertEquals("10", info.get("CASHVOUCHE_VALUE"));
		// Without PROMOTION_CASHVOUCHE_ID the answer is result 1.
		assertEquals("1", call("method", "getCashVoucheMapInfo").get("result"));
	}

	@Test
	public void expiredVouchersGetANoticeOnce() throws Exception {
		voucher("A1", "10", null, null, null);
		// E1 is expired and unused, E2 is expired but used, and HA1 has not expired; only E1
		// should get a notice.
		held("E1", "U1", "A1", "10", "2020-01-01 00:00:00", "0");
		held("E2", "U2", "A1", "10", "2020-01-01 00:00:00", "1");
		run("cashVoucheOutMsgJob", "");
		// SEND_FLAG 1 marks E1 as notified; MSG102 is the message state that NotifyTest also
		// expects after a successful push.
		assertEquals("E1:1,E2:0,HA1:0", value("SELECT GROUP_CONCAT(CUSTOMER_CASHVOUCHE_ID,':',SEND_FLAG ORDER BY 1) FROM E_CASHVOUCHE_CUSTOMERS"));
		assertEquals("U1:您的代金券券A1（面值10元）已过期。:MSG102", value("SELECT CONCAT_WS(':',RECEIVER_NO,MSG_CONTENT,SEND_STATUS) FROM E_NOTIFY_MESSAGE"));
		held("E3", "U1", "A1", "10", "2020-01-01 00:00:00", "0");
		// With a secret the server refuses, E3's notice fails.
		NotifyTest.jpushApp(jdbc, "ffffffffffffffffffffffff");
		run("cashVoucheOutMsgJob", "");
		// The failed notice leaves E3 unflagged and stores no message row, and E1 is not notified
		// again, so the count stays at 1.
		assertEquals("0", value("SELECT SEND_FLAG FROM E_CASHVOUCHE_CUSTOMERS WHERE CUSTOMER_CASHVOUCHE_ID='E3'"));
		assertTrue(value("SELECT COUNT(*) FROM E_NOTIFY_MESSAGE").equals("1"));
	}
}
