/*
 * Subtype of PromotionXSDZCargo that adds an integer promotionCondition and a conditionType string
 * to its item, price, gift and limit fields.
 */
package com.sylanix.ecservice.drools;

/**
 * 闲时打折活动有条件商品规则事实
 */
public class PromotionXSDZCargoCondition extends PromotionXSDZCargo {

	private static final long serialVersionUID = 1L;

	private int promotionCondition;
	private String conditionType;

	public PromotionXSDZCargoCondition(String id) {
		super(id);
	}

	public void setPromotionCondition(int promotionCondition) {
		this.promotionCondition = promotionCondition;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}
}
