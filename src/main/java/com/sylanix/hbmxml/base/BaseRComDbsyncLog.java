package com.sylanix.hbmxml.base;

import com.sylanix.hbmxml.RComDbsyncLog;

import java.io.Serializable;

/**
 * This is an object that contains data related to the R_COM_DBSYNC_LOG table.
 *
 * @hibernate.class
 *  table="R_COM_DBSYNC_LOG"
 */

public abstract class BaseRComDbsyncLog  implements Serializable {

	public static String REF = "RComDbsyncLog";
	public static String PROP_SYNC_SUC = "SyncSuc";
	public static String PROP_DBSYNC_ID = "DbsyncId";
	public static String PROP_FAIL_DESC = "FailDesc";
	public static String PROP_SYNC_FAIL = "SyncFail";
	public static String PROP_ID = "Id";
	public static String PROP_TABLE_NAME = "TableName";
	public static String PROP_END_TIME = "EndTime";
	public static String PROP_START_TIME = "StartTime";
	public static String PROP_DBSYNC_NAME = "DbsyncName";


	// constructors
	public BaseRComDbsyncLog () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseRComDbsyncLog (
		String id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String dbsyncId;
	private String dbsyncName;
	private String startTime;
	private String endTime;
	private String tableName;
	private Integer syncSuc;
	private Integer syncFail;
	private String failDesc;



	/**
	 * Return the unique identifier of this class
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
	 * Return the value associated with the column: DBSYNC_ID
	 */
	public String getDbsyncId () {
		return dbsyncId;
	}

	/**
	 * Set the value related to the column: DBSYNC_ID
	 * @param dbsyncId the DBSYNC_ID value
	 */
	public void setDbsyncId (String dbsyncId) {
		this.dbsyncId = dbsyncId;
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
	 * Return the value associated with the column: START_TIME
	 */
	public String getStartTime () {
		return startTime;
	}

	/**
	 * Set the value related to the column: START_TIME
	 * @param startTime the START_TIME value
	 */
	public void setStartTime (String startTime) {
		this.startTime = startTime;
	}



	/**
	 * Return the value associated with the column: END_TIME
	 */
	public String getEndTime () {
		return endTime;
	}

	/**
	 * Set the value related to the column: END_TIME
	 * @param endTime the END_TIME value
	 */
	public void setEndTime (String endTime) {
		this.endTime = endTime;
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
	 * Return the value associated with the column: SYNC_SUC
	 */
	public Integer getSyncSuc () {
		return syncSuc;
	}

	/**
	 * Set the value related to the column: SYNC_SUC
	 * @param syncSuc the SYNC_SUC value
	 */
	public void setSyncSuc (Integer syncSuc) {
		this.syncSuc = syncSuc;
	}



	/**
	 * Return the value associated with the column: SYNC_FAIL
	 */
	public Integer getSyncFail () {
		return syncFail;
	}

	/**
	 * Set the value related to the column: SYNC_FAIL
	 * @param syncFail the SYNC_FAIL value
	 */
	public void setSyncFail (Integer syncFail) {
		this.syncFail = syncFail;
	}



	/**
	 * Return the value associated with the column: FAIL_DESC
	 */
	public String getFailDesc () {
		return failDesc;
	}

	/**
	 * Set the value related to the column: FAIL_DESC
	 * @param failDesc the FAIL_DESC value
	 */
	public void setFailDesc (String failDesc) {
		this.failDesc = failDesc;
	}






	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof RComDbsyncLog)) return false;
		else {
			RComDbsyncLog rComDbsyncLog = (RComDbsyncLog) obj;
			if (null == this.getId() || null == rComDbsyncLog.getId()) return false;
			else return (this.getId().equals(rComDbsyncLog.getId()));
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
