/*
 * Holds one record's descriptive, value, limit, flag and audit data as twenty-four String
 * properties, and computes or checks none of them. Values enter all at once through the positional
 * constructor or one at a time through the setters, and leave only through the matching getters.
 * Each property is therefore an independent slot, with no state shared between them. Because every
 * field is a String and the class is Serializable, an instance can go through default Java
 * serialization without any custom code.
 */
package com.sylanix.hbmxml;

import java.io.Serializable;

/**
 * Implements Serializable with no custom hooks, so default serialization writes every field
 * declared below.
 */
public class EECashvoucheInfo implements Serializable {
	private String promotionCashvoucheID;
	private String cashvoucheName;
	private String	cashvoucheDesc;
	private String	labelID;
	/**
	 * Dates are kept as plain text, so the class imposes no format and no order between startDate
	 * and endDate, and a start later than the end is stored unchanged.
	 */
	private String	startDate;
	private String	endDate;
	private String	cashvoucheNo;
	private String	valueType;
	/**
	 * fixedValue, floatMinValue and floatMaxValue are three separate strings; nothing here parses
	 * them as numbers or requires the minimum to be at most the maximum, so any text, including
	 * empty or null, is accepted.
	 */
	private String	fixedValue;
	private String	floatMinValue;
	private String	floatMaxValue;
	private String	effectDays;
	private String	daysUseLimit;
	private String	typeUseLimit;
	private String	accountExistLimit;
	private String	satisfyLimit;
	private String	isUsed;
	private String	isDelete;
	private String	addTime;
	private String	addUser;
	private String	updateTime;
	private String	updateUser;
	private String cashvoucheType;
	private String gcType;


	/**
	 * Leaves all twenty-four fields null; an instance built this way must be filled through the
	 * setters, and any getter called before that returns null.
	 */
	public EECashvoucheInfo() {
	}

	public EECashvoucheInfo(String promotionCashvoucheID,
			String cashvoucheName, 	String cashvoucheDesc, 	String labelID,
			String startDate, 	String endDate, 	String cashvoucheNo, 	String valueType,
			String fixedValue,	String floatMinValue,	String floatMaxValue,	String effectDays,
			String daysUseLimit, String typeUseLimit, 	String accountExistLimit, String satisfyLimit,
			String isUsed, 	String isDelete, String addTime,	String addUser, String updateTime, String updateUser,
			String cashvoucheType, String gcType 
			) {
		// Arguments are copied in the same order as the field declarations above. All twenty-four
		// parameters are Strings, so swapping two arguments at a call site still compiles and
		// silently stores values in the wrong properties; callers must follow this exact order.
		this.promotionCashvoucheID = promotionCashvoucheID;
		this.cashvoucheName = cashvoucheName;
		this.cashvoucheDesc = cashvoucheDesc;
		this.labelID = labelID;
		this.startDate = startDate;
		this.endDate = endDate;
		this.cashvoucheNo = cashvoucheNo;
		this.valueType = valueType;
		this.fixedValue = fixedValue;
		this.floatMinValue = floatMinValue;
		this.floatMaxValue = floatMaxValue;
		this.effectDays = effectDays;
		this.daysUseLimit = daysUseLimit;
		this.typeUseLimit = typeUseLimit;
		this.accountExistLimit = accountExistLimit;
		this.satisfyLimit = satisfyLimit;
		this.isUsed = isUsed;
		this.isDelete = isDelete;
		this.addTime = addTime;
		this.addUser = addUser;
		this.updateTime = updateTime;
		this.updateUser = updateUser;
		this.cashvoucheType = cashvoucheType;
		this.gcType = gcType;
	}

	/**
	 * Each getter returns the stored reference as is and each setter overwrites it with no check,
	 * so null or empty values pass straight through.
	 */
	public String getPromotionCashvoucheID() {
		return this.promotionCashvoucheID;
	}

	public void setPromotionCashvoucheID(String promotionCashvoucheID) {
		this.promotionCashvoucheID = promotionCashvoucheID;
	}


	public String getCashvoucheName() {
		return this.cashvoucheName;
	}
	
	public void setCashvoucheName(String cashvoucheName) {
		this.cashvoucheName = cashvoucheName;
	}

	public String getCashvoucheDesc() {
		return this.cashvoucheDesc;
	}
	
	public void setCashvoucheDesc(String cashvoucheDesc) {
		this.cashvoucheDesc = cashvoucheDesc;
	}

	public String getLabelID() {
		return this.labelID;
	}
	
	public void setLabelID(String labelID) {
		this.labelID = labelID;
	}
	
	public String getStartDate() {
		return this.startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return this.endDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public String getCashvoucheNo() {
		return this.cashvoucheNo;
	}
	
	public void setCashvoucheNo(String cashvoucheNo) {
		this.cashvoucheNo = cashvoucheNo;
	}

	public String getValueType() {
		return this.valueType;
	}
	
	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
	
	public String getFixedValue() {
		return this.fixedValue;
	}
	
	public void setFixedValue(String fixedValue) {
		this.fixedValue = fixedValue;
	}

	public String getFloatMinValue() {
		return this.floatMinValue;
	}
	
	public void setFloatMinValue(String floatMinValue) {
		this.floatMinValue = floatMinValue;
	}
	
	public String getFloatMaxValue() {
		return this.floatMaxValue;
	}
	
	public void setFloatMaxValue(String floatMaxValue) {
		this.floatMaxValue = floatMaxValue;
	}
	
	public String getEffectDays() {
		return this.effectDays;
	}
	
	public void setEffectDays(String effectDays) {
		this.effectDays = effectDays;
	}
	
	public String getDaysUseLimit() {
		return this.daysUseLimit;
	}
	
	public void setDaysUseLimit(String daysUseLimit) {
		this.daysUseLimit = daysUseLimit;
	}
	
	public String getTypeUseLimit() {
		return this.typeUseLimit;
	}
	
	public void setTypeUseLimit(String typeUseLimit) {
		this.typeUseLimit = typeUseLimit;
	}
	
	public String getAccountExistLimit() {
		return this.accountExistLimit;
	}
	
	public void setAccountExistLimit(String accountExistLimit) {
		this.accountExistLimit = accountExistLimit;
	}
	
	public String getSatisfyLimit() {
		return this.satisfyLimit;
	}
	
	public void setSatisfyLimit(String satisfyLimit) {
		this.satisfyLimit = satisfyLimit;
	}
	

	public String getIsUsed() {
		return this.isUsed;
	}
	
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	
	/**
	 * isUsed and isDelete are strings rather than booleans, so any text counts as a value; the
	 * class defines no true or false spelling for them.
	 */
	public String getIsDelete() {
		return this.isDelete;
	}
	
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	
	public String getAddTime() {
		return this.addTime;
	}
	
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	public String getAddUser() {
		return this.addUser;
	}
	
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	
	public String getUpdateTime() {
		return this.updateTime;
	}
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public String getUpdateUser() {
		return this.updateUser;
	}
	
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	
	public String getCashvoucheType() {
		return this.cashvoucheType;
	}
	
	public void setCashvoucheType(String cashvoucheType) {
		this.cashvoucheType = cashvoucheType;
	}

	public String getGcType() {
		return gcType;
	}

	public void setGcType(String gcType) {
		this.gcType = gcType;
	}



	
}
