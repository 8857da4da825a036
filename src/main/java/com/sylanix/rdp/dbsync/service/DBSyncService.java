/*
 * Looks up one enabled synchronization configuration row by ID in R_COM_DBSYNC_CONFIG through the
 * QueryDataService bean, passes the row map to DBSyncExec, and returns its result text.
 */
package com.sylanix.rdp.dbsync.service;

import com.sylanix.rdp.common.context.RDPContext;
import com.sylanix.rdp.common.service.QueryDataService;
import com.sylanix.rdp.common.service.RDPBaseService;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.dbsync.util.DBSyncExec;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service("dBSyncService")
public class DBSyncService implements RDPBaseService {
	
	/**
     * 按配置执行数据同步
     * @param strDBSyncId 数据同步配置ID
     * @return 同步执行结果
     */
    public String execute(String strDBSyncId) {
    	//转义单引号，防止SQL注入
    	String strSafeId = String.valueOf(strDBSyncId).replace("'", "''");
    	// The ID has its quotes doubled before it is concatenated into the SQL, so O'X becomes
    	// O''X, and a null ID becomes the text null through String.valueOf.
    	String strSQL = "SELECT DBSYNC_ID,DBSYNC_NAME,DBSYNC_NAME,DBSYNC_DESC,DBSYNC_DIRECT " +
    			",JDBC_NAME,JDBC_DRIVER,JDBC_URL,JDBC_USER,JDBC_PASSWORD,TABLE_NAME,PK_ID" +
    			",TIME_FLAG,TIME_FLAG_TYPE,SELECT_SQL,LAST_TIME " +
    			"FROM R_COM_DBSYNC_CONFIG WHERE DBSYNC_ID='" + strSafeId +"' AND ISUSED= '1'" ;
    	Map<String,String> syncConfigData = ((QueryDataService)RDPContext.getContext().getBean("QueryDataService")).queryRowDataBySql(strSQL);
    	// A null result means no row matched both the ID and ISUSED = '1'.
    	if (syncConfigData == null) {
    		RDPUtil.exception("没有启用的数据同步配置：" + strDBSyncId);
    	}
    	DBSyncExec objDBSyncExec = new DBSyncExec();
    	return objDBSyncExec.execute(syncConfigData);
    }
	
}
