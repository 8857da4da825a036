package com.sylanix.hbmxml.base;

import com.sylanix.hbmxml.RComDbsyncConfig;

import java.io.Serializable;

/**
 * This is an object that contains data related to the R_COM_DBSYNC_CONFIG table.
 *
 * @hibernate.class
 *  table="R_COM_DBSYNC_CONFIG"
 */

public abstract class BaseRComDbsyncConfig  implements Serializable {

	public static String REF = "RComDbsyncConfig";
	public static String PROP_JDBC_PASSWORD = "JdbcPassword";
	public static String PROP_LAST_TIME = "LastTime";
	public static String PROP_DBSYNC_DESC = "DbsyncDesc";
	public static String PROP_TIME_FLAG_TYPE = "TimeFlagType";
	public static String PROP_JDBC_URL = "JdbcUrl";
	public static String PROP_ISUSED = "Isused";
	public static String PROP_SELECT_SQL = "SelectSql";
	public static String PROP_PK_ID = "PkId";
	public static String PROP_DBSYNC_DIRECT = "DbsyncDirect";
	public static String PROP_TIME_FLAG = "TimeFlag";
	public static String PROP_JDBC_USER = "JdbcUser";
	public static String PROP_ID = "Id";
	public static String PROP_JDBC_NAME = "JdbcName";
	public static String PROP_TABLE_NAME = "TableName";
	public static String PROP_DBSYNC_NAME = "DbsyncName";
	public static String PROP_JDBC_DRIVER = "JdbcDriver";


	// constructors
	public BaseRComDbsyncConfig () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseRComDbsyncConfig (
		String id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String dbsyncName;
	private String dbsyncDesc;
	private String dbsyncDirect;
	private String isused;
	private String jdbcName;
	private String jdbcDriver;
	private String jdbcUrl;
	private String jdbcUser;
	private String jdbcPassword;
	private String tableName;
	private String pkId;
	private String timeFlag;
	private String timeFlagType;
	private String selectSql;
	private String lastTime;



	/**
	 * Return the unique identifier of this class
	 * @hibernate.id
	 *  column="DBSYNC_ID"
	 */
	public String getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (String id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: DBSYNC_NAME
	 */
	public String getDbsyncName () {
		return dbsyncName;
	}

	/**
	 * Set the value related to the column: DBSYNC_NAME
	 * @param dbsyncName the DBSYNC_NAME value
	 */
	public void setDbsyncName (String dbsyncName) {
		this.dbsyncName = dbsyncName;
	}



	/**
	 * Return the value associated with the column: DBSYNC_DESC
	 */
	public String getDbsyncDesc () {
		return dbsyncDesc;
	}

	/**
	 * Set the value related to the column: DBSYNC_DESC
	 * @param dbsyncDesc the DBSYNC_DESC value
	 */
	public void setDbsyncDesc (String dbsyncDesc) {
		this.dbsyncDesc = dbsyncDesc;
	}



	/**
	 * Return the value associated with the column: DBSYNC_DIRECT
	 */
	public String getDbsyncDirect () {
		return dbsyncDirect;
	}

	/**
	 * Set the value related to the column: DBSYNC_DIRECT
	 * @param dbsyncDirect the DBSYNC_DIRECT value
	 */
	public void setDbsyncDirect (String dbsyncDirect) {
		this.dbsyncDirect = dbsyncDirect;
	}



	/**
	 * Return the value associated with the column: ISUSED
	 */
	public String getIsused () {
		return isused;
	}

	/**
	 * Set the value related to the column: ISUSED
	 * @param isused the ISUSED value
	 */
	public void setIsused (String isused) {
		this.isused = isused;
	}



	/**
	 * Return the value associated with the column: JDBC_NAME
	 */
	public String getJdbcName () {
		return jdbcName;
	}

	/**
	 * Set the value related to the column: JDBC_NAME
	 * @param jdbcName the JDBC_NAME value
	 */
	public void setJdbcName (String jdbcName) {
		this.jdbcName = jdbcName;
	}



	/**
	 * Return the value associated with the column: JDBC_DRIVER
	 */
	public String getJdbcDriver () {
		return jdbcDriver;
	}

	/**
	 * Set the value related to the column: JDBC_DRIVER
	 * @param jdbcDriver the JDBC_DRIVER value
	 */
	public void setJdbcDriver (String jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}



	/**
	 * Return the value associated with the column: JDBC_URL
	 */
	public String getJdbcUrl () {
		return jdbcUrl;
	}

	/**
	 * Set the value related to the column: JDBC_URL
	 * @param jdbcUrl the JDBC_URL value
	 */
	public void setJdbcUrl (String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}



	/**
	 * Return the value associated with the column: JDBC_USER
	 */
	public String getJdbcUser () {
		return jdbcUser;
	}

	/**
	 * Set the value related to the column: JDBC_USER
	 * @param jdbcUser the JDBC_USER value
	 */
	public void setJdbcUser (String jdbcUser) {
		this.jdbcUser = jdbcUser;
	}



	/**
	 * Return the value associated with the column: JDBC_PASSWORD
	 */
	public String getJdbcPassword () {
		return jdbcPassword;
	}

	/**
	 * Set the value related to the column: JDBC_PASSWORD
	 * @param jdbcPassword the JDBC_PASSWORD value
	 */
	public void setJdbcPassword (String jdbcPassword) {
		this.jdbcPassword = jdbcPassword;
	}



	/**
	 * Return the value associated with the column: TABLE_NAME
	 */
	public String getTableName () {
		return tableName;
	}

	/**
	 * Set the value related to the column: TABLE_NAME
	 * @param tableName the TABLE_NAME value
	 */
	public void setTableName (String tableName) {
		this.tableName = tableName;
	}



	/**
	 * Return the value associated with the column: PK_ID
	 */
	public String getPkId () {
		return pkId;
	}

	/**
	 * Set the value related to the column: PK_ID
	 * @param pkId the PK_ID value
	 */
	public void setPkId (String pkId) {
		this.pkId = pkId;
	}



	/**
	 * Return the value associated with the column: TIME_FLAG
	 */
	public String getTimeFlag () {
		return timeFlag;
	}

	/**
	 * Set the value related to the column: TIME_FLAG
	 * @param timeFlag the TIME_FLAG value
	 */
	public void setTimeFlag (String timeFlag) {
		this.timeFlag = timeFlag;
	}



	/**
	 * Return the value associated with the column: TIME_FLAG_TYPE
	 */
	public String getTimeFlagType () {
		return timeFlagType;
	}

	/**
	 * Set the value related to the column: TIME_FLAG_TYPE
	 * @param timeFlagType the TIME_FLAG_TYPE value
	 */
	public void setTimeFlagType (String timeFlagType) {
		this.timeFlagType = timeFlagType;
	}



	/**
	 * Return the value associated with the column: SELECT_SQL
	 */
	public String getSelectSql () {
		return selectSql;
	}

	/**
	 * Set the value related to the column: SELECT_SQL
	 * @param selectSql the SELECT_SQL value
	 */
	public void setSelectSql (String selectSql) {
		this.selectSql = selectSql;
	}



	/**
	 * Return the value associated with the column: LAST_TIME
	 */
	public String getLastTime () {
		return lastTime;
	}

	/**
	 * Set the value related to the column: LAST_TIME
	 * @param lastTime the LAST_TIME value
	 */
	public void setLastTime (String lastTime) {
		this.lastTime = lastTime;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof RComDbsyncConfig)) return false;
		else {
			RComDbsyncConfig rComDbsyncConfig = (RComDbsyncConfig) obj;
			if (null == this.getId() || null == rComDbsyncConfig.getId()) return false;
			else return (this.getId().equals(rComDbsyncConfig.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
