/*
 * Copies the rows of one table between an external JDBC database and the application's own data
 * source, in either direction, and then records how the run went. execute opens both connections
 * and picks source and target from the direction flag. getSyncSQL reads the column metadata of the
 * source query and builds SELECT, INSERT and DELETE text with {COLUMN} placeholders. createPS
 * turns those placeholders into JDBC parameters and records the column order in a list. For each
 * source row, execSQL binds values from that list, using the stored column types for nulls, and
 * the target commits every 500 rows. For incremental runs the highest time-flag value is written
 * back to the config table, and a log row with the counts and failure text is inserted at the end.
 */
package com.sylanix.rdp.dbsync.util;

import com.sylanix.rdp.common.context.RDPContext;
import com.sylanix.rdp.common.context.RDPSpringDataSource;
import com.sylanix.rdp.common.entity.LogMessage;
import com.sylanix.rdp.common.service.QueryDataService;
import com.sylanix.rdp.common.service.UpdateDataService;
import com.sylanix.rdp.common.util.StringUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC同步
 * @Description: DBSyncExec
 */
public class DBSyncExec {
	
	//h4.日志
	private static Log log = LogFactory.getLog(DBSyncExec.class);
	
	/**
	 * 执行数据同步方法
	 * @param mapSyncConfig 数据同步对象
	 * @return String
	 */
	public String execute(Map<String, String> mapSyncConfig){
		
		int nSucess = 0; //h4.成功数
		int nFail = 0; //h4.失败数
		String strFail = ""; //h4.失败记录
		String strStartTime = StringUtil.getNowTime(); //h4.执行开始时间
		//h4.创建数据库连接器
		@SuppressWarnings("resource")
		Connection connRDP = new RDPSpringDataSource().getConnection();
		// getJDBCConnection returns null on any failure instead of throwing, and the null check
		// below depends on that.
		Connection connJDBC = this.getJDBCConnection(mapSyncConfig);
		Connection connSource = null;
		Connection connTarget =null;
		// Any value other than "1" or "2" leaves both source and target null, so the first call on
		// the target below throws and ends in the outer catch.
		String strDBSyncType = mapSyncConfig.get("DBSYNC_DIRECT"); //h4.数据同步方向:1JDBC→RDP;2RDP→JDBC
		if("1".equals(strDBSyncType)){
			connSource = connJDBC;
			connTarget = connRDP;
		}
		if("2".equals(strDBSyncType)){
			connSource = connRDP;
			connTarget = connJDBC;
		}

		// The counter is reset to 0 at each periodic commit, so the modulo check fires once per
		// 500 counted rows.
		int nCount = 0; //h4.计数器，当计数器为500时，执行提交操作
		PreparedStatement pstmt = null; //h4.查询语句
		ResultSet rs = null; //h4.结果集
		Statement allDeleteST = null; //h4.删除全部数据语句
		PreparedStatement deletePS = null; //h4.删除语句
		PreparedStatement insertPS = null; //h4.插入语句
		List<String> lisDeleteParam = new ArrayList<String>(); //h4.删除参数
		List<String> lisInsertParam = new ArrayList<String>(); //h4.插入参数
		
		try {
			//h4.判断是否取得数据库连接
			if(connJDBC == null){
				strFail = "JDBC数据源连接不上";
			}else{
				// With auto-commit off, the row savepoints and periodic commits below decide when
				// target changes become durable.
				connTarget.setAutoCommit(false); //h4.连接设置为非自动提交
				connTarget.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE); //h4.连接设置可序列化隔离级别

				// The metadata is read through the source connection, so the generated statements
				// use the source's column names. The map holds SELECT_SQL, INSERT_SQL, UPDATE_SQL,
				// DELETE_SQL and one COLMUN_TYPE_<COLUMN> entry per column.
				Map<String,String> mapSQL = this.getSyncSQL(connSource, mapSyncConfig); //h4.取得执行语句
				String strSelectSQL = mapSQL.get("SELECT_SQL"); //h4.查询语句
				String strTimeFlag = mapSyncConfig.get("TIME_FLAG"); //h4.时间标识(如果有值为增量更新)
				String strPKID = mapSyncConfig.get("PK_ID"); //h4.主键(如果有值，先删除后插入)
				//h5.时间标识的类型:DATE日期型;NUMBER数字型;STRING字符型
				String strTimeFlagType = mapSyncConfig.get("TIME_FLAG_TYPE");
				//h5.空值处理
				if(strTimeFlag == null){
					strTimeFlag = "";
				}
				//h5.空值处理
				if(strTimeFlagType == null){
					strTimeFlagType = "NUMBER";
				}
				//h5.空值处理
				if(strPKID == null){
					strPKID = "";
				}
				//h5.增量标识存在
				if(strTimeFlag.length() > 0){
					// Wrapping the query as a derived table lets one bound parameter filter out
					// old rows. For example, a time flag of UPD_TIME gives "SELECT * FROM (...) AS
					// DBSYNC_TEMP WHERE UPD_TIME > ?".
					strSelectSQL = "SELECT * FROM ("+strSelectSQL+") AS DBSYNC_TEMP WHERE "+strTimeFlag+" > ?";
				}
				
				String strDBSYNCType = "全删全插"; //h4.数据同步方式
				//h4.没有主键且没有时间标识，全部删除后全部插入
				if(strPKID.length() < 1 && strTimeFlag.length() < 1){
					allDeleteST = connTarget.createStatement();
					insertPS = this.createPS(connTarget, mapSQL.get("INSERT_SQL"), lisInsertParam);
					strDBSYNCType = "全删全插";
				}
				//h4.有主键且有时间标识，先删除后插入
				if(strPKID.length() > 0 && strTimeFlag.length() > 0){
					deletePS = this.createPS(connTarget, mapSQL.get("DELETE_SQL"), lisDeleteParam);
					insertPS = this.createPS(connTarget, mapSQL.get("INSERT_SQL"), lisInsertParam);
					strDBSYNCType = "先删除后插入";
				}
				//h4.有主键且没有时间标识，先删除后插入
				if(strPKID.length() > 0 && strTimeFlag.length() < 1){
					deletePS = this.createPS(connTarget, mapSQL.get("DELETE_SQL"), lisDeleteParam);
					insertPS = this.createPS(connTarget, mapSQL.get("INSERT_SQL"), lisInsertParam);
					strDBSYNCType = "先删除后插入";
				}
				//h4.没有主键且有时间标识，直接插入
				if(strPKID.length() < 1 && strTimeFlag.length() > 0){
					insertPS = this.createPS(connTarget, mapSQL.get("INSERT_SQL"), lisInsertParam);
					strDBSYNCType = "不删只插";
				}
				// In this mode DELETE_SQL is the keyless "WHERE 1=1" form with no placeholders, so
				// a plain Statement runs it once before any row is copied.
				if(allDeleteST != null){
					allDeleteST.execute(mapSQL.get("DELETE_SQL"));
				}
				System.out.print(strDBSYNCType+":"+strSelectSQL);
				
				
				pstmt = connSource.prepareStatement(strSelectSQL);
				//h4.有时间标识，设置查询时间点
				if(strTimeFlag.length() > 0){
					String strLastTime = mapSyncConfig.get("LAST_TIME"); //h4.查询最后时间
					if(strTimeFlagType.equals("DATE")){
						//h4.没有最后时间设置默认时间
						if(strLastTime == null || strLastTime.length() < 8){
							strLastTime = "1980-01-01 00:00:00";
						}
						Date objDate = StringUtil.getTime(strLastTime);
						Timestamp sqlDate = new Timestamp(objDate.getTime());
						pstmt.setObject(1, sqlDate);
					}else if(strTimeFlagType.equals("NUMBER")){
						//h4.没有最后时间设置默认时间
						if(strLastTime == null || strLastTime.length() < 1){
							strLastTime = "0";
						}
						// NUMBER is the default when TIME_FLAG_TYPE is absent. Text that does not
						// parse makes BigDecimal throw, which ends the run in the outer catch.
						pstmt.setObject(1, new BigDecimal(strLastTime.trim()));
					}else if(strTimeFlagType.equals("STRING")){
						//h4.没有最后时间设置默认时间
						if(strLastTime == null || strLastTime.length() < 1){
							strLastTime = "0";
						}
						pstmt.setObject(1, strLastTime);
					}
				}
				
				rs = pstmt.executeQuery();
				//h4.将数据设置到插入对象上去
				while(rs.next()){
					// The savepoint lets a failing row undo its own delete without discarding the
					// earlier uncommitted rows.
					Savepoint rowSavepoint = connTarget.setSavepoint(); //h4.行保存点，该行失败时撤销其删除
					try {
						// execSQL does nothing for a null statement, so this delete call has no
						// effect in modes that created no deletePS.
						this.execSQL(deletePS, rs, lisDeleteParam, mapSQL);
						this.execSQL(insertPS, rs, lisInsertParam, mapSQL);
						nSucess++;
						
						//h4.计数器，当计数器为500时，执行提交操作
						nCount++;
						// Failed rows are not counted, so a commit happens after every 500
						// successful rows, for example right after the 500th.
						if(nCount % 500 == 0){
							nCount = 0;
							connTarget.commit();
						}
					} catch (Exception e) {
						connTarget.rollback(rowSavepoint);
						nFail++;
						//h4.有主键，判断返回字符串长度小于1000
						if(strPKID.length() > 0 && strFail.length() < 1000){
							strFail = strFail + rs.getString(strPKID) +":"+ e.getMessage()+",";
						}
						e.printStackTrace();
					}
				}
				// This final commit covers the rows since the last 500-row boundary, or all rows
				// if fewer than 500 succeeded.
				connTarget.commit();
				
				//h4.有时间标签，有同步成功的记录，更新时间标签
				if(strTimeFlag.length() > 0 && nSucess > 0){
					//h4.查询最后时间的语句
					String strSelectLastTimeSQL = "SELECT MAX("+strTimeFlag+") LAST_TIME FROM "
							+ mapSyncConfig.get("TABLE_NAME"); 
					//h4.通过语句取得最后时间
					Map<String,String> mapLastTime = ((QueryDataService)RDPContext.getContext().getBean("QueryDataService"))
							.queryRowDataBySql(strSelectLastTimeSQL);
					// MAX is read from TABLE_NAME through QueryDataService, not through either
					// sync connection, after the final commit.
					String strLastTime = mapLastTime.get("LAST_TIME");
					
					//h4.判断最后时间是否不为空
					if(strLastTime!=null&&strLastTime.length()>0){
						// The value is embedded in the SQL as a literal. DATE and STRING are
						// quoted with inner quotes doubled, so O'B becomes 'O''B'. NUMBER is
						// parsed only to confirm it is numeric (it throws otherwise) and is then
						// used unquoted.
						if(strTimeFlagType.equals("DATE")){
							//h5.日期型最后时间加单引号
							strLastTime = "'"+strLastTime.replace("'", "''")+"'";
						}else if(strTimeFlagType.equals("NUMBER")){
							new BigDecimal(strLastTime.trim());
							strLastTime = ""+strLastTime;
						}else if(strTimeFlagType.equals("STRING")){
							//h5.字符型最后时间加单引号
							strLastTime = "'"+strLastTime.replace("'", "''")+"'";
						}
						//h5.更新最后时间语句
						String strDbsyncId = mapSyncConfig.get("DBSYNC_ID");
						String strUpdateLastTimeSQL = "UPDATE R_COM_DBSYNC_CONFIG SET LAST_TIME = "+strLastTime
								+" WHERE DBSYNC_ID='"+(strDbsyncId == null ? null : strDbsyncId.replace("'", "''"))+"'";
						//h5.更新最后时间
						((UpdateDataService)RDPContext.getContext().getBean("UpdateDataService"))
								.updateDataBySql(strUpdateLastTimeSQL);
					}
				}
				
				//h4.连接关闭方法
				this.close(rs);
				// The finally block closes these again. close() swallows errors, and closing a
				// JDBC object that is already closed is allowed.
				this.close(pstmt);
				this.close(allDeleteST);
				this.close(deletePS);
				this.close(insertPS);
				this.close(connSource);
				this.close(connTarget);
			}
		} catch (Exception e) {
			// The failure message is appended to any per-row failure text, and the log insert
			// below still runs.
			strFail = strFail+e.getMessage();
			e.printStackTrace();
			log.error(new LogMessage("数据同步","数据同步异常"), e);
		}finally{
			//h4.连接关闭方法
			this.close(rs);
			this.close(pstmt);
			this.close(allDeleteST);
			this.close(deletePS);
			this.close(insertPS);
			this.close(connSource);
			this.close(connTarget);
			// One of these two is already closed as source or target. They are closed by their own
			// references so cleanup also happens when source and target were never assigned.
			this.close(connRDP);
			this.close(connJDBC);
		}
		
		// This point is reached after a caught failure too, so failed runs still produce a summary
		// and a log row.
		String strReturn = "同步"+mapSyncConfig.get("DBSYNC_NAME")+";成功:"+nSucess+"条;失败:"+nFail+"条";
		log.info(new LogMessage("数据同步",strReturn));
		String strEndTime = StringUtil.getNowTime(); //h4.执行完成时间
		//h4.插入语句，值作为参数
		String insertDBSYNLogSQL = "INSERT INTO R_COM_DBSYNC_LOG(LOG_ID,DBSYNC_ID,DBSYNC_NAME,START_TIME,END_TIME,TABLE_NAME,SYNC_SUC,SYNC_FAIL,FAIL_DESC) "
				+ "VALUES(?,?,?,?,?,?,?,?,?)";
		//h4.执行插入
		((UpdateDataService) RDPContext.getContext().getBean("UpdateDataService")).updateDataBySql(insertDBSYNLogSQL, StringUtil.getUuid32(),
				mapSyncConfig.get("DBSYNC_ID"), mapSyncConfig.get("DBSYNC_NAME"), strStartTime, strEndTime, mapSyncConfig.get("TABLE_NAME"), nSucess, nFail, strFail);
		return strReturn;
	}
	
	/**
	 * 通过配置对象获取JDBC连接
	 * @param mapSyncConfig 数据同步配置对象
	 * @return Connection
	 */
	private Connection getJDBCConnection(Map<String, String> mapSyncConfig) {
		Connection conn = null;
		try {
			// Each setting is trimmed. A missing key throws NullPointerException, which the catch
			// turns into a null return.
			Class.forName(mapSyncConfig.get("JDBC_DRIVER").trim());
			conn = DriverManager.getConnection(
					mapSyncConfig.get("JDBC_URL").trim(),
					mapSyncConfig.get("JDBC_USER").trim(),
					mapSyncConfig.get("JDBC_PASSWORD").trim());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return conn;
	}
	
	/**
	 * 获取同步用SQL语句
	 * @param conn 数据库连接
	 * @param mapSyncConfig 数据同步配置对象
	 * @return Map<String, String>
	 * @throws Exception
	 */
	private Map<String, String> getSyncSQL(Connection conn ,Map<String, String> mapSyncConfig) throws Exception{
		Map<String, String> mapSQL = new HashMap<String, String>();
		String strSelectSQL = mapSyncConfig.get("SELECT_SQL"); //h4.查询语句
		String strInsertSQL = ""; //h4.插入语句
		String strUpdateSQL = ""; //h4.更新语句
		String strDeleteSQL = ""; //h4.删除语句
		String strTableName = mapSyncConfig.get("TABLE_NAME"); //h4.表名
		String strPKID = mapSyncConfig.get("PK_ID"); //h4.主键字段
		String strSchemaSQL = strSelectSQL;
		// A query shorter than 10 characters counts as absent. The WHERE 1=0 query returns no rows
		// but still gives the column metadata.
		if(strSchemaSQL == null || strSchemaSQL.length() < 10){
			//h4.没有查询语句，生成一条数据，让能获取到字段信息
			strSchemaSQL = "SELECT * FROM "+strTableName+" WHERE 1=0";
		}

		String strSelectSQL1 = "SELECT "; //h4.查询语句
		String strInsertSQL1 = "INSERT INTO "+strTableName+"("; //h4.插入语句
		String strInsertSQL2 = "("; //h4.插入内容语句
		String strUpdateSQL1 = "UPDATE "+strTableName+" SET "; //h4.更新语句
		
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSchemaSQL);
			ResultSetMetaData rsmd = rs.getMetaData();
			int numColumns = rsmd.getColumnCount(); //h4.字段个数
			// For example, columns ID and NAME build "SELECT ID,NAME", "INSERT INTO T(ID,NAME)"
			// and "({ID},{NAME})".
			for (int i = 1; i < numColumns + 1; i++) {
				String strSplit = ","; //h4.分隔符，用于：SQL拼CSV
				//h4.最后一个字段，分割符为空
				if(i == numColumns){
					strSplit = "";
				}
				//h4.将字段转换为大写
				String strColmunName = rsmd.getColumnName(i);				
				// Names are uppercased here, and the key is uppercased later, so placeholders and
				// map keys match.
				strColmunName = strColmunName.toUpperCase();
				//h4.拼查询SQL
				strSelectSQL1 = strSelectSQL1 + strColmunName + strSplit;
				//h4.拼插入SQL
				strInsertSQL1 = strInsertSQL1 + strColmunName + strSplit;
				strInsertSQL2 = strInsertSQL2 + "{"+strColmunName + "}"+strSplit;
				//h4.拼更新SQL
				strUpdateSQL1 = strUpdateSQL1 + strColmunName+"="+"{"+strColmunName + "}"+strSplit;
				//h4.存入对象：字段类型
				mapSQL.put("COLMUN_TYPE_"+strColmunName, rsmd.getColumnType(i)+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally{
			if(rs != null){rs.close();}
			if(stmt != null){stmt.close();}
		}
		// Only a missing query is replaced. A user query is kept as is and is not rebuilt from its
		// columns.
		if(strSelectSQL == null || strSelectSQL.length() < 10){
			strSelectSQL = strSelectSQL1+" FROM "+strTableName;
		}
		//h4.拼插入语句
		strInsertSQL = strInsertSQL1+") VALUES"+strInsertSQL2+")";
		//h4.有主键拼接删除语句和更新语句
		if(strPKID != null && strPKID.length() > 0){
			// The key is uppercased to match the uppercased placeholder names built in the loop.
			strPKID = strPKID.toUpperCase();
			//h4.拼删除语句
			strDeleteSQL = "DELETE FROM "+strTableName+" WHERE "+ strPKID +" = {"+strPKID+"}";
			//h4.拼更新语句
			strUpdateSQL = strUpdateSQL1 +" WHERE "+ strPKID +" = {"+strPKID+"}";
		}else{
			//h4.没主键所有记录全部删除
			strDeleteSQL = "DELETE FROM "+strTableName+" WHERE 1=1 ";
		}
		mapSQL.put("SELECT_SQL", strSelectSQL);
		mapSQL.put("INSERT_SQL", strInsertSQL);
		// UPDATE_SQL stays empty without a key, and execute never reads it.
		mapSQL.put("UPDATE_SQL", strUpdateSQL);
		mapSQL.put("DELETE_SQL", strDeleteSQL);
		return mapSQL;
	}
	
	/**
	 * 创建PreparedStatement
	 * @param conn Connection
	 * @param strSQL SQL语句
	 * @param sqlParam SQL参数
	 * @return PreparedStatement
	 * @throws Exception
	 */
	private PreparedStatement createPS(Connection conn, String strSQL,List<String> sqlParam) throws Exception{
		//h4.查找所有替换标识，循环替换
		List<String> lisParam = StringUtil.getReplaceFlag(strSQL);
		for(String strParam:lisParam){
			// Each placeholder becomes ? and its name is appended in turn. The list order must
			// match the order of the ? marks, because execSQL binds parameter i+1 from list
			// element i.
			strSQL = strSQL.replaceAll("\\{"+strParam+"\\}", "?");
			sqlParam.add(strParam);
		}
		return conn.prepareStatement(strSQL);
	}
	
	/**
	 * 执行SQL语句
	 * @param ps PreparedStatement
	 * @param rs 数据集
	 * @param sqlParam 参数
	 * @param mapSQL Map<String, String>()
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	private void execSQL(PreparedStatement ps,ResultSet rs ,List<String> sqlParam,Map<String, String> mapSQL) throws Exception{
		if(ps != null){
			//h4.循环执行
			for(int i=0;i< sqlParam.size();i++){
				//h4.设置值
				Object value = rs.getObject(sqlParam.get(i));
				//h4.不为空时
				if(value != null){
					ps.setObject(i+1, value);
				}else{
					//h4.设置为空，取的字段类型(java.sql.Types)
					int nColmunType = StringUtil.toInt(mapSQL.get("COLMUN_TYPE_"+sqlParam.get(i)));
					// setNull needs a SQL type, so it is taken from the column metadata stored by
					// getSyncSQL.
					ps.setNull(i+1, nColmunType);
				}
			}
			//h4.执行语句
			ps.executeUpdate();
		}
	}
	
	/**
	 * 关闭
	 * @param obj Object
	 */
	private void close(Object obj){
		//h4.不为空时
		if(obj != null){
			try {
				//h4.关闭PreparedStatement
				if(obj instanceof PreparedStatement){
					((PreparedStatement) obj).close();
				}else if(obj instanceof Statement){
					((Statement) obj).close();
				}else if(obj instanceof ResultSet){
					((ResultSet) obj).close();
				}else if(obj instanceof Connection){
					((Connection) obj).close();
				}
			} catch (Exception e) {
				// Errors are only printed, so the caller's remaining close calls still run.
				e.printStackTrace();
			}
		}
	}
}
