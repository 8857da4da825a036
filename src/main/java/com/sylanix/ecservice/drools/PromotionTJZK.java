/*
 * Promotion subtype that adds a double tjzkCondition and a tjzkDesc text, both set only through
 * setters.
 */
package com.sylanix.ecservice.drools;

/**
 * TJZK活动规则事实
 */
public class PromotionTJZK extends Promotion {

	private static final long serialVersionUID = 1L;

	private double tjzkCondition;
	private String tjzkDesc;

	public PromotionTJZK(String id) {
		super(id);
	}

	public void setTjzkCondition(double tjzkCondition) {
		this.tjzkCondition = tjzkCondition;
	}

	public void setTjzkDesc(String tjzkDesc) {
		this.tjzkDesc = tjzkDesc;
	}
}
