/*
 * Rule fact naming one target of a promotion by scope type, business id and name, with its own
 * favorable type and value and number limits. Promotion.addScope attaches it.
 */
package com.sylanix.ecservice.drools;

/**
 * 促销活动的适用范围：商品、类目等，CARGO范围的参数在扩展值中
 */
public class PromotionScope extends RuleFact {

	private static final long serialVersionUID = 1L;

	private String scopeType;
	private String bizId;
	private String bizName;
	private String favorableType;
	private double favorableValue;
	/**
	 * promotionNumber and limitNumber default to 0, and limitType to null, until their setters
	 * run.
	 */
	private int promotionNumber;
	private int limitNumber;
	private String limitType;

	public PromotionScope(String id) {
		super(id);
	}

	public void setScopeType(String scopeType) {
		this.scopeType = scopeType;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public void setFavorableType(String favorableType) {
		this.favorableType = favorableType;
	}

	public void setFavorableValue(double favorableValue) {
		this.favorableValue = favorableValue;
	}

	public void setPromotionNumber(int promotionNumber) {
		this.promotionNumber = promotionNumber;
	}

	public void setLimitNumber(int limitNumber) {
		this.limitNumber = limitNumber;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}
}
