/*
 * Static helpers for settings from config.properties, SQL queries and updates, business service
 * calls, system config and named sequences. All helpers other than the settings ones and exception
 * reach Spring beans through RDPContext, so they need the context to be set first.
 */
package com.sylanix.rdp.common.service;

import com.sylanix.rdp.common.context.RDPContext;
import com.sylanix.rdp.common.entity.LogMessage;

import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 平台工具：数据查询更新、服务调用、系统参数、序列和配置
 */
public class RDPUtil {

	private static Log log = LogFactory.getLog(RDPUtil.class);

	private static final Properties SETTINGS = new Properties();

	static {
		// Loaded once when the class initialises. An IOException becomes IllegalStateException, so
		// initialisation fails and the class cannot be used.
		try (InputStream in = RDPUtil.class.getResourceAsStream("/config.properties")) {
			SETTINGS.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 配置文件config.properties中的设置，同名系统属性优先
	 */
	public static String getSetting(String key) {
		return System.getProperty(key, SETTINGS.getProperty(key));
	}

	/**
	 * 开发模式下不使用缓存
	 */
	public static boolean isDevelop() {
		// Only the exact text "true" counts; "TRUE" or a missing setting gives false.
		return "true".equals(getSetting("rdp.develop"));
	}

	public static List<Map<String, String>> queryData(String strSQL, Object... args) {
		return ((QueryDataService) RDPContext.getContext().getBean("QueryDataService")).queryDataBySql(strSQL, args);
	}

	public static Map<String, String> queryRowData(String strSQL, Object... args) {
		return ((QueryDataService) RDPContext.getContext().getBean("QueryDataService")).queryRowDataBySql(strSQL, args);
	}

	public static int updateData(String strSQL, Object... args) {
		return ((UpdateDataService) RDPContext.getContext().getBean("UpdateDataService")).updateDataBySql(strSQL, args);
	}

	public static Map<String, Object> execBaseBizService(String strServiceName, Map<String, Object> params) {
		return execBaseBizService(strServiceName, params, false);
	}

	/**
	 * @param throwError true时抛出服务异常，否则记录日志并返回null
	 */
	public static Map<String, Object> execBaseBizService(String strServiceName, Map<String, Object> params, boolean throwError) {
		try {
			// A missing bean, a bean of another type and any unchecked failure inside execute all
			// land in this catch.
			return ((RDPBaseBizService) RDPContext.getContext().getBean(strServiceName)).execute(params);
		} catch (RuntimeException e) {
			if (throwError) {
				throw e;
			}
			log.error(new LogMessage("服务调用", strServiceName + "执行异常"), e);
			return null;
		}
	}

	public static String getSysConfig(String strKey) {
		return ((RDPBaseService) RDPContext.getContext().getBean("SysConfigService")).execute(strKey);
	}

	/**
	 * 取得命名序列的下一个值
	 */
	public static String getSeqVal(String strSeqName) {
		JdbcTemplate jdbcTemplate = RDPContext.getContext().getBean(JdbcTemplate.class);
		return jdbcTemplate.execute((ConnectionCallback<String>) conn -> {
			// MySQL upsert that starts a new sequence at 1 or raises an existing one by 1, with
			// LAST_INSERT_ID(expr) keeping the new value for this connection. It relies on
			// SEQ_NAME being a unique or primary key.
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO R_SYS_SEQUENCE(SEQ_NAME,SEQ_VALUE) VALUES(?,LAST_INSERT_ID(1)) "
					+ "ON DUPLICATE KEY UPDATE SEQ_VALUE=LAST_INSERT_ID(SEQ_VALUE+1)")) {
				ps.setString(1, strSeqName);
				ps.executeUpdate();
			}
			// This must run on the same connection as the upsert, which ConnectionCallback
			// provides. For example, three calls for a new name return "1", "2" and "3".
			try (PreparedStatement ps = conn.prepareStatement("SELECT LAST_INSERT_ID()"); ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getString(1);
			}
		});
	}

	public static void exception(String strMessage) {
		// Always throws, so a call ends the caller's flow at that point.
		throw new RuntimeException(strMessage);
	}
}
