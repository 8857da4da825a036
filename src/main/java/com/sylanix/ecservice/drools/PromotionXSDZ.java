/*
 * Promotion subtype that adds an xsdzType string and a round flag, which the item-level
 * PromotionXSDZCargo inherits.
 */
package com.sylanix.ecservice.drools;

/**
 * 闲时打折活动规则事实
 */
public class PromotionXSDZ extends Promotion {

	private static final long serialVersionUID = 1L;

	private String xsdzType;
	private boolean round;

	public PromotionXSDZ(String id) {
		super(id);
	}

	public void setXsdzType(String xsdzType) {
		this.xsdzType = xsdzType;
	}

	public void setRound(boolean round) {
		this.round = round;
	}
}
