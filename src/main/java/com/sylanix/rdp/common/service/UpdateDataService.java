/*
 * Runs one SQL write through the injected JdbcTemplate, binding the varargs to the statement's ?
 * placeholders and returning the number of affected rows.
 */
package com.sylanix.rdp.common.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 更新程序数据库
 */
@Service("UpdateDataService")
public class UpdateDataService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public int updateDataBySql(String strSQL, Object... args) {
		return jdbcTemplate.update(strSQL, args);
	}
}
