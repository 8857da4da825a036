package com.sylanix.hbmxml.base;

import java.io.Serializable;

/**
 * This is an object that contains data related to the R_SYS_CONFIG table.
 *
 * @hibernate.class
 *  table="R_SYS_CONFIG"
 */

public abstract class BaseRSysConfig  implements Serializable {

	// constructors
	public BaseRSysConfig () {
	}

	/**
	 * Constructor for primary key
	 */
	public BaseRSysConfig (
		String id) {
		this.setId(id);
	}

	// primary key
	private String id;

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
	}

}
