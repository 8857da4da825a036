/*
 * Tests WeChat and JPush notifications end to end: controller calls, service runs and WechatUtil
 * calls go to the ApiStandIn server, and the tests check the replies, the database states and what
 * the server recorded. startStandIn starts that server once per JVM, with accounts from
 * stubs/standin.properties, on the port named in jpush.api.base. setUp resets the tables, the
 * cached settings and access token, and the recorded pushes, so each test sees only its own
 * traffic.
 */
package com.sylanix.ecservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.sylanix.ContextTestBase;
import com.sylanix.ec.notify.biz.UserGroup;
import com.sylanix.ec.notify.biz.WechatUtil;
import com.sylanix.rdp.common.service.RDPUtil;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.ApiStandIn;

public class NotifyTest extends ContextTestBase {

	/**
	 * Account W1 uses this id and secret and is expected to succeed; W2 reuses the id with another
	 * secret and is refused, and W3 has an id the server rejects.
	 */
	static final String APP_ID = "wx5e6f7a8b9c0d1e2f";
	static final String APP_SECRET = "3b7a1a866e7f56de204554b653d2e25e";
	static final String JPUSH_KEY = "a1b2c3d4e5f6a7b8c9d0e1f2";
	static final String JPUSH_SECRET = "0f6df5d42b7a70f44f1d417a";
	/**
	 * Static and shared with CashVoucheTest, which also calls startStandIn.
	 */
	static ApiStandIn standIn;

	/** The WeChat/JPush stand-in on the port the tests' settings name. */
	@BeforeClass
	public static void startStandIn() throws Exception {
		if (standIn == null) {
			Properties accounts = new Properties();
			try (Reader reader = Files.newBufferedReader(Paths.get("stubs/standin.properties"), StandardCharsets.UTF_8)) {
				accounts.load(reader);
			}
			// The greedy .*: strips everything up to the last colon, so a value ending in :18080
			// gives port 18080; the property must be set, or replaceAll runs on null.
			standIn = ApiStandIn.start(Integer.parseInt(System.getProperty("jpush.api.base").replaceAll(".*:", "")), accounts);
		}
	}

	@Before
	public void setUp() {
		for (String table : new String[] { "E_WECHAT_ACCOUNT", "E_NOTIFY_WECHATALL", "E_NOTIFY_PROMOTION", "E_NOTIFY_MESSAGE", "E_CUSTOMER_INFO",
				"E_NOTIFY_MSG_CLASS", "E_NOTIFY_JPUSH", "R_SYS_CONFIG" }) {
			sql("DELETE FROM " + table);
		}
		// U2 has an empty name and ls, which promotionMessageForEachCustomer expects as U2's
		// receiver name.
		sql("INSERT INTO E_WECHAT_ACCOUNT VALUES ('W1','shop','" + APP_ID + "','" + APP_SECRET + "','EWX002','0'),"
				+ "('W2','bad','" + APP_ID + "','wrong','EWX002','0'),('W3','none','wx0000000000000000','x','EWX002','0')",
				"INSERT INTO E_NOTIFY_WECHATALL (WECHAT_ALL_ID,NOTIFY_STATUS) VALUES ('N1','0')",
				"INSERT INTO E_CUSTOMER_INFO VALUES ('U1','张三','zs','0'),('U2','','ls','0')",
				"INSERT INTO E_NOTIFY_MSG_CLASS VALUES ('0','系统通知','SYS','系统消息','ADMIN','管理员')",
				"INSERT INTO E_NOTIFY_PROMOTION (NOTIFY_PROMOTION_ID,NOTIFY_PROMOTION_TITLE,NOTIFY_PROMOTION_CONTENT,NOTIFY_PROMOTION_TYPE,IS_DELETE) "
						+ "VALUES ('NP1','上新','新品上市','0','0')");
		jpush(JPUSH_SECRET);
		// Deleting the cached settings and access token makes each test read R_SYS_CONFIG and
		// fetch a token afresh.
		cacheClient.delete("R_SYS_CONFIG");
		cacheClient.delete("WX_ACCESSTOKEN_" + APP_ID);
		// Clears the recorded pushes so that get(0) refers to this test's first push.
		standIn.getPushes().clear();
	}

	/** The one JPush app the program pushes through. */
	static void jpushApp(JdbcTemplate jdbc, String secret) {
		jdbc.update("DELETE FROM E_NOTIFY_JPUSH");
		jdbc.update("INSERT INTO E_NOTIFY_JPUSH (JPUSH_ID,JPUSH_APPKEY,JPUSH_MASTER_SECRET,IS_USED,IS_DELETE) VALUES ('J1',?,?,'D00002','0')",
				JPUSH_KEY, secret);
	}

	private void jpush(String secret) {
		jpushApp(jdbc, secret);
	}

	@Test
	public void massMessageToWechatFollowers() throws Exception {
		String answer = call(get("/notify/send-NotifyWechatAll").param("wechat_notify_id", "N1").param("wechat_id", "W1").param("notify_content", "开业"));
		// Reply status 0 comes with NOTIFY_STATUS 2 on the record.
		assertEquals("{\"WENOTIFY_RETURN_STA\":\"0\"}", answer);
		assertEquals("2", value("SELECT NOTIFY_STATUS FROM E_NOTIFY_WECHATALL"));
		List<?> sent = standIn.getMassMessages();
		assertTrue(sent.get(sent.size() - 1).toString().contains("开业"));
		// The send cached the access token under WX_ACCESSTOKEN_ plus the app id, and
		// getAccessToken now returns that same token.
		String token = (String) cacheClient.get("WX_ACCESSTOKEN_" + APP_ID);
		assertEquals(token, WechatUtil.getAccessToken(APP_ID, APP_SECRET));
	}

	@Test
	public void massMessageRefusedOrUnknownAccount() throws Exception {
		String refused = call(get("/notify/send-NotifyWechatAll").param("wechat_notify_id", "N1").param("wechat_id", "W2").param("notify_content", "x"));
		// A refused secret gives status 2 and NOTIFY_STATUS 3; an account id that is not in the
		// table also gives status 2.
		assertEquals("{\"WENOTIFY_RETURN_STA\":\"2\"}", refused);
		assertEquals("3", value("SELECT NOTIFY_STATUS FROM E_NOTIFY_WECHATALL"));
		String unknown = call(get("/notify/send-NotifyWechatAll").param("wechat_notify_id", "N1").param("wechat_id", "W9").param("notify_content", "x"));
		assertEquals("{\"WENOTIFY_RETURN_STA\":\"2\"}", unknown);
	}

	@Test
	public void promotionMessageForEachCustomer() throws Exception {
		String answer = call(get("/notify/send-NotifyPromotion").param("notify_PROMOTION_ID", "NP1").param("msgClassName", "系统通知"));
		assertEquals("{\"PROMOTION_RETURN_STA\":\"0\"}", answer);
		// Each customer gets one MSG101 message whose sender and subclass come from the message
		// class row; U2, whose name is empty, is named ls.
		assertEquals("2", value("SELECT NOTIFY_PROMOTION_SEND FROM E_NOTIFY_PROMOTION"));
		assertEquals("U1:张三:ADMIN:SYS:MSG101,U2:ls:ADMIN:SYS:MSG101", value("SELECT GROUP_CONCAT(CONCAT_WS(':',RECEIVER_NO,RECEIVER_NAME,"
				+ "SENDER_NO,MSG_SUBCLASS,SEND_STATUS) ORDER BY RECEIVER_NO) FROM E_NOTIFY_MESSAGE WHERE MSG_CONTENT='新品上市'"));
		// An unknown promotion gives status 2.
		assertEquals("{\"PROMOTION_RETURN_STA\":\"2\"}", call(get("/notify/send-NotifyPromotion").param("notify_PROMOTION_ID", "NP9")));
	}

	@Test
	public void testPushSucceedsOrFails() throws Exception {
		assertEquals("{\"WENOTIFY_RETURN_STA\":\"0\"}", call(get("/notify/testNotify")));
		// The payload of the test push carries this fixed identifier.
		assertTrue(standIn.getPushes().get(0).toString().contains("1553c1eda0f0424b9192b54ec5dd90bb"));
		jpush("ffffffffffffffffffffffff");
		// With a secret the server refuses, the status is 1.
		assertEquals("{\"WENOTIFY_RETURN_STA\":\"1\"}", call(get("/notify/testNotify")));
	}

	@Test
	public void pendingMessagesArePushedOrMarkedFailed() throws Exception {
		sql("INSERT INTO E_NOTIFY_MESSAGE (NOTIFY_MSG_ID,RECEIVER_NO,MSG_CONTENT,PROMOTION_ID,PROMOTION_TITLE,SEND_STATUS,IS_DELETE) VALUES "
				+ "('M1','U1','新品上市','NP1','上新','MSG101','0'),('M2','U2','你好',NULL,NULL,'MSG101','0')");
		run("notifyMsgSendService", "");
		// Both pending messages are pushed and marked MSG102, and the first push, for M1, carries
		// its promotion title.
		assertEquals("MSG102,MSG102", value("SELECT GROUP_CONCAT(SEND_STATUS ORDER BY NOTIFY_MSG_ID) FROM E_NOTIFY_MESSAGE"));
		assertEquals(2, standIn.getPushes().size());
		assertTrue(standIn.getPushes().get(0).toString().contains("上新"));
		sql("INSERT INTO E_NOTIFY_MESSAGE (NOTIFY_MSG_ID,RECEIVER_NO,MSG_CONTENT,SEND_STATUS,IS_DELETE) VALUES ('M3','U1','x','MSG101','0')");
		jpush("ffffffffffffffffffffffff");
		run("notifyMsgSendService", "");
		// A refused push marks the message MSG103.
		assertEquals("MSG103", value("SELECT SEND_STATUS FROM E_NOTIFY_MESSAGE WHERE NOTIFY_MSG_ID='M3'"));
	}

	@Test
	public void wechatGroupsAndTemplateMessages() throws Exception {
		List<UserGroup> groups = WechatUtil.getuserGroup(APP_ID, APP_SECRET);
		assertEquals(2, groups.size());
		// A template send through W1's account returns 0.
		assertEquals(0, WechatUtil.sendTemplateMsgLy(APP_ID, APP_SECRET, "openid1", "t", "留言内容", "s"));
		String templateId = RDPUtil.getSysConfig("rdp.notify.lyTpId");
		assertEquals(32, templateId.length());
		List<?> sent = standIn.getTemplateMessages();
		// The last recorded template message carries the id read from rdp.notify.lyTpId.
		assertTrue(sent.get(sent.size() - 1).toString().contains(templateId));
		assertEquals(0, WechatUtil.sendTemplateMsgOrder(APP_ID, APP_SECRET, "openid1", "订单", "已发货", "D1"));
		// An app id the server rejects gives -1 from the send and null from getuserGroup.
		assertEquals(-1, WechatUtil.sendTemplateMsgOrder("wx0000000000000000", "x", "openid1", "订单", "已发货", "D1"));
		assertEquals(null, WechatUtil.getuserGroup("wx0000000000000000", "x"));
	}

	@Test
	public void templateIdIsReadFromTheSettings() throws Exception {
		// setUp removed the cached settings, so this row is read and its template id is sent; the
		// server's error code 40037 comes back as the return value.
		sql("INSERT INTO R_SYS_CONFIG VALUES ('rdp.notify.orderTpId','unknownTemplate','order')");
		assertEquals(40037, WechatUtil.sendTemplateMsgOrder(APP_ID, APP_SECRET, "openid1", "订单", "已发货", "D1"));
	}
}
