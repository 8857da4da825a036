package com.sylanix.rdp.dbsync.controller;

import java.sql.Connection;
import java.sql.DriverManager;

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
			//加载JDBC驱动
		    Class.forName(jdbcdriver.trim()) ;
		    //连接JDBC
		    conn = DriverManager.getConnection(jdbcurl.trim(),jdbcuser.trim(),jdbcpass.trim());
		    //关闭连接
		    conn.close();
			strReturn = "JDBC连接成功！";
		}catch(Exception e){
			strReturn = "JDBC连接失败："+e.toString();
			e.printStackTrace();
		}
		
		return strReturn;

	}

}
