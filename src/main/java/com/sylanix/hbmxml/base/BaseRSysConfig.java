package com.sylanix.hbmxml.base;

import com.sylanix.hbmxml.RSysConfig;

import java.io.Serializable;

/**
 * This is an object that contains data related to the R_SYS_CONFIG table.
 *
 * @hibernate.class
 *  table="R_SYS_CONFIG"
 */

public abstract class BaseRSysConfig  implements Serializable {

	public static String REF = "RSysConfig";
	public static String PROP_ID = "Id";
	public static String PROP_CONFIG_VALUE = "ConfigValue";
	public static String PROP_CONFIG_DESC = "ConfigDesc";


	// constructors
	public BaseRSysConfig () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseRSysConfig (
		String id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String configValue;
	private String configDesc;



	/**
	 * Return the unique identifier of this class
	 * @hibernate.id
	 *  column="CONFIG_KEY"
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
	 * Return the value associated with the column: CONFIG_VALUE
	 */
	public String getConfigValue () {
		return configValue;
	}

	/**
	 * Set the value related to the column: CONFIG_VALUE
	 * @param configValue the CONFIG_VALUE value
	 */
	public void setConfigValue (String configValue) {
		this.configValue = configValue;
	}



	/**
	 * Return the value associated with the column: CONFIG_DESC
	 */
	public String getConfigDesc () {
		return configDesc;
	}

	/**
	 * Set the value related to the column: CONFIG_DESC
	 * @param configDesc the CONFIG_DESC value
	 */
	public void setConfigDesc (String configDesc) {
		this.configDesc = configDesc;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof RSysConfig)) return false;
		else {
			RSysConfig rSysConfig = (RSysConfig) obj;
			if (null == this.getId() || null == rSysConfig.getId()) return false;
			else return (this.getId().equals(rSysConfig.getId()));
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
