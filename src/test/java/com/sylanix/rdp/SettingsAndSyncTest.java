/*
 * Covers two platform services: reading system settings through a cache, and copying SYNC_ITEM
 * between the program's database and a second database, ecshop_test_sync, on the same MariaDB
 * server. setUp seeds one padded setting, drops its cache entry, and builds both SYNC_ITEM tables
 * with overlapping rows, so that each sync test can tell updated, added, kept and removed rows
 * apart. config writes one sync definition pointing at the second database, and items and
 * R_COM_DBSYNC_LOG show the outcome.
 */
package com.sylanix.rdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.sylanix.ContextTestBase;
import com.sylanix.rdp.common.service.RDPUtil;

import org.junit.Before;
import org.junit.Test;

public class SettingsAndSyncTest extends ContextTestBase {

	private static final String SYNC_URL = "jdbc:mariadb://localhost:3306/ecshop_test_sync";

	@Before
	public void setUp() {
		// The key and value are stored padded with spaces; lookups by the bare key are expected to
		// return the trimmed value.
		sql("DELETE FROM R_SYS_CONFIG", "INSERT INTO R_SYS_CONFIG VALUES (' ec.default.storeId ', ' S001 ', 'store')");
		cacheClient.delete("R_SYS_CONFIG");
		sql("CREATE DATABASE IF NOT EXISTS ecshop_test_sync", "DROP TABLE IF EXISTS ecshop_test_sync.SYNC_ITEM",
				"DROP TABLE IF EXISTS SYNC_ITEM", "DELETE FROM R_COM_DBSYNC_CONFIG", "DELETE FROM R_COM_DBSYNC_LOG");
		for (String table : new String[] { "ecshop_test_sync.SYNC_ITEM", "SYNC_ITEM" }) {
			sql("CREATE TABLE " + table + " (ITEM_ID VARCHAR(10) PRIMARY KEY, ITEM_NAME VARCHAR(8), ITEM_TIME DATETIME, ITEM_NO INT, ITEM_CODE VARCHAR(10))");
		}
		// The second database holds a newer A and B, while the program's table holds an older A
		// and Z. A is shared, B exists only there and Z only here.
		sql("INSERT INTO ecshop_test_sync.SYNC_ITEM VALUES ('A','new A','2024-01-01 00:00:00',1,'C1'),('B','B','2024-01-03 00:00:00',3,'C3')",
				"INSERT INTO SYNC_ITEM VALUES ('A','old A','2023-01-01 00:00:00',0,'C0'),('Z','Z','2023-01-01 00:00:00',0,'C0')");
	}

	@Test
	public void readsSettingTrimmedFromTheCacheUntilItIsDropped() throws Exception {
		assertEquals("S001", run("SysConfigService", "ec.default.storeId"));
		assertEquals("", run("SysConfigService", "no.such.key"));
		sql("UPDATE R_SYS_CONFIG SET CONFIG_VALUE='S002'");
		// The update stays unseen while R_SYS_CONFIG is cached. Only after the cache key is
		// deleted does the next read return S002.
		assertEquals("S001", RDPUtil.getSysConfig("ec.default.storeId"));
		cacheClient.delete("R_SYS_CONFIG");
		assertEquals("S002", RDPUtil.getSysConfig("ec.default.storeId"));
	}

	@Test
	public void testsJdbcConnection() throws Exception {
		String ok = call(get("/rdp/dbsync/testJDBCConnection").param("jdbcdriver", "org.mariadb.jdbc.Driver")
				.param("jdbcurl", SYNC_URL).param("jdbcuser", "ecshop").param("jdbcpass", "ecshop"));
		assertEquals("JDBC连接成功！", ok);
		String failed = call(get("/rdp/dbsync/testJDBCConnection").param("jdbcdriver", "org.mariadb.jdbc.Driver")
				.param("jdbcurl", SYNC_URL).param("jdbcuser", "ecshop").param("jdbcpass", "wrong"));
		// A wrong password gives the failure prefix followed by the driver's own "Access denied"
		// text.
		assertTrue(failed, failed.startsWith("JDBC连接失败：") && failed.contains("Access denied"));
		String notADriver = call(get("/rdp/dbsync/testJDBCConnection").param("jdbcdriver", "java.lang.String")
				.param("jdbcurl", SYNC_URL).param("jdbcuser", "ecshop").param("jdbcpass", "ecshop"));
		assertTrue(notADriver, notADriver.startsWith("JDBC连接失败：") && notADriver.contains("不是JDBC驱动"));
	}

	/**
	 * The tests below show that DBSYNC_DIRECT '1' copies from the second database into the
	 * program's SYNC_ITEM and '2' copies the other way. A null PK_ID or TIME_FLAG leaves keyed or
	 * incremental syncing off.
	 */
	private void config(String id, String direct, String pkId, String timeFlag, String timeFlagType, String lastTime) {
		jdbc.update("INSERT INTO R_COM_DBSYNC_CONFIG (DBSYNC_ID,DBSYNC_NAME,DBSYNC_DIRECT,ISUSED,JDBC_DRIVER,JDBC_URL,JDBC_USER,"
				+ "JDBC_PASSWORD,TABLE_NAME,PK_ID,TIME_FLAG,TIME_FLAG_TYPE,LAST_TIME) VALUES (?,?,?,'1','org.mariadb.jdbc.Driver',?,"
				+ "'ecshop','ecshop','SYNC_ITEM',?,?,?,?)", id, "item" + id, direct, SYNC_URL, pkId, timeFlag, timeFlagType, lastTime);
	}

	private String items(String table) {
		return value("SELECT GROUP_CONCAT(CONCAT(ITEM_ID,':',ITEM_NAME) ORDER BY ITEM_ID) FROM " + table);
	}

	@Test
	public void syncsAllRowsIntoTheProgramAndLogsIt() throws Exception {
		config("1", "1", null, null, null, null);
		assertEquals("同步item1;成功:2条;失败:0条", run("dBSyncService", "1"));
		// Without a key, Z is gone, so the program's table ends up a copy of the source rather
		// than a merge.
		assertEquals("A:new A,B:B", items("SYNC_ITEM"));
		assertEquals("item1,SYNC_ITEM,2,0", value("SELECT CONCAT_WS(',',DBSYNC_NAME,TABLE_NAME,SYNC_SUC,SYNC_FAIL) FROM R_COM_DBSYNC_LOG WHERE DBSYNC_ID='1'"));
	}

	@Test
	public void syncsByKeyKeepingOtherRows() throws Exception {
		config("2", "1", "ITEM_ID", null, null, null);
		assertEquals("同步item2;成功:2条;失败:0条", run("dBSyncService", "2"));
		// With ITEM_ID as the key, A is updated, B is added and Z is left in place.
		assertEquals("A:new A,B:B,Z:Z", items("SYNC_ITEM"));
	}

	@Test
	public void syncsOnlyRowsPastLastTimeAndMovesIt() throws Exception {
		sql("DELETE FROM SYNC_ITEM");
		// D, N and S filter on a date, a number and a string column. Each starting LAST_TIME lies
		// between A's value and B's, so only B (2024-01-03, 3, C3) passes, and LAST_TIME then
		// moves to B's value.
		config("D", "1", null, "ITEM_TIME", "DATE", "2024-01-02 00:00:00");
		config("N", "1", "ITEM_ID", "ITEM_NO", "NUMBER", "2");
		config("S", "1", "ITEM_ID", "ITEM_CODE", "STRING", "C2");
		assertEquals("同步itemD;成功:1条;失败:0条", run("dBSyncService", "D"));
		assertEquals("B:B", items("SYNC_ITEM"));
		assertEquals("2024-01-03 00:00:00", value("SELECT LAST_TIME FROM R_COM_DBSYNC_CONFIG WHERE DBSYNC_ID='D'"));
		assertEquals("同步itemN;成功:1条;失败:0条", run("dBSyncService", "N"));
		assertEquals("3", value("SELECT LAST_TIME FROM R_COM_DBSYNC_CONFIG WHERE DBSYNC_ID='N'"));
		assertEquals("同步itemS;成功:1条;失败:0条", run("dBSyncService", "S"));
		assertEquals("C3", value("SELECT LAST_TIME FROM R_COM_DBSYNC_CONFIG WHERE DBSYNC_ID='S'"));
		// A rerun with LAST_TIME at 3 finds no newer row.
		assertEquals("同步itemN;成功:0条;失败:0条", run("dBSyncService", "N"));
		// 3000000000 is beyond Java's int range, yet the run still reports zero rows rather than
		// failing.
		sql("UPDATE R_COM_DBSYNC_CONFIG SET LAST_TIME='3000000000' WHERE DBSYNC_ID='N'");
		assertEquals("同步itemN;成功:0条;失败:0条", run("dBSyncService", "N"));
	}

	@Test
	public void syncsFromTheProgramOutAndCountsFailingRows() throws Exception {
		sql("INSERT INTO SYNC_ITEM VALUES ('Y','longname','2023-01-01 00:00:00',0,'C0')",
				"INSERT INTO ecshop_test_sync.SYNC_ITEM VALUES ('Y','Y','2023-01-01 00:00:00',0,'C0')",
				"ALTER TABLE ecshop_test_sync.SYNC_ITEM MODIFY ITEM_NAME VARCHAR(5)");
		config("3", "2", "ITEM_ID", null, null, null);
		assertEquals("同步item3;成功:2条;失败:1条", run("dBSyncService", "3"));
		// A is overwritten and Z added. B is kept because the sync is keyed, and Y keeps its old
		// value because its row failed.
		assertEquals("A:old A,B:B,Y:Y,Z:Z", items("ecshop_test_sync.SYNC_ITEM"));
		String log = value("SELECT CONCAT_WS(',',SYNC_SUC,SYNC_FAIL,FAIL_DESC) FROM R_COM_DBSYNC_LOG WHERE DBSYNC_ID='3'");
		// FAIL_DESC begins with the failing row's key and a colon.
		assertTrue(log, log.startsWith("2,1,Y:"));
	}
}
