/*
 * Holds one record of push-notification settings as a mutable bean with eleven fields, every one a
 * String. It is built through one of three constructors, then each field is read or changed
 * through its own getter and setter pair. No method validates, trims or converts its input, so
 * nulls and empty strings pass straight through. Because every field is a String, the whole
 * instance can be written by Java serialization.
 */
package com.sylanix.hbmxml;

import java.io.Serializable;

public class ENotifyJpush implements Serializable {
	private String jpushId;
	private String jpushAppkey;
	private String jpushAppname;
	private String webId;
	private String jpushMasterSecret;
	/**
	 * Flags and timestamps are kept as text rather than boolean or date types, so any parsing or
	 * comparing is left to callers.
	 */
	private String isUsed;
	private String isDelete;
	private String addTime;
	private String addUser;
	private String updateTime;
	private String updateUser;
	
	public ENotifyJpush() {
	}

	/**
	 * Sets only the identifier and leaves the other ten fields null until their setters run.
	 */
	public ENotifyJpush(String jpushId) {
		this.jpushId = jpushId;
	}

	/**
	 * Arguments are assigned in the fields' declaration order, so callers must pass them in that
	 * order; swapping two adjacent Strings compiles but stores each value in the wrong field.
	 */
	public ENotifyJpush(String jpushId, String jpushAppkey, String jpushAppname,
			String webId, String jpushMasterSecret, String isUsed,
			String isDelete, String addTime, String addUser,
			String updateTime, String updateUser) {
		this.jpushId = jpushId;
		this.jpushAppkey = jpushAppkey;
		this.jpushAppname = jpushAppname;
		this.webId = webId;
		this.jpushMasterSecret = jpushMasterSecret;
		this.isUsed = isUsed;
		this.isDelete = isDelete;
		this.addTime = addTime;
		this.addUser = addUser;
		this.updateTime = updateTime;
		this.updateUser = updateUser;
	}

	public String getJpushId() {
		return jpushId;
	}

	public void setJpushId(String jpushId) {
		this.jpushId = jpushId;
	}

	public String getJpushAppkey() {
		return jpushAppkey;
	}

	public void setJpushAppkey(String jpushAppkey) {
		this.jpushAppkey = jpushAppkey;
	}

	public String getJpushAppname() {
		return jpushAppname;
	}

	public void setJpushAppname(String jpushAppname) {
		this.jpushAppname = jpushAppname;
	}

	public String getWebId() {
		return webId;
	}

	public void setWebId(String webId) {
		this.webId = webId;
	}

	public String getJpushMasterSecret() {
		return jpushMasterSecret;
	}

	public void setJpushMasterSecret(String jpushMasterSecret) {
		this.jpushMasterSecret = jpushMasterSecret;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddUser() {
		return addUser;
	}

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	
	
}
