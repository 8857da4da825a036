/*
 * Serves an HTTP endpoint that checks whether a JDBC driver class, URL and credentials can open a
 * connection, and reports the outcome as a text message instead of throwing for ordinary
 * exceptions.
 */
package com.sylanix.rdp.dbsync.controller;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/rdp/dbsync")
public class DBSyncController {
	
	@RequestMapping("testJDBCConnection")
	@ResponseBody
	public String testJDBCConnection(HttpSession session,String jdbcdriver,String jdbcurl,String jdbcuser,String jdbcpass) throws Exception{
		String strReturn = "";
		Connection conn = null;
		try{
			//加载JDBC驱动：只接受JDBC驱动类，检查后才初始化
			if (!Driver.class.isAssignableFrom(Class.forName(jdbcdriver.trim(), false, getClass().getClassLoader()))) {
				throw new SQLException(jdbcdriver.trim() + "不是JDBC驱动");
			}
		    // Initializing the class runs its static initializer, the usual place where a JDBC
		    // driver registers itself with DriverManager.
		    Class.forName(jdbcdriver.trim()) ;
		    //连接JDBC
		    conn = DriverManager.getConnection(jdbcurl.trim(),jdbcuser.trim(),jdbcpass.trim());
		    //关闭连接
		    conn.close();
			strReturn = "JDBC连接成功！";
		}catch(Exception e){
			// Any exception, including a NullPointerException from trimming a missing parameter,
			// ends here and is returned as text.
			strReturn = "JDBC连接失败："+e.toString();
			e.printStackTrace();
		}
		
		return strReturn;

	}

}
