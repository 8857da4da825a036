/*
 * Hands out a new connection from the context's dataSource bean and turns SQLException into an
 * unchecked IllegalStateException. The caller owns the connection and must close it.
 */
package com.sylanix.rdp.common.context;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * 程序数据库的连接，取自上下文中的dataSource
 */
public class RDPSpringDataSource {

	public Connection getConnection() {
		try {
			return RDPContext.getContext().getBean("dataSource", DataSource.class).getConnection();
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
