/*
 * Describes one website entry as a mutable serializable bean: identity and naming, contact
 * details, logo and address, ordering, a payment return address, five generic parameter slots, a
 * deletion flag and audit fields. Three constructors build an empty object, one with only the
 * audit fields, or one with every field except the identifier. After construction, each field is
 * read or replaced through its own getter and setter, which store the reference without checks, so
 * null is accepted everywhere. Every field except the sort order is a String.
 */
package com.sylanix.hbmxml;

import java.io.Serializable;

public class ESysWeb implements Serializable{
    //ID
    private String webId;
    //网站编号
    private String webNo;
    //网站名称
    private String webName;
    //网站标题
    private String webTitle;
    //网站关键字
    private String webKeywords;
    //网站商务qq
    private String webQq;
    //网站商务电话
    private String webTelephone;
    //网站logo
    private String logoPath;
    //网站http地址
    private String webHttp;
    //网站icp证号
    private String webIcp;
    //网站排序
    private Integer sortOrder;
    //网站简介
    private String webBrief;
    //网站描述
    private String webDesc;
    //登录后导航编号
    private String loginNavNo;
    //网站类型
    private String webType;
    //网站的支付后返回地址
    private String webPayReturnURL;
    //参数1
    private String webParam1;
    //参数2
    private String webParam2;
    //参数3
    private String webParam3;
    //参数4
    private String webParam4;
    //参数5
    private String webParam5;
    //是否删除
    private String isDelete;
    //添加时间
    private String addTime;
    //添加人
    private String addUser;
    //修改人
    private String updateUser;
    //修改时间
    private String updateTime;
    
    /**
     * Leaves every field null, sortOrder included, because it is a boxed Integer rather than an
     * int.
     */
    public ESysWeb() {
		super();
	}
	/**
	 * Sets only the four audit fields; webId and all business fields stay null until their setters
	 * are called.
	 */
	public ESysWeb(String addTime, String addUser, String updateUser,
			String updateTime) {
		super();
		this.addTime = addTime;
		this.addUser = addUser;
		this.updateUser = updateUser;
		this.updateTime = updateTime;
	}
	/**
	 * Takes every field except webId, which stays null here; parameters follow field order, and
	 * updateUser comes before updateTime, matching the declarations.
	 */
	public ESysWeb(String webNo, String webName, String webTitle,
			String webKeywords, String webQq, String webTelephone,
			String logoPath, String webHttp, String webIcp, Integer sortOrder,
			String webBrief, String webDesc, String loginNavNo, String webType,
			String webPayReturnURL, String webParam1, String webParam2,
			String webParam3, String webParam4, String webParam5,
			String isDelete, String addTime, String addUser, String updateUser,
			String updateTime) {
		super();
		this.webNo = webNo;
		this.webName = webName;
		this.webTitle = webTitle;
		this.webKeywords = webKeywords;
		this.webQq = webQq;
		this.webTelephone = webTelephone;
		this.logoPath = logoPath;
		this.webHttp = webHttp;
		this.webIcp = webIcp;
		// sortOrder is stored exactly as passed; if it is null, later unboxing it to an int throws
		// NullPointerException.
		this.sortOrder = sortOrder;
		this.webBrief = webBrief;
		this.webDesc = webDesc;
		this.loginNavNo = loginNavNo;
		this.webType = webType;
		this.webPayReturnURL = webPayReturnURL;
		this.webParam1 = webParam1;
		this.webParam2 = webParam2;
		this.webParam3 = webParam3;
		this.webParam4 = webParam4;
		this.webParam5 = webParam5;
		this.isDelete = isDelete;
		this.addTime = addTime;
		this.addUser = addUser;
		this.updateUser = updateUser;
		this.updateTime = updateTime;
	}
	public String getWebId() {
		return webId;
	}
	/**
	 * This is the only way to assign the identifier, since no constructor takes it.
	 */
	public void setWebId(String webId) {
		this.webId = webId;
	}
	public String getWebNo() {
		return webNo;
	}
	public void setWebNo(String webNo) {
		this.webNo = webNo;
	}
	public String getWebName() {
		return webName;
	}
	public void setWebName(String webName) {
		this.webName = webName;
	}
	public String getWebTitle() {
		return webTitle;
	}
	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}
	public String getWebKeywords() {
		return webKeywords;
	}
	public void setWebKeywords(String webKeywords) {
		this.webKeywords = webKeywords;
	}
	public String getWebQq() {
		return webQq;
	}
	public void setWebQq(String webQq) {
		this.webQq = webQq;
	}
	public String getWebTelephone() {
		return webTelephone;
	}
	public void setWebTelephone(String webTelephone) {
		this.webTelephone = webTelephone;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getWebHttp() {
		return webHttp;
	}
	public void setWebHttp(String webHttp) {
		this.webHttp = webHttp;
	}
	public String getWebIcp() {
		return webIcp;
	}
	public void setWebIcp(String webIcp) {
		this.webIcp = webIcp;
	}
	/**
	 * Returns the boxed value, which may be null if never set; comparing two of these with ==
	 * compares references, not numbers.
	 */
	public Integer getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getWebBrief() {
		return webBrief;
	}
	public void setWebBrief(String webBrief) {
		this.webBrief = webBrief;
	}
	public String getWebDesc() {
		return webDesc;
	}
	public void setWebDesc(String webDesc) {
		this.webDesc = webDesc;
	}
	public String getLoginNavNo() {
		return loginNavNo;
	}
	public void setLoginNavNo(String loginNavNo) {
		this.loginNavNo = loginNavNo;
	}
	public String getWebType() {
		return webType;
	}
	public void setWebType(String webType) {
		this.webType = webType;
	}
	/**
	 * The accessor names keep the upper-case URL suffix, so JavaBeans introspection reports the
	 * property as webPayReturnURL.
	 */
	public String getWebPayReturnURL() {
		return webPayReturnURL;
	}
	public void setWebPayReturnURL(String webPayReturnURL) {
		this.webPayReturnURL = webPayReturnURL;
	}
	/**
	 * The five parameter slots have no fixed meaning in this class; each getter and setter pair
	 * only stores and returns its value.
	 */
	public String getWebParam1() {
		return webParam1;
	}
	public void setWebParam1(String webParam1) {
		this.webParam1 = webParam1;
	}
	public String getWebParam2() {
		return webParam2;
	}
	public void setWebParam2(String webParam2) {
		this.webParam2 = webParam2;
	}
	public String getWebParam3() {
		return webParam3;
	}
	public void setWebParam3(String webParam3) {
		this.webParam3 = webParam3;
	}
	public String getWebParam4() {
		return webParam4;
	}
	public void setWebParam4(String webParam4) {
		this.webParam4 = webParam4;
	}
	public String getWebParam5() {
		return webParam5;
	}
	public void setWebParam5(String webParam5) {
		this.webParam5 = webParam5;
	}
	/**
	 * The deletion flag is text, so its allowed values and their meaning are set by the code that
	 * writes it, not here.
	 */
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
	public String getUpdateUser() {
		return updateUser;
	}
	/**
	 * The setters change audit fields one at a time, so updateUser and updateTime can fall out of
	 * step if only one of them is set.
	 */
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
