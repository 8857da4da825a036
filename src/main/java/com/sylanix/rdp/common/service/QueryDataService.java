/*
 * Runs SQL with bound arguments through the injected JdbcTemplate and turns each row into an
 * ordered map from upper-cased column labels to text values.
 */
package com.sylanix.rdp.common.service;

import java.sql.ResultSetMetaData;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 查询程序数据库：每行为Map，键为大写列名，值为文本
 */
@Service("QueryDataService")
public class QueryDataService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<Map<String, String>> queryDataBySql(String strSQL, Object... args) {
		return jdbcTemplate.query(strSQL, (rs, rowNum) -> {
			ResultSetMetaData meta = rs.getMetaData();
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// "cargo_id AS id" is read under "ID". SQL NULL becomes null, and when two labels
				// are equal after upper-casing, only the later value is kept.
				row.put(meta.getColumnLabel(i).toUpperCase(), rs.getString(i));
			}
			return row;
		}, args);
	}

	/**
	 * @return 第一行，没有数据时为null
	 */
	public Map<String, String> queryRowDataBySql(String strSQL, Object... args) {
		List<Map<String, String>> rows = queryDataBySql(strSQL, args);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
